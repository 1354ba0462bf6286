/*
 * Groups tickets under one technician and counts how many are on time or delayed. addTicket
 * appends the ticket, increments asignados, and classifies the ticket by comparing the minutes
 * elapsed since its fecha with its tiempo value read as minutes. toString returns the technician's
 * name.
 */
package bradavan.com.helpdesk.vo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Tecnico {

    String tecnico;
    String id_tecnico;
    /**
     * The list is created on the first addTicket call, so it is null until then.
     */
    ArrayList<Ticket> ticketsAsignados;
    int asignados = 0;
    int onTime = 0;
    int delayed = 0;


    @Override
    public String toString() {
        return tecnico;
    }

    public String getTecnico() {
        return tecnico;
    }

    public void setTecnico(String tecnico) {
        this.tecnico = tecnico;
    }

    public String getId_tecnico() {
        return id_tecnico;
    }

    public void setId_tecnico(String id_tecnico) {
        this.id_tecnico = id_tecnico;
    }

    public int getAsignados() {
        return asignados;
    }

    public void setAsignados(int asignados) {
        this.asignados = asignados;
    }

    public int getOnTime() {
        return onTime;
    }

    public void setOnTime(int onTime) {
        this.onTime = onTime;
    }

    public int getDelayed() {
        return delayed;
    }

    public void setDelayed(int delayed) {
        this.delayed = delayed;
    }

    /**
     * Example: a fecha 90 minutes ago with tiempo "120" counts as on time, while tiempo "60"
     * counts as delayed. If fecha does not match dd/MM/yyyy HH:mm:ss, minutes stays 0 and any
     * tiempo above 0 counts as on time. A non-numeric tiempo lands in the catch and counts as
     * delayed.
     */
    public void addTicket(Ticket ticket) {
        if (ticketsAsignados == null) {
            ticketsAsignados = new ArrayList<>();
        }



        ticketsAsignados.add(ticket);
        asignados+=1;
        SimpleDateFormat sdFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Calendar calFormat = Calendar.getInstance();
        Date date = null;
        // Minutes elapsed since the ticket date
        long minutes = 0;
        try {
            date = sdFormat.parse(ticket.getFecha());
            calFormat.setTime(date);
            minutes = (Calendar.getInstance().getTimeInMillis() - calFormat.getTimeInMillis()) / 1000 / 60;

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            if (minutes < Integer.parseInt(ticket.getTiempo())) {
                onTime += 1;
            } else {
                delayed +=1;
            }
        } catch (Exception e) {
            delayed+=1;
        }
    }
}
