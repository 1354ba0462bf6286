/*
 * Holds the state the whole app shares: the single instance set in onCreate, a Volley queue built
 * on first use, the session rebuilt from the "HelpDesk" preferences, and the ticket, catalogs,
 * position and tracking status that screens pass to each other. Screens build a Param object, wrap
 * it with toRequestBody and post it through sendToService, which puts the base URL in front of a
 * relative path. Tracking statuses advance through newStatus. Statuses the service did not take
 * wait in "status_list", joined by "&&", and sendStatusList posts them again. Several methods read
 * currentTicket or loginVO directly, so a ticket must be set and a session held before those
 * methods are called.
 */
package bradavan.com.helpdesk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import bradavan.com.helpdesk.vo.Catalogos;
import bradavan.com.helpdesk.vo.LoginResponse;
import bradavan.com.helpdesk.vo.Ticket;
import bradavan.com.helpdesk.vo.TicketDetalleResponse;
import bradavan.com.helpdesk.vo.TicketsResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The application: the request queue, the session and what the screens share (current ticket,
 * catalogs, position and the tracking status of the ticket being worked).
 */
public class AppController extends Application {

    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    /**
     * A relative path; sendToService puts getBaseURL in front of it.
     */
    private static String URL_TRACKING_STATUS = "WebServices/WS_HelpDesk/wsMethodHd.svc/AddCasoTracking";

    LoginResponse loginVO;
    public Ticket currentTicket;
    Catalogos catalogos;
    TicketsResponse ticketsVO;
    TicketDetalleResponse ticketDetalleResponse;
    /**
     * Zero until a screen stores a position; isOutTheFence measures from whatever is stored here.
     */
    double currentLatitude = 0, currentLongitude = 0;
    boolean background = false;
    /**
     * Tracking status code of the ticket being worked on. It is 0 before any step, and newStatus
     * and getStatusString treat 0 as their default case.
     */
    int status = 0;
    /**
     * Kept only in memory. getAsignados hands out this list itself, and deleteInfo swaps in a new
     * one, so references taken earlier keep the old entries.
     */
    ArrayList<String> asignados = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that setLoginVO, which calls getPreferences, and anything reached
        // through getInstance work during start-up.
        mInstance = this;
        // The saved Login answer written by setLoginVO; "" means there is no session.
        String login = getPreferences().getString("login", "");
        if (!login.equalsIgnoreCase("")) {
            try {
                setLoginVO(new JSONObject(login));
            } catch (Exception e) {
                // Saved text that cannot be parsed leaves loginVO null, so the splash sends the
                // user to the login screen.
                Log.i("OS_TEST", "LOGIN " + e.toString());
            }
        }
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public SharedPreferences getPreferences() {
        // Every key the app keeps lives in this one private file: login, currentFolio,
        // status_list, suspend_list and the per-ticket lists. deleteInfo clears all of them at
        // once.
        return getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);
    }

    public RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue does not hold on to an
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public String getBaseURL() {
        return getString(R.string.base_url);
    }

    /**
     * Posts a body to a path of the service, with the request settings the screens use.
     */
    public void sendToService(String path, final String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Volley delivers the listeners on the main thread, so screens can show toasts from them
        // directly.
        StringRequest sr = new StringRequest(Request.Method.POST, getBaseURL() + path, listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The log line shows *** in place of the tokenWs value; the bytes actually sent
                // keep the real value.
                Log.i("OS_TEST", "SEND JSONTO " + body.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                // Encoded with the platform default charset, which on Android is UTF-8.
                return body.getBytes();
            }
        };
        sr.setShouldCache(false);
        // Each attempt times out after 100000 ms (100 s), with Volley's default retry count and
        // backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(sr);
    }

    public static String toRequestBody(JSONObject param) {
        // Builds the envelope every method expects: for example, param {"Usuario":"u"} becomes
        // {"sJson":{"tokenWs":"YOUR_WS_TOKEN","Param":{"Usuario":"u"}}}.
        return "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":" + param.toString() + "}}";
    }

    /**
     * A picture taken by the camera (a file name under the pictures folder) as Base64 text, or ""
     * when there is none.
     */
    public String photoBase64(String fileName) {
        if (fileName == null || fileName.equalsIgnoreCase("")) {
            return "";
        }
        // The same folder TicketActivity.takePicture writes to, so the names it returns resolve
        // here.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try {
            // The whole file is held in memory, with its length cast to int.
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int read = 0;
            // A read may return fewer bytes than asked for, so the loop keeps reading from the
            // offset reached until the array is full.
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            in.close();
            // NO_WRAP keeps the Base64 on one line, so it can sit inside a JSON string value.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            // A missing or unreadable file ends here and yields "", so the Foto field goes out
            // empty instead of the send failing.
            Log.i("OS_TEST", "PHOTO " + e.toString());
            return "";
        }
    }

    /**
     * Session
     */
    public LoginResponse getLoginVO() {
        return loginVO;
    }

    /**
     * Keeps the Login answer as the session and saves it, so the next start skips the login.
     */
    public void setLoginVO(JSONObject object) {
        // Missing keys fall back to defaults: code -1; mensaje, ids and names ""; and the three
        // flags and distancia_geofences "0".
        loginVO = new LoginResponse(object.optInt("code", -1), object.optString("mensaje", ""));
        loginVO.setId_user(object.optString("id_user", ""));
        loginVO.setName_user(object.optString("name_user", ""));
        loginVO.setTipo_empleado(object.optString("tipo_empleado", ""));
        loginVO.setbActivos(object.optString("bActivos", "0"));
        loginVO.setbMateriales(object.optString("bMateriales", "0"));
        loginVO.setbViaticos(object.optString("bViaticos", "0"));
        loginVO.setDistancia_geofences(object.optString("distancia_geofences", "0"));
        // The raw JSON is stored rather than loginVO, so onCreate can rebuild the same object
        // through this method. commit writes synchronously.
        getPreferences().edit().putString("login", object.toString()).commit();
    }

    public boolean isSupervisor() {
        // Compared ignoring case; false when there is no session.
        return loginVO != null && "Supervisor".equalsIgnoreCase(loginVO.getTipo_empleado());
    }

    /**
     * Ends the session: everything kept in memory and in the "HelpDesk" preferences is dropped.
     */
    public void deleteInfo() {
        // The tracking status and the position are left as they are.
        loginVO = null;
        currentTicket = null;
        catalogos = null;
        ticketsVO = null;
        ticketDetalleResponse = null;
        asignados = new ArrayList<>();
        // Clearing also drops currentFolio, status_list and every ticket's stored lists, not only
        // the session.
        getPreferences().edit().clear().commit();
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    /**
     * Shared data
     */
    public Ticket getCurrentTicket() {
        return currentTicket;
    }

    public void setCurrentTicket(Ticket currentTicket) {
        this.currentTicket = currentTicket;
    }

    public void resetCurrentTicket() {
        currentTicket = null;
    }

    public Catalogos getCatalogos() {
        return catalogos;
    }

    public void setCatalogos(Catalogos catalogos) {
        this.catalogos = catalogos;
    }

    public TicketsResponse getTicketsVO() {
        return ticketsVO;
    }

    public void setTicketsVO(TicketsResponse ticketsVO) {
        this.ticketsVO = ticketsVO;
    }

    public TicketDetalleResponse getTicketDetalleResponse() {
        return ticketDetalleResponse;
    }

    public void setTicketDetalleResponse(TicketDetalleResponse ticketDetalleResponse) {
        this.ticketDetalleResponse = ticketDetalleResponse;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public void addAsignados(String ticketActivo) {
        // Duplicates are not checked.
        asignados.add(ticketActivo);
    }

    public ArrayList<String> getAsignados() {
        return asignados;
    }

    /**
     * Tracking status of the current ticket:
     * 0 / 408 / 412 / 420 -> 409 (en ruta) -> 410 (en servicio) -> 414 (liberando servicio).
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusInt() {
        return status;
    }

    /**
     * The text of the status button: the step that comes next.
     */
    public String getStatusString() {
        switch (status) {
            case 409:
                return "Iniciar Servicio";
            case 410:
            case 414:
                return "Liberando Servicio";
            default:
                return "Iniciar Ruta";
        }
    }

    /**
     * Maps a code from the service to its label. 412 and 420 share "Pendiente", and any code not
     * listed, including 0, reads "Sin actividad".
     */
    public static String getStatusStringFromService(int status) {
        switch (status) {
            case 408:
                return "Programado";
            case 409:
                return "En ruta";
            case 410:
                return "En servicio";
            case 412:
            case 420:
                return "Pendiente";
            case 413:
                return "Cerrado";
            case 414:
                return "Liberando servicio";
            default:
                return "Sin actividad";
        }
    }

    /**
     * Moves to the next status and returns the button text for it. Starting the route marks the
     * current ticket as the one in service.
     */
    public String newStatus() {
        // Trace: 0 becomes 409 and returns "Iniciar Servicio"; 409 becomes 410 and returns
        // "Liberando Servicio"; 410 becomes 414; 414 stays 414. Any other code, such as 413,
        // starts over at 409.
        switch (status) {
            case 409:
                status = 410;
                break;
            case 410:
            case 414:
                status = 414;
                break;
            default:
                status = 409;
                // Only the start of a route records the folio, and currentTicket must be set here.
                // The folio is cleared by a successful close in CloseTicketActivity or by
                // deleteInfo.
                getPreferences().edit().putString("currentFolio", currentTicket.getId_ticket()).commit();
        }
        return getStatusString();
    }

    public String getCurrentFolio() {
        // Id of the ticket whose route was started last, or "" when there is none.
        return getPreferences().getString("currentFolio", "");
    }

    public boolean isOtherTicketOnService() {
        String folio = getCurrentFolio();
        // True only while another ticket's route is running: a stored "57" with current ticket
        // "58" gives true, and a stored "" gives false. Ids are compared ignoring case.
        return !folio.equalsIgnoreCase("") && !folio.equalsIgnoreCase(currentTicket.getId_ticket());
    }

    /**
     * True when the current position is farther from the ticket's branch than the distance the
     * login allows.
     */
    public boolean isOutTheFence() {
        float[] results = new float[1];
        // distanceBetween writes the distance in meters into results[0].
        Location.distanceBetween(currentLatitude, currentLongitude, currentTicket.getLatitud(), currentTicket.getLongitud(), results);
        // Compared with the limit returned by getDistancia; a distance exactly equal to it counts
        // as inside.
        return results[0] > loginVO.getDistancia();
    }

    public void removeSuspend(String ticket) {
        // Splitting "" yields one empty entry, which join drops when the list is written back.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(getPreferences().getString("suspend_list", "").split("&&")));
        while (list.remove(ticket)) ;
        getPreferences().edit().putString("suspend_list", join(list)).commit();
    }

    /**
     * Statuses that could not be sent wait in "status_list".
     */
    public boolean isUpdatedAlready() {
        return getPreferences().getString("status_list", "").equalsIgnoreCase("");
    }

    /**
     * Sends every waiting status again; each one leaves the list once the service takes it.
     */
    public void sendStatusList() {
        // Each entry is a full request body posted as its own request; empty pieces from splitting
        // "" are skipped.
        for (final String json : getPreferences().getString("status_list", "").split("&&")) {
            if (json.equalsIgnoreCase("")) {
                continue;
            }
            sendToService(URL_TRACKING_STATUS, json, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Backslashes are removed first because the service answers with escaped text.
                    if (response.replace("\\", "").contains("La operación se realizó con éxito")) {
                        // The list is read again when the response arrives, so changes made
                        // meanwhile by other responses are kept. remove drops only the first copy
                        // of this body.
                        ArrayList<String> list = new ArrayList<>(Arrays.asList(getPreferences().getString("status_list", "").split("&&")));
                        list.remove(json);
                        getPreferences().edit().putString("status_list", join(list)).commit();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed send leaves the entry in the list for the next call.
                    Log.i("OS_TEST", "Error: " + error.getMessage());
                }
            });
        }
    }

    /**
     * Joins the non-empty items with "&&": ["a","","b"] gives "a&&b", and an empty or all-empty
     * list gives "".
     */
    static String join(ArrayList<String> list) {
        String result = "";
        for (String item : list) {
            if (!item.equalsIgnoreCase("")) {
                result += (result.equalsIgnoreCase("") ? "" : "&&") + item;
            }
        }
        return result;
    }
}
