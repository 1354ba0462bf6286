/*
 * Holds the record of an asset assigned to a ticket: strings plus an int registration id, set and
 * read through getters and setters with no checks, and a toString that lists every field.
 * fechaHora, comentarios and photoPath start empty, the other strings start null and idRegistro
 * starts at -1. Unlike ActivoItem it keeps only estado and condiciones_estado, with no id fields
 * for them.
 */
package bradavan.com.helpdesk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class AsignarActivoItem {
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and idRegistro is not; nulls print as null,
        // so a new instance prints AsignarActivoItem{id_ticket='null', id_Activo_Serie='null',
        // fechaHora='', ... idRegistro=-1}.
        return "AsignarActivoItem{" +
                "id_ticket='" + id_ticket + '\'' +
                ", id_Activo_Serie='" + id_Activo_Serie + '\'' +
                ", fechaHora='" + fechaHora + '\'' +
                ", comentarios='" + comentarios + '\'' +
                ", photoPath='" + photoPath + '\'' +
                ", estado='" + estado + '\'' +
                ", condiciones_estado='" + condiciones_estado + '\'' +
                ", tecnico='" + tecnico + '\'' +
                ", url_evidencia='" + url_evidencia + '\'' +
                ", idRegistro=" + idRegistro +
                '}';
    }

    String id_ticket;
    String id_Activo_Serie;
    String fechaHora = "";
    String comentarios = "";
    String photoPath = "";
    String estado;
    String condiciones_estado;
    String tecnico;
    String url_evidencia;
    /**
     * Defaults to -1; being an int it can never print as null in toString.
     */
    int    idRegistro  = -1;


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



    public String getComentarios() {
        return comentarios;
    }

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
     * Constructs a fresh instance first and returns it after the try block, so the result carries
     * the defaults above on every path that does not throw.
     */
    public static AsignarActivoItem parseJSON(String resource) {
        AsignarActivoItem asignarActivoItem = new AsignarActivoItem();

        JSONObject object;
        try {
            object = new JSONObject(resource);
            String id    = object.optString("id", "");
            CatalogoItem item = new CatalogoItem();
            item.setIdItem(id);

        } catch (JSONException e) {
            // Parse failures are printed and swallowed, so no JSONException reaches the caller.
            e.printStackTrace();
        }
        return asignarActivoItem;
    }

}
