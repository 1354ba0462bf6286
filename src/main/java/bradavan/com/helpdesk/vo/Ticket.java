/*
 * Mutable holder that JSONParser.getTicketsResponse fills from one element of the listing array.
 * Each String field starts as "" and each numeric field starts at 0, so a new Ticket returns no
 * null from a getter. Setters store their argument without checks, so a later setter call can
 * still put null or any text in a field. Every identifier is kept as the text received except
 * idEstatusTracking, which is parsed to an int.
 */
package bradavan.com.helpdesk.vo;

/**
 * A ticket as ListadoTickets lists it. latitud and longitud are those of the client's branch,
 * which the fence check measures against.
 */
public class Ticket {
    /**
     * Identifiers stay as strings, so callers compare them as text and not as numbers.
     */
    String id_ticket = "";
    String folio = "";
    String folioPadre = "";
    String nivel = "";
    String fecha = "";
    String cliente = "";
    String tiempo = "";
    String tiempoTranscurrido = "";
    String estatus = "";
    /**
     * Status id as text, separate from the human-readable estatus in the field above.
     */
    String id_estatus = "";
    String tecnico = "";
    String id_tecnico = "";
    String id_cliente = "";
    String id_cliente_sucursal = "";
    /**
     * Filled by optInt, so 0 stands both for an explicit 0 and for a key missing from the answer.
     */
    int idEstatusTracking = 0;
    /**
     * 0 also means the answer held no usable value, since the parser falls back to 0 for a missing
     * coordinate.
     */
    double latitud = 0;
    double longitud = 0;

    public String getId_ticket() {
        return id_ticket;
    }

    public void setId_ticket(String id_ticket) {
        this.id_ticket = id_ticket;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public String getFolioPadre() {
        return folioPadre;
    }

    public void setFolioPadre(String folioPadre) {
        this.folioPadre = folioPadre;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getTiempoTranscurrido() {
        return tiempoTranscurrido;
    }

    public void setTiempoTranscurrido(String tiempoTranscurrido) {
        this.tiempoTranscurrido = tiempoTranscurrido;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getId_estatus() {
        return id_estatus;
    }

    public void setId_estatus(String id_estatus) {
        this.id_estatus = id_estatus;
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

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getId_cliente_sucursal() {
        return id_cliente_sucursal;
    }

    public void setId_cliente_sucursal(String id_cliente_sucursal) {
        this.id_cliente_sucursal = id_cliente_sucursal;
    }

    public int getIdEstatusTracking() {
        return idEstatusTracking;
    }

    public void setIdEstatusTracking(int idEstatusTracking) {
        this.idEstatusTracking = idEstatusTracking;
    }

    public double getLatitud() {
        return latitud;
    }

    /**
     * No range check is made, so values outside -90..90 are stored as given.
     */
    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    /**
     * No range check is made, so values outside -180..180 are stored as given.
     */
    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }
}
