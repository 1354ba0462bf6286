/*
 * Holds one asset record for a ticket as strings plus an int registration id, read and written
 * only through getters and setters that store whatever they are given, null included. fechaHora,
 * id_estado_Activo, id_condiciones_estado, comentarios and photoPath start empty, the other
 * strings start null and idRegistro starts at -1. parseJSON returns an instance even when its
 * input is not valid JSON.
 */
package bradavan.com.helpdesk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivoItem {

   String id_ticket ;
    String id_Activo_Serie ;
    String fechaHora = "";
    String id_estado_Activo = "";
    String id_condiciones_estado = "";
    String comentarios = "";
    String photoPath = "";
    String estado;
    String condiciones_estado;
    /**
     * Plain int, so it is never null; -1 is what a new instance reports until setIdRegistro stores
     * another value.
     */
    int    idRegistro                   = -1;
    String tecnico;
    String url_evidencia;


    public int getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(int idRegistro) {
        this.idRegistro = idRegistro;
    }


    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCondiciones_estado() {
        return condiciones_estado;
    }

    public void setCondiciones_estado(String condiciones_estado) {
        this.condiciones_estado = condiciones_estado;
    }

    public String getTecnico() {
        return tecnico;
    }

    public void setTecnico(String tecnico) {
        this.tecnico = tecnico;
    }

    public String getUrl_evidencia() {
        return url_evidencia;
    }

    public void setUrl_evidencia(String url_evidencia) {
        this.url_evidencia = url_evidencia;
    }


    public String getId_ticket() {
        return id_ticket;
    }

    public void setId_ticket(String id_ticket) {
        this.id_ticket = id_ticket;
    }

    public String getId_Activo_Serie() {
        return id_Activo_Serie;
    }

    public void setId_Activo_Serie(String id_Activo_Serie) {
        this.id_Activo_Serie = id_Activo_Serie;
    }

    public String getFechaHora() {
        return fechaHora;
    }


    public void setFechaHora(String fechaHora) {
        this.fechaHora = fechaHora;
    }

    public String getId_estado_Activo() {
        return id_estado_Activo;
    }

    public void setId_estado_Activo(String id_estado_Activo) {
        this.id_estado_Activo = id_estado_Activo;
    }

    public String getId_condiciones_estado() {
        return id_condiciones_estado;
    }

    public void setId_condiciones_estado(String id_condiciones_estado) {
        this.id_condiciones_estado = id_condiciones_estado;
    }

    public String getComentarios() {
        return comentarios;
    }

    /**
     * Replaces the empty-string default; passing null leaves getComentarios returning null.
     */
    public void setComentarios(String comantario){
        this.comentarios = comantario;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }


    /**
     * The instance to return is built before the try block, so it is returned on every path that
     * does not throw, with the defaults declared above.
     */
    public static ActivoItem parseJSON(String resource) {
        ActivoItem activoItem = new ActivoItem();

        JSONObject object;
        try {
            object = new JSONObject(resource);
            String id    = object.optString("id", "");
            CatalogoItem item = new CatalogoItem();
            item.setIdItem(id);
        } catch (JSONException e) {
            // A JSONException is only printed, so malformed text yields the default instance
            // instead of an error for the caller.
            e.printStackTrace();
        }
        return activoItem;
    }

}
