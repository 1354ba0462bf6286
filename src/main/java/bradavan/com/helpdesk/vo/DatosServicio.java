/*
 * Holds the details of one service report as strings, each field starting as an empty string so
 * getters return "" rather than null until set. parseJSON is the only builder here: it fills seven
 * of the fields from a JSON object and leaves the rest for callers to set through the setters.
 * hasViaticos reads the vitaticos field, which parseJSON fills from the "viaticos" key with "0" as
 * the default, so its result depends on whether parsing ran and what that key held.
 */
package bradavan.com.helpdesk.vo;

import org.json.JSONObject;

public class DatosServicio {
    /**
     * Because of the empty-string defaults, a fresh instance, or one built from null JSON, reports
     * blank values instead of null. Only an explicit setter call with null can make a getter
     * return null.
     */
    String numero_reporte = "";
    String numero_acuse = "";
    String numero_acuse_cierre = "";
    String no_proyecto = "";
    String numero_cotizacion_oc_otm = "";
    String fecha_inicio = "";
    String fecha_fin = "";
    String hora_llegada = "";
    String hora_inicio = "";
    String hora_fin = "";
    String cliente = "";
    String numero_sucursal = "";
    String mombre_sucursal = "";
    String municipio = "";
    String estado = "";
    String area_gunnebo = "";
    String sistema_familia = "";
    String descripcion_reporte = "";
    String trabajo_realizados = "";
    String validacion_central_cliente = "";
    String validacion_alarmas = "";
    String validacion_imagenes = "";
    String validacion_control_acceso = "";
    String observaciones = "";
    String calificacion_servicio = "";
    /**
     * The field is spelled vitaticos while its JSON key is "viaticos". hasViaticos returns false
     * only for "0", so this empty default makes it return true.
     */
    String vitaticos = "";


    /**
     * Builds an instance from a service JSON object; with null input it skips parsing and returns
     * the all-empty default. optString supplies the given default whenever a key is missing, so
     * absent keys do not stop the method. The catch only prints the trace and returns whatever had
     * been set. Fields such as cliente, the dates and the hours are not read here and stay empty.
     */
    public static DatosServicio parseJSON(JSONObject datos) {
        DatosServicio ds = new DatosServicio();

        if (datos != null) {
            try {
                // The default here is "0", so a missing key makes hasViaticos return false. A null
                // datos instead leaves the field as "", and hasViaticos then returns true.
                ds.setVitaticos(datos.optString("viaticos", "0"));
                ds.setNo_proyecto(datos.optString("no_proyecto", ""));
                ds.setNumero_cotizacion_oc_otm(datos.optString("numero_cotizacion_oc_otm", ""));
                ds.setSistema_familia(datos.optString("sistema_familia", ""));
                ds.setDescripcion_reporte(datos.optString("descripcion_reporte", ""));
                ds.setNumero_acuse(datos.optString("numero_acuse", ""));
                // The area field is fed from a key that starts with region rather than area, so
                // the JSON name and the setter differ; renaming either side must keep this
                // mapping.
                ds.setArea_gunnebo(datos.optString("region_gunnebo", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ds;
    }

    public String getNumero_acuse() {
        return numero_acuse;
    }

    public void setNumero_acuse(String numero_acuse) {
        this.numero_acuse = numero_acuse;
    }

    public String getNumero_reporte() {
        return numero_reporte;
    }

    public void setNumero_reporte(String numero_reporte) {
        this.numero_reporte = numero_reporte;
    }

    public String getNumero_acuse_cierre() {
        return numero_acuse_cierre;
    }

    public void setNumero_acuse_cierre(String numero_acuse_cierre) {
        this.numero_acuse_cierre = numero_acuse_cierre;
    }

    public String getNo_proyecto() {
        return no_proyecto;
    }

    public void setNo_proyecto(String no_proyecto) {
        this.no_proyecto = no_proyecto;
    }

    public String getNumero_cotizacion_oc_otm() {
        return numero_cotizacion_oc_otm;
    }

    public void setNumero_cotizacion_oc_otm(String numero_cotizacion_oc_otm) {
        this.numero_cotizacion_oc_otm = numero_cotizacion_oc_otm;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public String getHora_llegada() {
        return hora_llegada;
    }

    public void setHora_llegada(String hora_llegada) {
        this.hora_llegada = hora_llegada;
    }

    public String getHora_inicio() {
        return hora_inicio;
    }

    public void setHora_inicio(String hora_inicio) {
        this.hora_inicio = hora_inicio;
    }

    public String getHora_fin() {
        return hora_fin;
    }

    public void setHora_fin(String hora_fin) {
        this.hora_fin = hora_fin;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getNumero_sucursal() {
        return numero_sucursal;
    }

    public void setNumero_sucursal(String numero_sucursal) {
        this.numero_sucursal = numero_sucursal;
    }

    public String getMombre_sucursal() {
        return mombre_sucursal;
    }

    public void setMombre_sucursal(String mombre_sucursal) {
        this.mombre_sucursal = mombre_sucursal;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getArea_gunnebo() {
        return area_gunnebo;
    }

    public void setArea_gunnebo(String area_gunnebo) {
        this.area_gunnebo = area_gunnebo;
    }

    public String getSistema_familia() {
        return sistema_familia;
    }

    public void setSistema_familia(String sistema_familia) {
        this.sistema_familia = sistema_familia;
    }

    public String getDescripcion_reporte() {
        return descripcion_reporte;
    }

    /**
     * Compares against "0" ignoring case: "0" gives false, while "1", "2" or "" all give true. A
     * null vitaticos would throw NullPointerException on the equalsIgnoreCase call.
     */
    public Boolean hasViaticos(){
        if (getVitaticos().equalsIgnoreCase("0")){
            return false;
        }else{
            return true;
        }
    }

    public void setDescripcion_reporte(String descripcion_reporte) {
        this.descripcion_reporte = descripcion_reporte;
    }

    public String getTrabajo_realizados() {
        return trabajo_realizados;
    }

    public void setTrabajo_realizados(String trabajo_realizados) {
        this.trabajo_realizados = trabajo_realizados;
    }

    public String getValidacion_central_cliente() {
        return validacion_central_cliente;
    }

    public void setValidacion_central_cliente(String validacion_central_cliente) {
        this.validacion_central_cliente = validacion_central_cliente;
    }

    public String getValidacion_alarmas() {
        return validacion_alarmas;
    }

    public void setValidacion_alarmas(String validacion_alarmas) {
        this.validacion_alarmas = validacion_alarmas;
    }

    public String getValidacion_imagenes() {
        return validacion_imagenes;
    }

    public void setValidacion_imagenes(String validacion_imagenes) {
        this.validacion_imagenes = validacion_imagenes;
    }

    public String getValidacion_control_acceso() {
        return validacion_control_acceso;
    }

    public void setValidacion_control_acceso(String validacion_control_acceso) {
        this.validacion_control_acceso = validacion_control_acceso;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getCalificacion_servicio() {
        return calificacion_servicio;
    }

    public void setCalificacion_servicio(String calificacion_servicio) {
        this.calificacion_servicio = calificacion_servicio;
    }

    public String getVitaticos() {
        return vitaticos;
    }

    public void setVitaticos(String vitaticos) {
        this.vitaticos = vitaticos;
    }

}
