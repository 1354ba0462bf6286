/*
 * Holds the ticket list of a response and derives views from it: counts by status, counts of
 * on-time tickets by status, lists filtered by a numeric selector, and a grouping by technician
 * built as Tecnico objects. Each method scans the whole list on every call and nothing is cached,
 * so results reflect later addTicket or setTickets calls.
 */
package bradavan.com.helpdesk.vo;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TicketsResponse {

    ArrayList<Ticket> tickets;
    int typeTecnico = 0;


    public TicketsResponse() {
        tickets = new ArrayList<>();
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    /**
     * Counts tickets whose id_estatus matches, ignoring case; a ticket with a null id_estatus
     * would throw.
     */
    public int getCase(String id_estatus) {

        int  count = 0;
        for (Ticket t : tickets) {
            if (t.getId_estatus().equalsIgnoreCase(id_estatus)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Uses the same timing rule as Tecnico.addTicket: a ticket is on time when the minutes since
     * fecha are less than tiempo. An unparsable fecha leaves minutes at 0, so that ticket counts
     * whenever tiempo is positive, while an unparsable tiempo makes it late. onTime is reassigned
     * on each pass, so one ticket's result does not carry over to the next.
     */
    public int getCaseOnTime(String id_estatus) {

        int count = 0;
        Boolean onTime = false;
        for (Ticket t : tickets) {

            SimpleDateFormat sdFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Calendar calFormat = Calendar.getInstance();
            Date date = null;
            // Minutes elapsed since the ticket date
            long minutes = 0;
            try {
                date = sdFormat.parse(t.getFecha());
                calFormat.setTime(date);
                minutes = (Calendar.getInstance().getTimeInMillis() - calFormat.getTimeInMillis()) / 1000 / 60;

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (minutes < Integer.parseInt(t.getTiempo())) {
                    onTime = true;
                } else {
                    onTime = false;
                }
            } catch (Exception e) {
                onTime = false;
            }

            if (t.getId_estatus().equalsIgnoreCase(id_estatus) && onTime) {
                count++;
            }
        }
        return count;
    }

    /**
     * Selector 0 copies every ticket. Selectors 1 to 4 map to status "20", "21", "23" and "22" in
     * that order, so 3 picks "23" and 4 picks "22". Any other value returns an empty list. The
     * result is a new list, so changing it does not alter tickets.
     */
    public ArrayList<Ticket> getTicketsBy(int typeOfTickets){
        ArrayList<Ticket> ticketsAux = new ArrayList<>();
        switch (typeOfTickets){
            case 0:
                for (Ticket t : tickets) {
                    ticketsAux.add(t);
                }
                break;
            case 1:
                for (Ticket t : tickets) {
                    if (t.getId_estatus().equalsIgnoreCase("20")) {
                        ticketsAux.add(t);
                    }
                }
                break;
            case 2:
                for (Ticket t : tickets) {
                    if (t.getId_estatus().equalsIgnoreCase("21")) {
                        ticketsAux.add(t);
                    }
                }
                break;
            case 3:
                for (Ticket t : tickets) {
                    if (t.getId_estatus().equalsIgnoreCase("23")) {
                        ticketsAux.add(t);
                    }
                }
                break;
            case 4:
                for (Ticket t : tickets) {
                    if (t.getId_estatus().equalsIgnoreCase("22")) {
                        ticketsAux.add(t);
                    }
                }
                break;
            default:
                break;
        }
        return ticketsAux;
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        this.tickets = tickets;
    }

    public void addTicket(Ticket ticket) {
        tickets.add(ticket);
    }

    /**
     * Tickets whose tecnico contains "---" are skipped. The first ticket for a name creates the
     * Tecnico and supplies its id, and later tickets are added to it, so a name seen with two
     * different id_tecnico values keeps the first. After each insert, i equals tecnicos.size() -
     * 1, which keeps the indexes stored in the map valid.
     */
    public ArrayList<Tecnico> getTecnicos() {
        ArrayList<Tecnico> tecnicos = new ArrayList<>();
        Log.i("OS_TEST","TECNICOS " + tickets);

        // Technician name -> index in tecnicos
        HashMap<String, Integer> indices = new HashMap<String, Integer>();
        int i = -1;
        for (Ticket t : tickets) {
            if(t.getTecnico().contains("---")){
                continue;
            }
            if (!indices.containsKey(t.getTecnico())) {
                Tecnico tecnico = new Tecnico();
                tecnico.setTecnico(t.getTecnico());
                tecnico.setId_tecnico(t.getId_tecnico());
                tecnico.addTicket(t);
                tecnicos.add(tecnico);
                i++;
                indices.put(t.getTecnico(), i);
            } else {
                tecnicos.get(indices.get(t.getTecnico())).addTicket(t);
            }
        }
        Log.i("OS_TEST", "HASH-MAP TECNICOS: " + indices.toString());

        return tecnicos;
    }


}
