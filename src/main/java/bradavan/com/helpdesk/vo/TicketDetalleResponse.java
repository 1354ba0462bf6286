/*
 * Mutable holder for one ticket detail, filled by JSONParser.getTicketDetalleResponse. Each String
 * field starts as "" except folio, and the tracking list is created empty with each instance. The
 * list has a getter and no setter, so entries are added by mutating the list that
 * getFollowingItemArrayList returns. The object is never replaced, which means anyone holding the
 * response sees entries added later. Setters store values without checks.
 */
package bradavan.com.helpdesk.vo;

import java.util.ArrayList;

/**
 * The detail of one ticket (DetalleTicket) with its seguimiento entries. folio stays null until a
 * detail with a folio is read, which is how the screen tells an empty answer apart.
 */
public class TicketDetalleResponse {
    /**
     * No initializer, so the field is null from construction. setFolio(null) puts it back in that
     * state.
     */
    String folio;
    String fecha = "";
    String nivel = "";
    String tiempo = "";
    String tipo = "";
    String categoria = "";
    String subCategoria = "";
    String descripcion = "";
    String referencia = "";
    String numeroProyecto = "";
    String actividad = "";
    String ubicacion = "";
    String origen = "";
    String cargo = "";
    String cliente = "";
    String sucursal = "";
    String contacto = "";
    /**
     * Holds the phone number, since the parser fills it from the "telefono" key.
     */
    String column1 = "";
    String email = "";
    String direccion = "";
    /**
     * Filled from the "detalle" key and kept apart from descripcion, which comes from
     * "descripcion".
     */
    String detalle_ticket_description = "";
    /**
     * Kept as text as received, like the other ids of the detail.
     */
    String idNivelServicio = "";
    /**
     * Entries keep the order of the "seguimiento" array. The list is empty when the answer has no
     * such array.
     */
    ArrayList<FollowingItem> followingItemArrayList = new ArrayList<>();

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getSubCategoria() {
        return subCategoria;
    }

    public void setSubCategoria(String subCategoria) {
        this.subCategoria = subCategoria;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getNumeroProyecto() {
        return numeroProyecto;
    }

    public void setNumeroProyecto(String numeroProyecto) {
        this.numeroProyecto = numeroProyecto;
    }

    public String getActividad() {
        return actividad;
    }

    public void setActividad(String actividad) {
        this.actividad = actividad;
    }

    public String getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getDetalle_ticket_description() {
        return detalle_ticket_description;
    }

    public void setDetalle_ticket_description(String detalle_ticket_description) {
        this.detalle_ticket_description = detalle_ticket_description;
    }

    public String getIdNivelServicio() {
        return idNivelServicio;
    }

    public void setIdNivelServicio(String idNivelServicio) {
        this.idNivelServicio = idNivelServicio;
    }

    /**
     * Returns the field itself, not a copy, so an add or clear on the result changes this
     * response.
     */
    public ArrayList<FollowingItem> getFollowingItemArrayList() {
        return followingItemArrayList;
    }
}
