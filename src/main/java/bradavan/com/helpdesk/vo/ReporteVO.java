package bradavan.com.helpdesk.vo;

/**
 * One row of the supervisor report: a status or a technician with its counts. The counts start
 * at "0" so a status the service does not list still shows a number.
 */
public class ReporteVO {
    String tickets = "0";
    String en_tiempo = "0";
    String con_retraso = "0";
    String description = "";
    String id_tecnico = "";

    public String getTickets() {
        return tickets;
    }

    public void setTickets(String tickets) {
        this.tickets = tickets;
    }

    public String getEn_tiempo() {
        return en_tiempo;
    }

    public void setEn_tiempo(String en_tiempo) {
        this.en_tiempo = en_tiempo;
    }

    public String getCon_retraso() {
        return con_retraso;
    }

    public void setCon_retraso(String con_retraso) {
        this.con_retraso = con_retraso;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId_tecnico() {
        return id_tecnico;
    }

    public void setId_tecnico(String id_tecnico) {
        this.id_tecnico = id_tecnico;
    }
}
