/*
 * Holds one material catalogue entry: article id, description, line and sub-line ids, and a
 * quantity. parseJSON fills the first four from a JSON object, with "" as the default for each.
 * cantidad is not read from JSON and keeps its "1" default unless a caller sets it.
 */
package bradavan.com.helpdesk.vo;

import org.json.JSONObject;

public class MaterialAutoCompleteItem {
    String id_articulo = "";
    String descripcion = "";
    String id_linea = "";
    String id_sublinea = "";
    String cantidad = "1";

    public String getId_articulo() {
        return id_articulo;
    }

    public void setId_articulo(String id_articulo) {
        this.id_articulo = id_articulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getId_linea() {
        return id_linea;
    }

    public void setId_linea(String id_linea) {
        this.id_linea = id_linea;
    }

    public String getId_sublinea() {
        return id_sublinea;
    }

    public void setId_sublinea(String id_sublinea) {
        this.id_sublinea = id_sublinea;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    /**
     * json must be non-null, since optString is called on it directly; missing keys give empty
     * strings.
     */
    public static MaterialAutoCompleteItem parseJSON(JSONObject json) {
        MaterialAutoCompleteItem m = new MaterialAutoCompleteItem();
        m.setId_articulo(json.optString("id_articulo", ""));
        m.setDescripcion(json.optString("descripcion", ""));
        m.setId_linea(json.optString("id_linea", ""));
        m.setId_sublinea(json.optString("id_sublinea", ""));
        return m;
    }
}
