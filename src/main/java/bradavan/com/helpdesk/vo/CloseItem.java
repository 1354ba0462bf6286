/*
 * Carries the data for closing a ticket: ids, contact name and email, closing date, employee,
 * comment, photo path and a registration id. parseJSON fills ten of the fields from JSON text,
 * getJSONString writes all fourteen back out as JSON, and toString prints a shorter summary. Every
 * string starts empty and idRegistro starts at -1, so a string field nobody sets is written as an
 * empty string.
 */
package bradavan.com.helpdesk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseItem {

    String idTicket = "";
    String idCasoCausa = "";
    String nombreContacto = "";
    String emailContacto = "";
    String fechaCierre = "";
    String idEmpleado = "";
    String comentario = "";
    String photoPath = "";
    String idCargo = "";
    /**
     * Plain int, so unlike the strings it cannot be null; a new or unparsed instance reports -1.
     */
    int idRegistro = -1;

    /**
     * These four ids are set only through their setters: parseJSON does not read them and toString
     * does not print them, but getJSONString does write them.
     */
    String IDCATEGORIA = "";
    String IDSUBCATEGORIA = "";
    String IDFALLA = "";
    String IDSOLUCION = "";

    public String getIdCargo() {
        return idCargo;
    }

    public void setIdCargo(String idCargo) {
        this.idCargo = idCargo;
    }

    public int getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(int idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getIdTicket() {
        return idTicket;
    }

    public void setIdTicket(String idTicket) {
        this.idTicket = idTicket;
    }

    public String getIdCasoCausa() {
        return idCasoCausa;
    }

    public void setIdCasoCausa(String idCasoCausa) {
        this.idCasoCausa = idCasoCausa;
    }


    public String getNombreContacto() {
        return nombreContacto;
    }

    public void setNombreContacto(String nombreContacto) {
        this.nombreContacto = nombreContacto;
    }

    public String getEmailContacto() {
        return emailContacto;
    }

    public void setEmailContacto(String emailContacto) {
        this.emailContacto = emailContacto;
    }

    public String getFechaCierre() {
        return fechaCierre;
    }

    public void setFechaCierre(String fechaCierre) {
        this.fechaCierre = fechaCierre;
    }

    public String getIdEmpleado() {
        return idEmpleado;
    }

    public void setIdEmpleado(String idEmpleado) {
        this.idEmpleado = idEmpleado;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String toString() {
        return "CloseItem{" +
                "idTicket='" + idTicket + '\'' +
                ", idCasoCausa='" + idCasoCausa + '\'' +
                ", idCargo='" + idCargo + '\'' +
                ", nombreContacto='" + nombreContacto + '\'' +
                ", emailContacto='" + emailContacto + '\'' +
                ", fechaCierre='" + fechaCierre + '\'' +
                ", idEmpleado='" + idEmpleado + '\'' +
                ", comentario='" + comentario + '\'' +
                ", photoPath='" + photoPath + '\'' +
                '}';
    }

    /**
     * Each key missing from the JSON falls back to the default given to optString or optInt, the
     * same values the fields start with, so a partial object such as {"idTicket":"7"} gives
     * idTicket 7 and leaves everything else at its default.
     */
    public static CloseItem parseJSON(String resource) {
        CloseItem closeItem = new CloseItem();
        JSONObject object;
        try {

            object = new JSONObject(resource);

            // optInt coerces a numeric string, so {"idRegistro":"12"} sets 12; a non-numeric value
            // falls back to -1.
            closeItem.setIdRegistro(object.optInt("idRegistro", -1));
            // optString turns a non-string value into its text, so {"idTicket":42} still gives
            // "42".
            closeItem.setIdTicket(object.optString("idTicket", ""));
            closeItem.setPhotoPath(object.optString("photoPath", ""));
            closeItem.setIdCasoCausa(object.optString("idCasoCausa", ""));
            closeItem.setIdCargo(object.optString("idCargo", ""));
            closeItem.setNombreContacto(object.optString("nombreContacto", ""));
            closeItem.setEmailContacto(object.optString("emailContacto", ""));
            closeItem.setFechaCierre(object.optString("fechaCierre", ""));
            closeItem.setComentario(object.optString("comentario", ""));
            closeItem.setIdEmpleado(object.optString("idEmpleado", ""));

        } catch (JSONException e) {
            // Invalid JSON is printed, not thrown; the constructor is the only step here that can
            // throw, so on failure all fields stay at their defaults.
            e.printStackTrace();
        }
        return closeItem;
    }

    public String getIDCATEGORIA() {
        return IDCATEGORIA;
    }

    public void setIDCATEGORIA(String idCategoria) {
        this.IDCATEGORIA = idCategoria;
    }

    public String getIDSUBCATEGORIA() {
        return IDSUBCATEGORIA;
    }

    public void setIDSUBCATEGORIA(String idSubcategoria) {
        this.IDSUBCATEGORIA = idSubcategoria;
    }

    public String getIDFALLA() {
        return IDFALLA;
    }

    public void setIDFALLA(String idFalla) {
        this.IDFALLA = idFalla;
    }

    public String getIDSOLUCION() {
        return IDSOLUCION;
    }

    public void setIDSOLUCION(String idSolucion) {
        this.IDSOLUCION = idSolucion;
    }

    /**
     * Builds the JSON by string concatenation; the typed texts are escaped, the ids inserted as
     * they are. idRegistro is written as a quoted string, for example "idRegistro":"-1".
     */
    public String getJSONString() {
        // Keys come in a fixed order with ", " between pairs; a null field is concatenated as the
        // text null, giving for example "idTicket":"null".
        return "{" +
                "\"idTicket\":\"" + idTicket + "\", "+
                "\"idCasoCausa\":\"" +  idCasoCausa + "\", " +
                "\"idCargo\":\"" +  idCargo + "\", "+
                        "" +
                "\"IDCATEGORIA\":\"" +  IDCATEGORIA + "\", "+
                "\"IDSUBCATEGORIA\":\"" +  IDSUBCATEGORIA + "\", "+
                "\"IDFALLA\":\"" +  IDFALLA + "\", "+
                "\"IDSOLUCION\":\"" +  IDSOLUCION + "\", "+

                "\"nombreContacto\":\"" +  escape(nombreContacto) + "\", " +
                "\"emailContacto\":\"" +   escape(emailContacto) + "\", " +
                "\"fechaCierre\":\"" +  fechaCierre + "\", " +
                "\"comentario\":\"" +  escape(comentario) + "\", " +
                "\"idRegistro\":\"" +  idRegistro + "\", " +
                "\"idEmpleado\":\"" +  idEmpleado + "\", "+
                "\"photoPath\":\"" +  photoPath + "\"}";

    }

    /** The text as it stands inside a JSON string: quotes, backslashes and line breaks escaped. */
    static String escape(String text) {
        // String.valueOf turns a null comment into the text null before quoting.
        String quoted = JSONObject.quote(String.valueOf(text));
        // Strips the surrounding quotes that quote adds: for the text a"b, quote gives "a\"b" and
        // the result is a\"b.
        return quoted.substring(1, quoted.length() - 1);
    }
}
