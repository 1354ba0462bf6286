/*
 * Carries the outcome of a login call: the response code and message from ServiceResponse, plus
 * the user's type, id and name, three flag strings that start at "0", and a geofence distance. The
 * distance is held twice, as the raw string and as an int, and setDistancia_geofences keeps the
 * two in step by parsing the string.
 */
package bradavan.com.helpdesk.vo;

public class LoginResponse extends ServiceResponse {

    String tipo_empleado;
    String id_user;
    String name_user;
    String bActivos = "0";
    String bMateriales = "0";
    String bViaticos = "0";
    String distancia_geofences = "0";
    int distancia = 0;

    public LoginResponse(int response_code, String message) {
        super(response_code, message);
    }

    public String getDistancia_geofences() {
        return distancia_geofences;
    }

    /**
     * Stores the string first, then parses it. A non-numeric value such as "12.5" throws
     * NumberFormatException after the string field has already changed, leaving distancia at its
     * previous value.
     */
    public void setDistancia_geofences(String distancia_geofences) {
        this.distancia_geofences = distancia_geofences;
        distancia=Integer.parseInt(this.distancia_geofences);
    }

    public int getDistancia() {
        return distancia;
    }

    /**
     * Sets only the int; distancia_geofences is not updated, so the two can differ after this
     * call.
     */
    public void setDistancia(int distancia) {
        this.distancia = distancia;
    }

    public String getbActivos() {
        return bActivos;
    }

    public void setbActivos(String bActivos) {
        this.bActivos = bActivos;
    }

    public String getbMateriales() {
        return bMateriales;
    }

    public void setbMateriales(String bMateriales) {
        this.bMateriales = bMateriales;
    }

    public String getbViaticos() {
        return bViaticos;
    }

    public void setbViaticos(String bViaticos) {
        this.bViaticos = bViaticos;
    }

    public String getTipo_empleado() {
        return tipo_empleado;
    }

    public void setTipo_empleado(String tipo_empleado) {
        this.tipo_empleado = tipo_empleado;
    }

    public String getId_user() {
        return id_user;
    }

    public void setId_user(String id_user) {
        this.id_user = id_user;
    }

    public String getName_user() {
        return name_user;
    }

    public void setName_user(String name_user) {
        this.name_user = name_user;
    }
}
