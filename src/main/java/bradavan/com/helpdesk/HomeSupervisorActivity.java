/*
 * Reuses the ticket list screen with the session user as employee and tipo. It narrows the result
 * either by dashboard row or by technician name.
 */
package bradavan.com.helpdesk;

import bradavan.com.helpdesk.vo.Ticket;
import bradavan.com.helpdesk.vo.TicketsResponse;

import java.util.ArrayList;

/**
 * The logged-in user's tickets of one dashboard row: "filterSelection" 0 to 3 is Nuevos,
 * Asignados, Pendientes, En Proceso; a "filterSelectionName" keeps that technician's tickets.
 */
public class HomeSupervisorActivity extends HomeActivity {

    @Override
    public String getIdEmpleado() {
        return AppController.getInstance().getLoginVO().getId_user();
    }

    @Override
    public String getTipo() {
        return AppController.getInstance().getLoginVO().getTipo_empleado();
    }

    @Override
    public ArrayList<Ticket> filterTickets(TicketsResponse response) {
        String name = getIntent().getStringExtra("filterSelectionName");
        if (name == null || name.equalsIgnoreCase("")) {
            // filterSelection 0 to 3 becomes index 1 to 4, skipping 0, which is the full list.
            return response.getTicketsBy(getIntent().getIntExtra("filterSelection", 0) + 1);
        }
        ArrayList<Ticket> result = new ArrayList<>();
        for (Ticket ticket : response.getTicketsBy(0)) {
            // Technician names are compared ignoring case against the full list.
            if (ticket.getTecnico().equalsIgnoreCase(name)) {
                result.add(ticket);
            }
        }
        return result;
    }
}
