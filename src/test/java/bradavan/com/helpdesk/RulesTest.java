package bradavan.com.helpdesk;

import bradavan.com.helpdesk.util.JSONParser;
import bradavan.com.helpdesk.vo.Ticket;
import bradavan.com.helpdesk.vo.TicketDetalleResponse;
import bradavan.com.helpdesk.vo.TicketsResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the ticket jobs rest on: the status machine, the fence and the parsing of answers.
 */
public class RulesTest extends AppTest {
    AppController app;
    Ticket ticket;

    @Before
    public void session() throws Exception {
        app = AppController.getInstance();
        app.setLoginVO(new JSONObject("{\"code\":200,\"id_user\":\"201\",\"tipo_empleado\":\"Tecnico\",\"distancia_geofences\":\"200\"}"));
        ticket = new Ticket();
        ticket.setId_ticket("1001");
        ticket.setLatitud(19.4326);
        ticket.setLongitud(-99.1332);
        app.setCurrentTicket(ticket);
    }

    @Test
    public void statusMachineWalksRouteServiceReleaseAndMarksTheTicketInService() {
        app.setStatus(412);
        assertEquals("Iniciar Ruta", app.getStatusString());
        assertEquals("Iniciar Servicio", app.newStatus());
        assertEquals(409, app.getStatusInt());
        assertEquals("1001", app.getCurrentFolio());
        assertEquals("Liberando Servicio", app.newStatus());
        assertEquals(410, app.getStatusInt());
        assertEquals("Liberando Servicio", app.newStatus());
        assertEquals(414, app.getStatusInt());
        app.newStatus();
        assertEquals(414, app.getStatusInt());
        assertEquals("Pendiente", AppController.getStatusStringFromService(420));
        assertEquals("Sin actividad", AppController.getStatusStringFromService(0));

        assertFalse(app.isOtherTicketOnService());
        Ticket other = new Ticket();
        other.setId_ticket("1002");
        app.setCurrentTicket(other);
        assertTrue(app.isOtherTicketOnService());
    }

    @Test
    public void fenceIsPassedOnlyFartherThanTheLoginDistance() {
        app.setCurrentLatitude(19.4330);
        app.setCurrentLongitude(-99.1332);
        assertFalse(app.isOutTheFence());
        app.setCurrentLatitude(19.4400);
        assertTrue(app.isOutTheFence());
    }

    @Test
    public void suspendListDropsOnlyTheGivenTicket() {
        app.getPreferences().edit().putString("suspend_list", "-1001-&&-1002-").commit();
        app.removeSuspend("-1001-");
        assertEquals("-1002-", app.getPreferences().getString("suspend_list", ""));
    }

    @Test
    public void parserReadsTicketsAndDetailWithServerPhotosUnderTheBaseUrl() throws Exception {
        TicketsResponse tickets = JSONParser.getTicketsResponse(new JSONArray("[{\"id_ticket\":\"7\",\"folio\":\"HD-7\",\"id_estatus\":\"23\","
                + "\"id_estatus_tracking\":412,\"latitud\":19.5,\"longitud\":-99.1,\"tiempo_transcurrido\":\"15\"}]"));
        assertEquals(1, tickets.getTicketsBy(3).size());
        assertEquals(412, tickets.getTickets().get(0).getIdEstatusTracking());
        assertEquals(19.5, tickets.getTickets().get(0).getLatitud(), 0);

        TicketDetalleResponse detalle = JSONParser.getTicketDetalleResponse(new JSONObject("{\"folio\":\"HD-7\",\"telefono\":\"555\","
                + "\"seguimiento\":[{\"comentario\":\"Hecho\",\"fecha\":\"01/02/2026 10:00:00\",\"evidencia\":\"evidencias/f.jpg\"},"
                + "{\"comentario\":\"Sin foto\",\"fecha\":\"01/02/2026 11:00:00\"}]}"));
        assertEquals("555", detalle.getColumn1());
        assertEquals(app.getBaseURL() + "evidencias/f.jpg", detalle.getFollowingItemArrayList().get(0).getPhotoPath());
        assertEquals("", detalle.getFollowingItemArrayList().get(1).getPhotoPath());
        assertNull(JSONParser.getTicketDetalleResponse(new JSONObject("{}")).getFolio());
    }
}
