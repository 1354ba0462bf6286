/*
 * Shows a supervisor dashboard of ticket counts by status and by technician, loaded with a Volley
 * POST, and for users who are not supervisors it also reports GPS positions. onCreate binds the
 * views, loads a cause catalog, may start tracking, and requests the report. getReporte fills
 * PorEstatus and PorEmpleado, and populateListView reads both to fill the count views and the
 * technician list. Tracking runs a background loop that calls trackRoute about every five minutes
 * while the switch is on. Points the service does not accept are appended to the "coordinates"
 * SharedPreferences string, and trackRouteLocalInfo sends them all in one request after a later
 * success. Location fields are written by onLocationChanged and read by the tracking requests.
 */
package bradavan.com.helpdesk;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import bradavan.com.helpdesk.adapters.TecnicosAdapter;
import bradavan.com.helpdesk.interfaces.SeeMoreListener;
import bradavan.com.helpdesk.util.FeedReaderDbHelper;
import bradavan.com.helpdesk.util.JSONParser;
import bradavan.com.helpdesk.vo.CatalogoItem;
import bradavan.com.helpdesk.vo.Catalogos;
import bradavan.com.helpdesk.vo.LoginResponse;
import bradavan.com.helpdesk.vo.ReporteVO;
import bradavan.com.helpdesk.vo.Tecnico;
import bradavan.com.helpdesk.vo.TicketsResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity para supervisor
 */

public class HomeSupervisorDashboardActivity extends AppCompatActivity implements SeeMoreListener, LocationListener {

    /**
     * Status rows of the dashboard: populateListView writes the tickets, en_tiempo and con_retraso
     * values of the matching PorEstatus entry into the A, OnTime and Delay views, and the "Total"
     * entry into the tecnico views.
     */
    TextView name, asignadosA, nuevosA, pendientesA, procesoA, totalA, nuevosOnTime, asignadosOnTime, pendientesOnTime, procesoOnTime, totalOnTime,
            nuevosDelay, asignadosDelay, pendientesDelay, procesoDelay, totalDelay, tecnicoA, tecnicoOnTime, tecnicoDelay;
    Spinner tipoTecnico;
    ListView list_tickets;
    ImageView icon_client;
    Button close_sesion, llegando;
    /**
     * Assigned only by getTickets, from the parsed "tickets" array.
     */
    TicketsResponse response_service;
    /**
     * Rebuilt by populateListView and handed to the adapter, so a click position in list_tickets
     * indexes the same element here.
     */
    ArrayList<Tecnico> tecnicosList;
    /**
     * Every URL_* path is relative and is appended to AppController's base URL when the request is
     * built.
     */
    private static String URL_TICKETS = "WebServices/WS_HelpDesk/wsListadoTickets.svc/ListadoTickets";
    /**
     * Loaded from the "currentFolio" preference in populateListView and sent as IdTicket by
     * trackStatus.
     */
    String id_ticketTrackllegando;

    //tracking
    private static String URL_TRACKING = "WebServices/WS_tracking/wsTracking.svc/Tracking";
    /**
     * Assigned in configGPS; it stays null until tracking starts, which is why onDestroy checks
     * it.
     */
    LocationManager locationManager;
    /**
     * Bound to the main looper because onCreate creates it on the main thread; trackRouteLocalInfo
     * posts message 0 to it from getBody, and handleMessage takes no action.
     */
    public Handler mHandler;
    /**
     * currentDate is re-formatted at the start of trackRoute and trackStatus; the listeners and
     * getBody of that request read it later.
     */
    String mprovider, currentDate;
    /**
     * The tracking loop thread; startTracking and onDestroy interrupt it to wake it from its wait.
     */
    Thread mythread;
    /**
     * startTracking flips this flag, and the loop in the tracking thread exits once it reads
     * false.
     */
    Boolean tracking = false;
    /**
     * The loop posts a point only while this switch is checked; configureViews hides it for
     * supervisors.
     */
    Switch switchView;
    /**
     * Stay 0 until the first fix arrives, either from configGPS seeding the last known location or
     * from onLocationChanged.
     */
    double currentLatitude = 0, currentLongitude = 0;
    ProgressBar progressBar;


    /**
     * Reporting endpoint that returns both the PorEstatus and the PorEmpleado arrays.
     */
    private static String URL_GET_REPORTE = "WebServices/WS_HelpDesk/wsMethodHdListado.svc/GetReporteSupervisor";
    /**
     * Read from the launching intent, with 0 when the extra is absent.
     */
    int filterSelection = 0;
    int idEmpleado = 148;
    int idEstatus = 23;
    /**
     * getReporte replaces both lists with new ones on each parsed response, so stale rows are not
     * mixed with new ones.
     */
    ArrayList<ReporteVO> PorEstatus = new ArrayList<>();
    ArrayList<ReporteVO> PorEmpleado = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound by configureViews before populateWithLoginVO writes the user name
        // into one of them.
        super.onCreate(savedInstanceState);
        // The flag is set on the shared AppController whenever this screen is created.
        AppController.getInstance().setBackground(false);
        setContentView(R.layout.activity_dashboard_supervisor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.header_home);
        setSupportActionBar(toolbar);
        configureViews();
        populateWithLoginVO();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Extras are absent when the activity is launched without data, so the field keeps its
            // default of 0.
            filterSelection = extras.getInt("filterSelection", 0);
        }

        // Bound before the getReporte call below, which shows this bar right away.
        progressBar = (ProgressBar) findViewById(R.id.progress_update);
        getCatalogos();

        // Tracking starts here only for non-supervisors who already hold fine location permission;
        // otherwise the permission request is answered in onRequestPermissionsResult with code 65,
        // which starts it.
        if (!AppController.getInstance().isSupervisor()) {
            if (checkForPermissionLocation()) {
                startTracking();
            }
        }

        // Created after startTracking; the tracking thread never touches it directly, and only
        // trackRouteLocalInfo's getBody sends to it.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {


            }
        };

        // The refresh control sends the same report request again; each response replaces both
        // report lists.
        findViewById(R.id.update_dashboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReporte();

            }
        });

        // First report load; the progress bar stays visible until the response or the error
        // arrives.
        getReporte();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing login or user id means the session state is gone, so the user is sent to the
        // splash screen with CLEAR_TOP instead of using this screen.
        if (AppController.getInstance().getLoginVO() != null &&
                AppController.getInstance().getLoginVO().getId_user() != null) {

            // Only reached with a valid login; the current ticket is cleared each time the
            // dashboard comes back to the front.
            AppController.getInstance().resetCurrentTicket();

        } else {
            // CLEAR_TOP removes activities above an existing SplashActivity instance in the task.
            Intent i = new Intent(this, SplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Called from the tracking thread; it only queues a Volley request, so that thread is not
     * blocked by the network.
     */
    public void trackRoute() {
        Log.i("OS_TEST", "TRACKING  Current Lat: " + currentLatitude + " Lon: " + currentLongitude);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        // The timestamp is captured once here so the sent body and any point stored after failure
        // carry the same time, for example "05/03/2024 14:07:59" in dd/MM/yyyy HH:mm:ss form.
        currentDate = mdformat.format(new Date());
        StringRequest sr = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_TRACKING, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The service answers with escaped JSON, so backslashes are removed before the
                // text is inspected.
                response = response.replace("\\", "");

                Log.i("OS_TEST", "Response: TRACK" + response.substring(1, response.length() - 1));
                String mensaje = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    mensaje = jsonObject.optString("mensaje", "");
                } catch (Exception e) {
                    e.toString();
                }
                // Success is decided by finding the success message anywhere in the raw text, not
                // by the parsed mensaje value.
                if (response.contains("La operación se realizó con éxito")) {

                    SharedPreferences prefs = getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = prefs.edit();
                    // After one point is accepted, the backlog is flushed; any stored point is far
                    // longer than 10 characters, so the check only skips an empty or almost empty
                    // store.
                    String coordinatesAll = prefs.getString("coordinates", "");
                    if (coordinatesAll.length() > 10) {
                        trackRouteLocalInfo();
                    }
                } else {
                    // Keep the point locally so it is sent later by trackRouteLocalInfo
                    SharedPreferences prefs = getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = prefs.edit();
                    String coordinatesAll = prefs.getString("coordinates", "");
                    // A comma is added only between entries, so the stored text is always a list
                    // of objects ready to go inside a JSON array, for example "{p1}" and then
                    // "{p1},{p2}".
                    String divisor = "";
                    if (!coordinatesAll.equalsIgnoreCase("")) {
                        divisor = ",";
                    }

                    // When no ticket is open, the point is recorded against id "0".
                    String id_ticket = "0";
                    if (AppController.getInstance().getCurrentTicket() != null) {
                        id_ticket = AppController.getInstance().getCurrentTicket().getId_ticket();
                    }

                    // Built in the same shape as one element of the request's Param array, so
                    // trackRouteLocalInfo can send the stored text as is.
                    String currentTrack = "{\"IdEmpleado\":\"" + AppController.getInstance().getLoginVO().getId_user() + "\",\"Id\":\"" + id_ticket + "\",\"Origen\":\"HD\",\"Fecha\":\"" + currentDate + "\",\"Latitud\":\"" + currentLatitude + "\",\"Longitud\":\"" + currentLongitude + "\"}";
                    coordinatesAll += divisor + currentTrack;

                    Log.i("OS_TEST", "Info saved " + coordinatesAll);
                    editor.putString("coordinates", coordinatesAll);
                    // commit writes synchronously, so the stored point is on disk before the
                    // listener returns.
                    editor.commit();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());


                // A network or server error keeps the point in the same way as a non-success
                // reply, so it is retried later in bulk.
                SharedPreferences prefs = getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                String coordinatesAll = prefs.getString("coordinates", "");
                String divisor = "";
                if (!coordinatesAll.equalsIgnoreCase("")) {
                    divisor = ",";
                }
                String id_ticket = "0";
                if (AppController.getInstance().getCurrentTicket() != null) {
                    id_ticket = AppController.getInstance().getCurrentTicket().getId_ticket();
                }
                String currentTrack = "{\"IdEmpleado\":\"" + AppController.getInstance().getLoginVO().getId_user() + "\",\"Id\":\"" + id_ticket + "\",\"Origen\":\"HD\",\"Fecha\":\"" + currentDate + "\",\"Latitud\":\"" + currentLatitude + "\",\"Longitud\":\"" + currentLongitude + "\"}";
                coordinatesAll += divisor + currentTrack;

                Log.i("OS_TEST", "Info saved " + coordinatesAll);
                editor.putString("coordinates", coordinatesAll);
                editor.commit();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is built when Volley sends the request, so it uses the coordinates and
                // current ticket as they are at that moment.
                String id_ticket = "0";
                if (AppController.getInstance().getCurrentTicket() != null) {
                    id_ticket = AppController.getInstance().getCurrentTicket().getId_ticket();

                }
                // Param is an array holding one point, in the same format that is stored locally.
                String requestBody = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":[" +
                        "{\"IdEmpleado\":\"" + AppController.getInstance().getLoginVO().getId_user() + "\",\"Id\":\"" + id_ticket + "\",\"Origen\":\"HD\",\"Fecha\":\"" + currentDate + "\",\"Latitud\":\"" + currentLatitude + "\",\"Longitud\":\"" + currentLongitude + "\"}]}}";

                return requestBody.getBytes();
            }
        };

        // Each point is a one-time POST, so response caching is turned off.
        sr.setShouldCache(false);
        // Timeout of 100000 ms, that is 100 seconds, with Volley's default retry count and
        // backoff.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        AppController.getInstance().addToRequestQueue(sr);


    }


    /**
     * Sends every stored point in one request and removes those it sent from the store only when
     * the success message comes back; on error the points stay for the next attempt.
     */
    public void trackRouteLocalInfo() {
        // A one-element array lets the anonymous getBody and response listener share the exact
        // text that was sent, because captured locals must be effectively final.
        final String[] sent = {""};
        StringRequest sr = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_TRACKING, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same unescaping as in trackRoute; the reply is checked for the same success
                // message.
                response = response.replace("\\", "");

                Log.i("OS_TEST", "Response: " + response.substring(1, response.length() - 1));
                String mensaje = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    mensaje = jsonObject.optString("mensaje", "");
                } catch (Exception e) {
                    e.toString();
                }
                if (response.contains("La operación se realizó con éxito")) {
                    SharedPreferences prefs = getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = prefs.edit();

                    // Points stored after the body was built stay for the next attempt.
                    String left = prefs.getString("coordinates", "");
                    // Only the sent prefix is cut from the store, for example sent "{A},{B}" and
                    // stored "{A},{B},{C}" give ",{C}", and the leading comma is stripped to leave
                    // "{C}"; a store that no longer starts with the sent text is kept whole.
                    editor.putString("coordinates", left.startsWith(sent[0]) ? left.substring(sent[0].length()).replaceFirst("^,", "") : left);
                    editor.commit();

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());


            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                // Posts an empty message to the main-thread handler each time the body is built.
                mHandler.sendEmptyMessage(0);


                SharedPreferences prefs = getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);
                // The whole backlog goes out as the contents of the Param array, for example
                // "{A},{B}" becomes "Param":[{A},{B}].
                String coordinatesGoogle = prefs.getString("coordinates", "");
                // The sent text is recorded here so the success listener removes only these
                // points.
                sent[0] = coordinatesGoogle;
                String requestBody = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":[" + coordinatesGoogle + "]}}";
                Log.i("OS_TEST", "tracking Sync " + requestBody);
                return requestBody.getBytes();
            }
        };

        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        AppController.getInstance().addToRequestQueue(sr);


    }


    /**
     * Toggles tracking: a call while it is running stops it, and a call while it is stopped starts
     * it, so callers must know the current state.
     */
    public void startTracking() {

        if (tracking) {
            tracking = false;
            // Unregisters the GPS listener and interrupts the thread so its wait ends now instead
            // of after up to five minutes.
            locationManager.removeUpdates(this);
            mythread.interrupt();

        } else {

            tracking = true;
            // Registers for location updates on the calling thread before the loop starts, so the
            // first post can use a seeded last known position.
            configGPS();
            Runnable myrunnable = new Runnable() {
                @Override
                public void run() {


                    // The first point is posted right away, then about every 300000 ms, that is
                    // five minutes, until tracking becomes false.
                    while (tracking) {
                        // The monitor of the Runnable itself is held because wait may only be
                        // called while owning that object's lock.
                        synchronized (this) {
                            try {
                                // The switch state is read at each cycle, so turning it off pauses
                                // posting without stopping the thread or GPS updates.
                                if (switchView.isChecked()) {
                                    trackRoute();
                                }
                                // Ends after the timeout or early on interrupt; the exception is
                                // swallowed and the loop checks tracking again to decide whether
                                // to exit.
                                wait(300000);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            };
            // A new thread is created on each start, because a Thread cannot be started twice.
            mythread = new Thread(myrunnable);
            mythread.start();
        }
    }


    @Override
    public void onLocationChanged(Location location) {

        // Kept in both this activity and AppController; trackRoute reads the fields here,
        // trackStatus reads the AppController copy.
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        AppController.getInstance().setCurrentLatitude(currentLatitude);
        AppController.getInstance().setCurrentLongitude(currentLongitude);

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }


    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Picks a location provider and subscribes this activity to it, seeding the coordinates from
     * the last known location when there is one.
     */
    public void configGPS() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Empty criteria accept any provider, and false means a provider may be chosen even when
        // it is disabled.
        mprovider = locationManager.getBestProvider(criteria, false);

        // With no provider at all, the method neither registers nor seeds, and the coordinates
        // stay at their current values.
        if (mprovider != null && !mprovider.equals("")) {


            // Without fine or coarse permission the method returns before registering, so no
            // updates will arrive.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            Location location = locationManager.getLastKnownLocation(mprovider);
            // Updates come at most every 15000 ms and only after a move of at least 1 metre.
            locationManager.requestLocationUpdates(mprovider, 15000, 1, this);

            // Seeding through onLocationChanged fills both the fields and AppController; without a
            // last fix, a toast is shown and coordinates stay until the first update.
            if (location != null)
                onLocationChanged(location);
            else
                Toast.makeText(getBaseContext(), "No Location Provider Found Check Your Code", Toast.LENGTH_SHORT).show();

        }

    }


    @Override
    public void onDestroy() {
        // Clearing the flag first lets the loop exit when the interrupt wakes it; the null checks
        // cover screens where tracking never started, such as for supervisors or without
        // permission.
        tracking = false;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (mythread != null) {
            mythread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Asks for external storage write permission with request code 55 when it is not granted and
     * no rationale is due; when a rationale is due, nothing is shown or requested.
     */
    public void checkForPermissionWrite() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        55);
            }
        }


    }

    /**
     * Returns true only when fine location is already granted; otherwise it may start a request
     * with code 65 and returns false, and the user's answer comes later in
     * onRequestPermissionsResult.
     */
    public Boolean checkForPermissionLocation() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        65);
            }

            return false;
        } else {
            return true;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Codes match the requests above: 55 for storage write, 65 for fine location.
        switch (requestCode) {
            case 55: {
                // An empty result array means the request was interrupted, and it is treated like
                // a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                    Toast.makeText(this, "La aplicación podría no funcionar bien si no tiene este permiso", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // The request with code 65 is only made when onCreate did not start tracking, so the
            // toggle in startTracking turns tracking on here.
            case 65: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //Location permission was accepted we can start tracking
                    startTracking();

                } else {

                    Toast.makeText(this, "La aplicación podría no funcionar bien si no tiene este permiso", Toast.LENGTH_LONG).show();
                }
                return;
            }

        }

    }


    /**
     * Opens the helper's writable database and inserts one row with title and subtitle into table
     * "entry" inside a transaction, then closes the database.
     */
    public void createDataBase() {

        SQLiteDatabase db = new FeedReaderDbHelper(this).getWritableDatabase();
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put("title", "Test");
        values.put("subtitle", "subTest");
        long newRowId = db.insert("entry", null, values);

        db.endTransaction();
        db.close();
    }


    /**
     * Binds every view field and sets the click handlers; it runs once from onCreate before
     * anything writes to these views.
     */
    public void configureViews() {
        name = (TextView) findViewById(R.id.name_user);
        icon_client = (ImageView) findViewById(R.id.client_icon);
        list_tickets = (ListView) findViewById(R.id.list_tecnicos);
        close_sesion = (Button) findViewById(R.id.close_sesion);
        llegando = (Button) findViewById(R.id.regresando_sede);


        nuevosA = (TextView) findViewById(R.id.nuevosabiertos);
        asignadosA = (TextView) findViewById(R.id.asignadosabiertos);
        pendientesA = (TextView) findViewById(R.id.pendientesabiertos);
        procesoA = (TextView) findViewById(R.id.procesoabiertos);
        totalA = (TextView) findViewById(R.id.totalabiertos);
        nuevosOnTime = (TextView) findViewById(R.id.nuevosentiempo);
        asignadosOnTime = (TextView) findViewById(R.id.asignadosentiempo);
        pendientesOnTime = (TextView) findViewById(R.id.pendientesentiempo);
        procesoOnTime = (TextView) findViewById(R.id.procesoentiempo);
        totalOnTime = (TextView) findViewById(R.id.totalentiempo);
        nuevosDelay = (TextView) findViewById(R.id.nuevosretraso);
        asignadosDelay = (TextView) findViewById(R.id.asignadosretraso);
        pendientesDelay = (TextView) findViewById(R.id.pendientesretraso);
        procesoDelay = (TextView) findViewById(R.id.procesoretraso);
        totalDelay = (TextView) findViewById(R.id.totalretraso);

        tecnicoOnTime = (TextView) findViewById(R.id.totaltecnicoentiempo);
        tecnicoDelay = (TextView) findViewById(R.id.totaltecnicoretraso);
        tecnicoA = (TextView) findViewById(R.id.totaltecnicoabiertos);



        // The return button posts a status event with the stored folio and the last known
        // coordinates.
        llegando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackStatus();

            }
        });

        close_sesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout asks for confirmation first because deleteInfo drops data not yet synced
                // with the server.
                AlertDialog.Builder alerta = new AlertDialog.Builder(HomeSupervisorDashboardActivity.this);
                alerta.setTitle("Contoso Help Desk");
                alerta.setMessage("Desea cerrar la sesión, se perderá toda la información no sincronizada al servidor")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            // Clears the app data, opens the login screen, and finishes this
                            // activity so back does not return to it.
                            public void onClick(DialogInterface dialog, int id) {
                                //delete

                                AppController.getInstance().deleteInfo();
                                Intent intent = new Intent(HomeSupervisorDashboardActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog titulo = alerta.create();
                titulo.show();


            }
        });

        // Rows whose name contains "---" or "Total" are treated as headings and ignore clicks;
        // other rows open HomeActivity with that technician's id and tipo "Tecnico".
        list_tickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                boolean esTitulo = false;
                // Before the first populateListView, tecnicosList is null, but the list has no
                // adapter then, so no row can be clicked.
                if (tecnicosList.get(position).getTecnico().contains("---")) {
                    esTitulo = true;
                }
                if (tecnicosList.get(position).getTecnico().contains("Total")) {
                    esTitulo = true;
                }

                if (esTitulo) {
                    return;
                }

                Log.i("OS_TEST", "tecn - " + tecnicosList.get(position).getId_tecnico() + " -");

                Intent intent = new Intent(HomeSupervisorDashboardActivity.this, HomeActivity.class);
                intent.putExtra("tecn", tecnicosList.get(position).getId_tecnico());
                intent.putExtra("tipo", "Tecnico");
                startActivity(intent);


            }
        });


        // Hidden for supervisors, who also never get tracking started in onCreate.
        switchView = (Switch) findViewById(R.id.indicator);

        if (AppController.getInstance().isSupervisor()) {
            switchView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts one status event for the stored folio with the current time and AppController's
     * coordinates; a toast confirms only when the success message is found.
     */
    public void trackStatus() {
        Log.i("OS_TEST", "Status  Current Status: " + AppController.getInstance().getStatusInt());
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        currentDate = mdformat.format(new Date());
        StringRequest sr = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_TRACKING_STATUS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\", "");

                Log.i("OS_TEST", "Response: " + response.substring(1, response.length() - 1));
                String mensaje = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    mensaje = jsonObject.optString("mensaje", "");
                } catch (Exception e) {
                    e.toString();
                }
                if (response.contains("La operación se realizó con éxito")) {

                    Toast.makeText(HomeSupervisorDashboardActivity.this, "Regresando a Sede", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());


            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Unlike the tracking calls, Param here is a single object, not an array; the
                // status id and comment are fixed in this request.
                String requestBody = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{" +
                        "\"IdTicket\":\"" + (id_ticketTrackllegando) + "\",\"IdEmpleado\":\"" + AppController.getInstance().getLoginVO().getId_user() + "\",\"IdEstatus\":\"" + 414 + "\",\"comentarios\":\"" + "Regresando" + "\",\"fecha_registro\":\"" + currentDate + "\",\"latitud\":\"" + AppController.getInstance().getCurrentLatitude() + "\",\"longitud\":\"" + AppController.getInstance().getCurrentLongitude() + "\"}}}";
                Log.i("OS_TEST", "JSON TO TRACK STATUS " + requestBody);

                return requestBody.getBytes();
            }
        };

        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        AppController.getInstance().addToRequestQueue(sr);


    }


    public void populateWithLoginVO() {
        // Reads the shared login data held by AppController.
        LoginResponse loginVO = AppController.getInstance().getLoginVO();
        // Without a login (the process was restarted) onResume sends the user to the splash.
        if (loginVO != null)
            name.setText(loginVO.getName_user());


    }

    /**
     * Loads the status and per-employee report and, after a successful parse with at least one
     * status row, redraws the dashboard.
     */
    public void getReporte() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_GET_REPORTE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden on both the success and error paths, so the bar does not stay visible
                // after a response.
                progressBar.setVisibility(View.GONE);
                response = response.replace("\\", "");

                Log.i("OS_TEST", "Response: " + response.substring(1, response.length() - 1));

                try {
                    // After unescaping, the reply is still wrapped as a string, so the first and
                    // last characters (the quotes) are cut, for example "{...}" with quotes
                    // becomes {...}.
                    JSONObject jsonObject = new JSONObject(response.substring(1, response.length() - 1));

                    // getJSONArray throws when the key is missing, so a reply without this array
                    // ends in the catch below with the generic error toast.
                    JSONArray array = jsonObject.getJSONArray("PorEstatus");

                    if (array == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The list is rebuilt before the next array is read; if PorEmpleado then
                        // fails to parse, PorEstatus already holds the new rows but the screen is
                        // not redrawn.
                        PorEstatus = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object != null) {
                                ReporteVO reporteVO = new ReporteVO();
                                // The payload key is spelled "con_retrazo"; optString returns ""
                                // for any missing field.
                                reporteVO.setCon_retraso(object.optString("con_retrazo", ""));
                                reporteVO.setDescription(object.optString("descripcion", ""));
                                reporteVO.setEn_tiempo(object.optString("en_tiempo", ""));
                                reporteVO.setTickets(object.optString("tickets", ""));

                                PorEstatus.add(reporteVO);
                            }
                        }
                    }

                    array = jsonObject.getJSONArray("PorEmpleado");

                    if (array == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Per-employee rows also carry id_tecnico, which later becomes the id sent
                        // when a technician row is opened.
                        PorEmpleado = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object != null) {
                                ReporteVO reporteVO = new ReporteVO();
                                reporteVO.setCon_retraso(object.optString("con_retrazo", ""));
                                reporteVO.setDescription(object.optString("descripcion", ""));
                                reporteVO.setEn_tiempo(object.optString("en_tiempo", ""));
                                reporteVO.setTickets(object.optString("tickets", ""));
                                reporteVO.setId_tecnico(object.optString("id_tecnico", ""));


                                PorEmpleado.add(reporteVO);
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.i("OS_TEST", "ERROR " + e.toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the status rows decide whether the dashboard is redrawn; an empty
                // PorEmpleado still redraws it with an empty technician list.
                if (PorEstatus.size() > 0) {
                    populateListView();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.tickets_empty), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.i("OS_TEST", "ErrorSS: " + error.getMessage());
                Toast.makeText(HomeSupervisorDashboardActivity.this, "Por el momento no se encuentra disponible el servicio de tickets.", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The status id list is sent as one comma-separated string, and supervisors get
                // one id more than other users.
                String estatus = "21,22,23";

                if (AppController.getInstance().isSupervisor()) {
                    estatus = "20,21,22,23";
                }
                // Employee id and type come from the login data, so this request expects a valid
                // login as onResume enforces.
                String requestBody = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{" +
                        "\"ACCESOTOTAL\": \"0\",\"IDEMPLEADO\":\"" + AppController.getInstance().getLoginVO().getId_user() + "\", \"Tipo\":\"" + AppController.getInstance().getLoginVO().getTipo_empleado() + "\", \"IDSESTATUS\":\"" + estatus + "\"}}}";

                Log.i("OS_TEST", "SEND URL: " + AppController.getInstance().getBaseURL() + URL_GET_REPORTE + " JSON: " + requestBody);
                return requestBody.getBytes();
            }
        };
        sr.setShouldCache(false);
        // This report gets a 120000 ms timeout, longer than the other calls in this screen.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Loads the open ticket list, stores it in AppController through JSONParser, and redraws the
     * dashboard when at least one ticket comes back.
     */
    public void getTickets() {
        StringRequest sr = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_TICKETS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                response = response.replace("\\", "");

                Log.i("OS_TEST", "Response: " + response.substring(1, response.length() - 1));

                try {
                    JSONObject jsonObject = new JSONObject(response.substring(1, response.length() - 1));
                    JSONArray array = jsonObject.getJSONArray("tickets");
                    if (array == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        response_service = JSONParser.getTicketsResponse(array);
                        AppController.getInstance().setTicketsVO(response_service);


                    }

                } catch (Exception e) {
                    Log.i("OS_TEST", "ERROR " + e.toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The redraw uses the report lists, not response_service; the tickets only decide
                // whether it runs.
                if (response_service.getTickets() != null && response_service.getTickets().size() > 0) {
                    populateListView();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.tickets_empty), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "ErrorSS: " + error.getMessage());
                Toast.makeText(HomeSupervisorDashboardActivity.this, "Por el momento no se encuentra disponible el servicio de tickets.", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                String estatus = "21,22,23";

                if (AppController.getInstance().isSupervisor()) {
                    estatus = "20,21,22,23";
                }


                // Sends zero for both filters, and the same status list rule as getReporte.
                String requestBody = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{" +
                        "\"IdEmpleado\":\"" + AppController.getInstance().getLoginVO().getId_user() + "\", \"Tipo\":\"" + AppController.getInstance().getLoginVO().getTipo_empleado() + "\", \"IdEstatus\":\"" + estatus + "\",\"FiltroIdTecnico\":\"0\",\"FiltroIdNivelServicio\":\"0\"}}}";
                Log.i("OS_TEST", "SEND URL: " + AppController.getInstance().getBaseURL() + URL_TICKETS + " JSON: " + requestBody);
                return requestBody.getBytes();
            }
        };
        sr.setShouldCache(false);
        // Timeout of 30000 ms, that is 30 seconds, for the ticket list.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        AppController.getInstance().addToRequestQueue(sr);

    }

    /**
     * Opens the supervisor ticket list filtered by a numeric status index, with an empty name
     * filter.
     */
    public void goToListByFilter(int filter) {
        Intent i = new Intent(this, HomeSupervisorActivity.class);
        i.putExtra("filterSelection", filter);
        i.putExtra("filterSelectionName", "");
        startActivity(i);

    }

    /**
     * Opens the same list filtered by a name instead, with the numeric filter set to 0.
     */
    public void goToListByFilterName(String filterSelectionName) {
        Intent i = new Intent(this, HomeSupervisorActivity.class);
        i.putExtra("filterSelection", 0);
        i.putExtra("filterSelectionName", filterSelectionName);
        startActivity(i);

    }

    /**
     * Returns the first status row whose description matches case-insensitively, for example
     * "total" matches "Total"; with no match it returns a new empty ReporteVO, so callers never
     * get null.
     */
    public ReporteVO getReporteVOValueByString(String estatus) {
        ReporteVO result = new ReporteVO();
        for (int i = 0; i < PorEstatus.size(); i++) {
            if (PorEstatus.get(i).getDescription().equalsIgnoreCase(estatus)) {
                result = PorEstatus.get(i);
                break;
            }
        }
        return result;
    }

    /**
     * Converts each per-employee row to a Tecnico; an empty or non-numeric count, as optString
     * defaults to "", counts as 0.
     */
    public ArrayList<Tecnico> getTecnicosFromList() {
        // The output keeps the same order and size as PorEmpleado, so list positions line up with
        // the report rows.
        ArrayList<Tecnico> result = new ArrayList<>();
        for (int i = 0; i < PorEmpleado.size(); i++) {
            Tecnico tecnico = new Tecnico();
            tecnico.setAsignados(count(PorEmpleado.get(i).getTickets()));
            tecnico.setDelayed(count(PorEmpleado.get(i).getCon_retraso()));
            tecnico.setOnTime(count(PorEmpleado.get(i).getEn_tiempo()));
            tecnico.setTecnico(PorEmpleado.get(i).getDescription());
            tecnico.setId_tecnico(PorEmpleado.get(i).getId_tecnico());
            result.add(tecnico);
        }
        return result;
    }

    /**
     * Parses a count, for example "7" gives 7, while "", null or "3.5" throw NumberFormatException
     * and give 0.
     */
    static int count(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fills the four status rows and the totals row, rebuilds the technician list, and loads the
     * folio used by trackStatus; both report lists must already be parsed.
     */
    public void populateListView() {
        // Each description is looked up in PorEstatus; a missing one leaves its row showing the
        // empty ReporteVO's values.
        ReporteVO nuevos = getReporteVOValueByString("Por Asignar");
        ReporteVO asignados = getReporteVOValueByString("Asignado");
        ReporteVO pendientes = getReporteVOValueByString("Pendiente");
        ReporteVO proceso = getReporteVOValueByString("En Proceso");
        ReporteVO total = getReporteVOValueByString("Total");

        nuevosA.setText("Nuevos: " + nuevos.getTickets());
        nuevosA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status rows map to filter indices in order: new 0, assigned 1, pending 2, in
                // process 3.
                goToListByFilter(0);
            }
        });
        nuevosOnTime.setText(nuevos.getEn_tiempo() + "");
        nuevosDelay.setText(nuevos.getCon_retraso() + "");

        asignadosA.setText("Asignados: " + asignados.getTickets());
        asignadosA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToListByFilter(1);
            }
        });
        asignadosOnTime.setText(asignados.getEn_tiempo() + "");
        asignadosDelay.setText(asignados.getCon_retraso() + "");

        pendientesA.setText("Pendientes: " + pendientes.getTickets());
        pendientesA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToListByFilter(2);
            }
        });
        pendientesOnTime.setText(pendientes.getEn_tiempo() + "");
        pendientesDelay.setText(pendientes.getCon_retraso() + "");

        procesoA.setText("En Proceso: " + proceso.getTickets());
        procesoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToListByFilter(3);
            }
        });
        procesoOnTime.setText(proceso.getEn_tiempo() + "");
        procesoDelay.setText(proceso.getCon_retraso() + "");

        totalA.setText("Total: " + total.getTickets());
        // The total label gets a click handler that takes no action.
        totalA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        totalOnTime.setText(total.getEn_tiempo() + "");
        totalDelay.setText(total.getCon_retraso() + "");

        // Rebuilt before the adapter is set, so the click handler and the adapter use the same
        // list.
        tecnicosList = getTecnicosFromList();

        // The technician totals row repeats the status "Total" values, and clicking it opens the
        // list with filter 0.
        tecnicoA.setText("Total: " + total.getTickets());
        tecnicoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToListByFilter(0);
            }
        });
        tecnicoDelay.setText(total.getCon_retraso() + "");
        tecnicoOnTime.setText(total.getEn_tiempo() + "");


        // This activity is passed as the SeeMoreListener, whose seeMore takes no action.
        list_tickets.setAdapter(new TecnicosAdapter(this, tecnicosList, this));


        SharedPreferences prefs = getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);
        // Gives "" when no folio was saved, and that value is what trackStatus sends.
        id_ticketTrackllegando = prefs.getString("currentFolio", "");
        Log.i("OS_TEST", "ID_TICKETTRACK " + id_ticketTrackllegando);
    }

    @Override
    public void seeMore(int position) {

    }


    /**
     * A new Catalogos is created on each call, then the single cause request fills it and
     * publishes it to AppController.
     */
    public void getCatalogos() {
        catalogos = new Catalogos();
        getCatalogoCausa();
    }

    public void getCatalogoCausa() {
        StringRequest sr = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_GETCAUSA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                response = response.replace("\\", "");

                Log.i("OS_TEST", "Response: " + response.substring(1, response.length() - 1));

                // Same unescaping and outer-quote cut as the report response before parsing.
                response = response.substring(1, response.length() - 1);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("lista");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object != null) {
                                CatalogoItem services = new CatalogoItem();
                                services.setIdItem(object.optString("id", ""));
                                services.setDescriptionItem(object.optString("descripcion", ""));
                                // Items are appended in server order; the catalog was created
                                // fresh in getCatalogos, so repeat loads do not double the
                                // entries.
                                catalogos.addCausa(services);
                            }
                        }
                    }

                    // Published even when the list is empty, replacing any catalog AppController
                    // held before.
                    AppController.getInstance().setCatalogos(catalogos);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION " + e.toString());
                    // Any parse failure, including a missing "lista" key, shows the error text and
                    // does not publish the catalog.
                    Toast.makeText(HomeSupervisorDashboardActivity.this, "Ha ocurrido un error al obtener los catalogos " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());
                Toast.makeText(HomeSupervisorDashboardActivity.this, "Ha ocurrido un error al obtener los catalogos " + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The tracking status id filter is fixed in this request body.
                String requestBody = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{" +
                        "\"IdEstatusTracking\":\"" + "413" + "\"}}}";
                return requestBody.getBytes();
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        AppController.getInstance().addToRequestQueue(sr);

    }


    /**
     * Created by getCatalogos and filled by the cause response listener.
     */
    Catalogos catalogos;
    public String URL_GETCAUSA = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetCausaEstatusTracking";


    /**
     * Status-event endpoint used only by trackStatus.
     */
    private static String URL_TRACKING_STATUS = "WebServices/WS_HelpDesk/wsMethodHd.svc/AddCasoTracking";


}
