/*
 * Tests the ticket detail fragment: the fields it shows and the toolbar colour, the cascading
 * category spinners with their SetUpdateTicket call, the seguimiento dialog held back until the
 * detail loads, and a supervisor assigning a technician. Helpers take the DetailsTicketFragment's
 * view and read or select by id. Every selection settles so the dependent spinners can refill
 * before assertions.
 */
package bradavan.com.helpdesk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import bradavan.com.helpdesk.fragments.DetailsTicketFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DetailTest extends AppTest {

    View detail(TicketActivity ticket) {
        return fragment(ticket, DetailsTicketFragment.class).getView();
    }

    String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    Spinner spinner(View view, int id) {
        return (Spinner) view.findViewById(id);
    }

    /**
     * Settling after setSelection lets the next spinner level refill before the test reads it.
     */
    void select(View view, int id, int position) throws Exception {
        spinner(view, id).setSelection(position);
        settle();
    }

    @Test
    public void detailShowsTheTicketAndColoursTheToolbarByItsTime() throws Exception {
        TicketActivity ticket = ticket("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        View view = detail(ticket);
        assertEquals("HD-1001", text(view, R.id.folio_tv));
        assertEquals("Sucursal: Sucursal Centro", text(view, R.id.sucursal_tv));
        assertEquals("Categoría: Alarmas", text(view, R.id.categoria_tv));
        assertEquals("Teléfono: 5551234567", text(view, R.id.telefono_tv));
        // The header colour for HD-1001 is compared as a ColorDrawable int against #e6b800.
        assertEquals(Color.parseColor("#e6b800"), ((ColorDrawable) ticket.findViewById(R.id.header_home).getBackground()).getColor());
    }

    @Test
    public void cascadeFillsLevelByLevelAndTheUpdateReachesTheService() throws Exception {
        TicketActivity ticket = ticket("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        View view = detail(ticket);
        assertEquals(2, spinner(view, R.id.sub_tipo).getAdapter().getCount());
        assertEquals(2, spinner(view, R.id.sub_categoria).getAdapter().getCount());
        // Sub_categoria 1 must refill sub_spinner starting with "Cámaras"; sub_spinner 1 then
        // refills both descripción and ubicación.
        select(view, R.id.sub_categoria, 1);
        assertEquals("Cámaras", ((bradavan.com.helpdesk.vo.CatalogoItem) spinner(view, R.id.sub_spinner).getAdapter().getItem(0)).getDescriptionItem());
        select(view, R.id.sub_spinner, 1);
        assertEquals("No abre", ((bradavan.com.helpdesk.vo.CatalogoItem) spinner(view, R.id.descripcionspinner).getAdapter().getItem(0)).getDescriptionItem());
        assertEquals("Puerta de empleados", ((bradavan.com.helpdesk.vo.CatalogoItem) spinner(view, R.id.ubicacionspinner).getAdapter().getItem(0)).getDescriptionItem());

        view.findViewById(R.id.update_detail_ticket).performClick();
        settle();
        // The update must send subcategoria 122, and the shown categoría and ubicación labels must
        // follow the new selection.
        assertTrue(lastCall("SetUpdateTicket").contains("\"idSubCategoria\":\"122\""));
        assertEquals("Categoría: CCTV y acceso", text(view, R.id.categoria_tv));
        assertEquals("Ubicación de falla: Puerta de empleados", text(view, R.id.ubicacion_tv));
        // Going back to index 0 refills sub_spinner starting with "Sensores", so lower levels are
        // rebuilt on every change.
        select(view, R.id.sub_categoria, 0);
        assertEquals("Sensores", ((bradavan.com.helpdesk.vo.CatalogoItem) spinner(view, R.id.sub_spinner).getAdapter().getItem(0)).getDescriptionItem());

        select(view, R.id.sub_tipo, 1);
        // Sub_tipo 1 leaves sub_categoria empty, so the next update must be refused with the
        // incomplete-fields toast.
        assertEquals(0, spinner(view, R.id.sub_categoria).getAdapter().getCount());
        view.findViewById(R.id.update_detail_ticket).performClick();
        settle();
        assertEquals("No se realizó la operación porque se deben enviar todos los campos con la información correcta", toast());
    }

    @Test
    public void seguimientoShowsNothingUntilThisTicketsDetailHasLoaded() throws Exception {
        HomeSupervisorDashboardActivity dashboard = dashboard("tecnico1", "tec123");
        // HD-1002's detail loads first and is then finished. With the server stopped, HD-1001's
        // detail cannot load, and show_seguimiento must show no dialog instead of using the other
        // ticket's data.
        open(list(dashboard, R.id.procesoabiertos), "HD-1002").finish();
        HomeSupervisorActivity asignados = list(dashboard, R.id.asignadosabiertos);
        server.stop();
        detail(open(asignados, "HD-1001")).findViewById(R.id.show_seguimiento).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void supervisorAssignsATechnicianButNotThePlaceholder() throws Exception {
        TicketActivity ticket = ticket("supervisor", "super123", R.id.nuevosabiertos, "HD-1004");
        View view = detail(ticket);
        assertEquals(View.VISIBLE, view.findViewById(R.id.spinners_tecnicos_layout).getVisibility());
        // With the spinner still at index 0, assignment must be refused with a toast, and no
        // AsignaTecnico call is made.
        view.findViewById(R.id.asign_tecnico).performClick();
        assertEquals("Escoge un Técnico válido para hacer la asignación", toast());
        assertNull(lastCall("AsignaTecnico"));

        select(view, R.id.tecnicos_spinner, 1);
        view.findViewById(R.id.asign_tecnico).performClick();
        settle();
        // Index 1 must send exactly this body with ticket 1004 and technician 201, then finish the
        // ticket screen.
        assertEquals("{\"IDTICKET\":\"1004\",\"IDTECNICO\":\"201\"}", lastCall("AsignaTecnico"));
        assertTrue(ticket.isFinishing());
    }
}
