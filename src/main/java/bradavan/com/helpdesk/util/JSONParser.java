/*
 * Static methods copy parsed org.json values into value objects one field at a time, and no state
 * is kept between calls. The opt lookups give a default for a missing key instead of throwing.
 * JSONException can come only from getJSONObject, when an array element is not an object.
 * getTicketsResponse builds one Ticket per array element and keeps the array's order.
 * getTicketDetalleResponse fills one TicketDetalleResponse and appends its tracking entries,
 * reading the base URL from the AppController singleton for photo paths.
 */
package bradavan.com.helpdesk.util;

import bradavan.com.helpdesk.AppController;
import bradavan.com.helpdesk.vo.FollowingItem;
import bradavan.com.helpdesk.vo.Ticket;
import bradavan.com.helpdesk.vo.TicketDetalleResponse;
import bradavan.com.helpdesk.vo.TicketsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the HelpDesk service answers into the app's value objects.
 */
public class JSONParser {

    /**
     * One Ticket per element of the "tickets" array of ListadoTickets.
     */
    public static TicketsResponse getTicketsResponse(JSONArray array) throws JSONException {
        // An empty array gives a response that holds no tickets.
        TicketsResponse response = new TicketsResponse();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Ticket ticket = new Ticket();
            ticket.setId_ticket(object.optString("id_ticket", ""));
            ticket.setFolio(object.optString("folio", ""));
            ticket.setFolioPadre(object.optString("folio_padre", ""));
            ticket.setNivel(object.optString("nivel", ""));
            ticket.setFecha(object.optString("fecha", ""));
            ticket.setCliente(object.optString("cliente", ""));
            ticket.setTiempo(object.optString("tiempo", ""));
            ticket.setTiempoTranscurrido(object.optString("tiempo_transcurrido", ""));
            ticket.setEstatus(object.optString("estatus", ""));
            ticket.setId_estatus(object.optString("id_estatus", ""));
            ticket.setTecnico(object.optString("tecnico", ""));
            ticket.setId_tecnico(object.optString("id_tecnico", ""));
            ticket.setId_cliente(object.optString("id_cliente", ""));
            ticket.setId_cliente_sucursal(object.optString("id_cliente_sucursal", ""));
            // A missing or non-numeric value gives 0.
            ticket.setIdEstatusTracking(object.optInt("id_estatus_tracking", 0));
            // Missing coordinates both become 0.0, so a ticket without a location reads as the
            // point (0, 0).
            ticket.setLatitud(object.optDouble("latitud", 0));
            ticket.setLongitud(object.optDouble("longitud", 0));
            response.addTicket(ticket);
        }
        return response;
    }

    /**
     * The "ticket_detalle" object of DetalleTicket. Its "seguimiento" entries become FollowingItems;
     * a photo kept by the service is a path under the base URL.
     */
    public static TicketDetalleResponse getTicketDetalleResponse(JSONObject object) throws JSONException {
        TicketDetalleResponse response = new TicketDetalleResponse();
        // This is the only field whose fallback is null, so a detail object without "folio" leaves
        // folio null.
        response.setFolio(object.optString("folio", null));
        response.setFecha(object.optString("fecha", ""));
        response.setNivel(object.optString("nivel", ""));
        response.setTiempo(object.optString("tiempo", ""));
        response.setTipo(object.optString("tipo", ""));
        response.setCategoria(object.optString("categoria", ""));
        response.setSubCategoria(object.optString("subcategoria", ""));
        response.setDescripcion(object.optString("descripcion", ""));
        response.setReferencia(object.optString("referencia", ""));
        response.setNumeroProyecto(object.optString("numero_proyecto", ""));
        response.setActividad(object.optString("actividad", ""));
        response.setUbicacion(object.optString("ubicacion", ""));
        response.setOrigen(object.optString("origen", ""));
        response.setCargo(object.optString("cargo", ""));
        response.setCliente(object.optString("cliente", ""));
        response.setSucursal(object.optString("sucursal", ""));
        response.setContacto(object.optString("contacto", ""));
        // The "telefono" value is stored through setColumn1.
        response.setColumn1(object.optString("telefono", ""));
        response.setEmail(object.optString("email", ""));
        response.setDireccion(object.optString("direccion", ""));
        response.setDetalle_ticket_description(object.optString("detalle", ""));
        response.setIdNivelServicio(object.optString("id_nivel_servicio", ""));
        // optJSONArray gives null when the key is absent or not an array, and the list then stays
        // empty.
        JSONArray seguimiento = object.optJSONArray("seguimiento");
        if (seguimiento != null) {
            for (int i = 0; i < seguimiento.length(); i++) {
                JSONObject entry = seguimiento.getJSONObject(i);
                FollowingItem item = new FollowingItem();
                // The upper-case key "IDREGISTRO" is read as given, and -1 marks an entry without
                // one.
                item.setIdRegistro(entry.optInt("IDREGISTRO", -1));
                item.setComment(entry.optString("comentario", ""));
                item.setDate(entry.optString("fecha", ""));
                item.setStatus(entry.optInt("id_estatus", 0));
                item.setComentrarioOrigen(entry.optString("origen", ""));
                // Unlike the other fields, a missing "acceso" becomes "I" rather than "".
                item.setAcceso(entry.optString("acceso", "I"));
                item.setResponsible_user(entry.optString("usuario", ""));
                String evidencia = entry.optString("evidencia", "");
                // An empty evidencia leaves the photo path unset. Otherwise the base URL and the
                // path are joined with no separator added: base B and "fotos/1.jpg" give B +
                // "fotos/1.jpg".
                if (!evidencia.equalsIgnoreCase("")) {
                    item.setPhotoPath(AppController.getInstance().getBaseURL() + evidencia);
                }
                // getFollowingItemArrayList returns the response's own list, so each item is added
                // in the order of "seguimiento".
                response.getFollowingItemArrayList().add(item);
            }
        }
        return response;
    }
}
