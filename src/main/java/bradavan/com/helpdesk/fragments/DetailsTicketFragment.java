/*
 * Shows one help-desk ticket: it fetches the ticket detail over a POST web service, fills the
 * labels, then loads a chain of catalog lists (tipo, categoría, subcategoría, descripción,
 * ubicación) into spinners, where each selection requests the next level. getDetalleTicket must
 * finish first, because every catalog request body reads the nivel-de-servicio id from the parsed
 * detail held in response_service. The chosen ids live in the current* fields, and the catalog
 * lists live in a Catalogos object shared through AppController; both are reset whenever the
 * cascade restarts. The update button posts the chosen ids and reloads the detail. Supervisors
 * also get a list of branch technicians and can assign one, which closes the host activity on
 * success.
 */
package bradavan.com.helpdesk.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bradavan.com.helpdesk.AppController;
import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.adapters.FollowingListAdapter;
import bradavan.com.helpdesk.adapters.SpinnerDetailsAdapter;
import bradavan.com.helpdesk.adapters.SpinnerTecnicoAdapter;
import bradavan.com.helpdesk.util.JSONParser;
import bradavan.com.helpdesk.vo.CatalogoItem;
import bradavan.com.helpdesk.vo.Catalogos;
import bradavan.com.helpdesk.vo.Tecnico;
import bradavan.com.helpdesk.vo.TicketDetalleResponse;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment de detalle de ticket
 */

public class DetailsTicketFragment extends Fragment {

    /**
     * Receives the level colour computed in populateViews; it is set by the one-argument
     * constructor or by onAttach, and populateViews dereferences it without a null check.
     */
    DetailsTicketFragmentListener listener;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Each of these paths is appended to AppController's base URL when a request is built, so they
     * hold no host part.
     */
    private static String URL_TICKET = "WebServices/WS_HelpDesk/wsDetalleTicket.svc/DetalleTicket", URL_UPDATE_TICKET = "WebServices/WS_HelpDesk/wsMethodHd.svc/SetUpdateTicket";
    private static String URL_GETCATEGORY = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetCategoria", URL_GETDES = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetDescripcion", URL_GETSUBCATEGORY = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetSubCategoria",
    URL_GETSUC = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetUbicacionEnSuc", URL_GETTIPO = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetTipo";
    /**
     * Last ticket detail parsed from the detail service; null until the first successful load, and
     * read by the catalog request bodies and by showSeguimiento.
     */
    TicketDetalleResponse response_service;
    /**
     * Holds the five catalog lists; configureSpinners stores it in AppController, so the lists
     * read by the spinner listeners through AppController are this same object.
     */
    Catalogos catalogos;
    TextView column1_tv, folio_tv, fecha_tv, nivel_tv, sucursal_tv, tiempo_tv, categoria_tv, subCategoria_tv, tipo_tv, descripcion_tv, ubicacion_tv,
            referencia_tv, numeroproyecto_tv, actividad_tv, origen_tv, cargo_tv, cliente_tv, direccion_tv, contacto_tv, email_tv, detalle_descripcion;
    /**
     * Cascade order is tipo, then categoría, then subcategoría, then descripción, then ubicación;
     * spinnerTecnico is separate and only filled for supervisors.
     */
    Spinner spinnerTecnico, spinnerDescription, spinnerTipo, spinnerCategoria, spinnerSubCategoriar, spinnerUbicacion;
    Button updateTicket, asign_tecnico, show_seguimiento;
    /**
     * Ids picked in the cascade spinners; an empty string means nothing chosen at that level, and
     * these same values form the body of the update request.
     */
    String currentTipo = "", currentCategoria = "", currentSubCategoria = "", currentDescription = "", currentUbicacion = "";
    /**
     * Kept so the asynchronous catalog callbacks, which have no view of their own, can rebind the
     * spinners.
     */
    View rootView_fragment;

    /**
     * Null until the technician service answers; spinner positions index directly into this list.
     */
    ArrayList<Tecnico> tecnicosSucursal;
    String URL_GETECNICO = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetTecnicosSucursal";
    /**
     * Id and display text of the chosen technician; the text is what the assign button checks
     * before posting.
     */
    String currentTecnico = "", currenTecnicoText = "";
    String URT_ASIGN_TECNICO = "WebServices/WS_HelpDesk/wsMethodHdAdd.svc/AsignaTecnico";
    LinearLayout spinners_tecnicos_layout;

    /**
     * No listener is set here, so the host activity must implement DetailsTicketFragmentListener
     * for onAttach to supply one.
     */
    public static DetailsTicketFragment newInstance() {
        return new DetailsTicketFragment();
    }

    /**
     * This factory sets the listener. A fragment that the system rebuilds through the empty
     * constructor takes the host activity as listener in onAttach, before details arrive.
     */
    public static DetailsTicketFragment newInstance(DetailsTicketFragmentListener listener) {

        return new DetailsTicketFragment(listener);
    }

    /**
     * The system needs this empty constructor to recreate the fragment.
     */
    public DetailsTicketFragment() {

    }

    public DetailsTicketFragment(DetailsTicketFragmentListener listener) {
        this.listener = listener;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host replaces a constructor-given listener only when it implements the interface;
        // otherwise the constructor's value is kept.
        if (context instanceof DetailsTicketFragmentListener) {
            listener = (DetailsTicketFragmentListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_details_ticket, container, false);
        rootView_fragment = rootView;
        // Views are bound before the detail request is queued, since the response callback writes
        // straight into these fields.
        configureViews(rootView);
        getDetalleTicket();
        if (AppController.getInstance().isSupervisor()){
            hideViews();
        }
        return rootView;
    }

    /**
     * Called after every catalog response, it rebinds all five spinners from the current lists and
     * reinstalls their listeners. An adapter is attached only when its list is non-null and no id
     * is chosen at that level yet, so a level the user has already picked keeps its adapter.
     * Attaching an adapter makes the spinner report its first item as selected once laid out, and
     * that callback records the id and requests the next level, so the cascade advances without
     * user input.
     */
    public void configureSpinners(View view) {
        // Publishing the fragment's catalog object keeps the listeners below, which read through
        // AppController, on the same lists the adapters were built from.
        AppController.getInstance().setCatalogos(catalogos);
        SpinnerDetailsAdapter spinner_array_adapter_tipo = new SpinnerDetailsAdapter(getActivity(), R.layout.item_spinner, R.id.description_item, AppController.getInstance().getCatalogos().getCatalogoTipo());
        // The adapter is built even for a null list but is attached only when the list exists and
        // no tipo is chosen.
        if (AppController.getInstance().getCatalogos().getCatalogoTipo() != null && currentTipo.equalsIgnoreCase(""))
            spinnerTipo.setAdapter(spinner_array_adapter_tipo);


        // Choosing a tipo invalidates every lower level, so the ids below are cleared before
        // categories are requested for the new tipo.
        spinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Unlike the other levels there is no size check here; position i is read directly
                // from the tipo list.
                currentTipo = AppController.getInstance().getCatalogos().getCatalogoTipo().get(i).getIdItem();
                // Clearing before getCatalogoCategoria matters because that request and the later
                // ones build their bodies from these fields.
                currentCategoria = currentSubCategoria = currentDescription = currentUbicacion = "";
                getCatalogoCategoria();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        SpinnerDetailsAdapter spinner_categoria_adapter = new SpinnerDetailsAdapter(getActivity(), R.layout.item_spinner, R.id.description_item, AppController.getInstance().getCatalogos().getCatalogoCategorie());
        if (AppController.getInstance().getCatalogos().getCatalogoCategorie() != null && currentCategoria.equalsIgnoreCase(""))
            spinnerCategoria.setAdapter(spinner_categoria_adapter);

        spinnerCategoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The lower lists are replaced with empty ones after each upper reload, so a
                // selection made before this level's own reload arrives finds an empty list and
                // records no id.
                if (AppController.getInstance().getCatalogos().getCatalogoCategorie() != null && AppController.getInstance().getCatalogos().getCatalogoCategorie().size() > 0) {

                    currentCategoria = AppController.getInstance().getCatalogos().getCatalogoCategorie().get(i).getIdItem();
                    getCatalogoSubCategoria();
                }
                // Runs whether or not an id was recorded, so lower levels never keep ids from an
                // earlier category.
                currentSubCategoria = currentDescription = currentUbicacion = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        SpinnerDetailsAdapter spinner_subcat_adapter = new SpinnerDetailsAdapter(getActivity(), R.layout.item_spinner, R.id.description_item, AppController.getInstance().getCatalogos().getCatalogoSubCategorie());
        if (AppController.getInstance().getCatalogos().getCatalogoSubCategorie() != null && currentSubCategoria.equalsIgnoreCase(""))
            spinnerSubCategoriar.setAdapter(spinner_subcat_adapter);

        spinnerSubCategoriar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same guard as categoría: an empty subcategory list leaves currentSubCategoria
                // unset and sends no description request.
                if (AppController.getInstance().getCatalogos().getCatalogoSubCategorie() != null && AppController.getInstance().getCatalogos().getCatalogoSubCategorie().size() > 0) {

                    currentSubCategoria = AppController.getInstance().getCatalogos().getCatalogoSubCategorie().get(i).getIdItem();
                    getCatalogoDescription();

                }
                // A new subcategory makes any description and location chosen earlier stale.
                currentDescription = currentUbicacion = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        SpinnerDetailsAdapter ubicacion_sp_adapter = new SpinnerDetailsAdapter(getActivity(), R.layout.item_spinner, R.id.description_item, AppController.getInstance().getCatalogos().getCatalogoLocationSuc());
        if (AppController.getInstance().getCatalogos().getCatalogoLocationSuc() != null && currentUbicacion.equalsIgnoreCase(""))
            spinnerUbicacion.setAdapter(ubicacion_sp_adapter);

        spinnerUbicacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Location is the last level, so picking one only records the id and triggers no
                // further request.
                if (AppController.getInstance().getCatalogos().getCatalogoLocationSuc() != null && AppController.getInstance().getCatalogos().getCatalogoLocationSuc().size() > 0)
                    currentUbicacion = AppController.getInstance().getCatalogos().getCatalogoLocationSuc().get(i).getIdItem();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        // Description comes before location in the cascade even though it is bound after it here;
        // its listener is what requests the locations.
        SpinnerDetailsAdapter description_spinner_adapter = new SpinnerDetailsAdapter(getActivity(), R.layout.item_spinner, R.id.description_item, AppController.getInstance().getCatalogos().getCatalogoDescription());
        if (AppController.getInstance().getCatalogos().getCatalogoDescription() != null && currentDescription.equalsIgnoreCase(""))
            spinnerDescription.setAdapter(description_spinner_adapter);

        spinnerDescription.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (AppController.getInstance().getCatalogos().getCatalogoDescription() != null && AppController.getInstance().getCatalogos().getCatalogoDescription().size() > 0) {
                    // Recording the description and then requesting locations keeps the chain
                    // moving; location is cleared below in every case.
                    currentDescription = AppController.getInstance().getCatalogos().getCatalogoDescription().get(i).getIdItem();
                    getCatalogoUbicacion();

                }
                currentUbicacion = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * Looks up every label, spinner and button in the inflated layout and wires the three buttons:
     * follow-up list, update ticket and assign technician.
     */
    public void configureViews(View view) {

        folio_tv = (TextView) view.findViewById(R.id.folio_tv);
        detalle_descripcion = (TextView) view.findViewById(R.id.detalle_descripcion);
        fecha_tv = (TextView) view.findViewById(R.id.fecha_tv);
        nivel_tv = (TextView) view.findViewById(R.id.nivel_tv);
        tiempo_tv = (TextView) view.findViewById(R.id.tiempo_tv);
        categoria_tv = (TextView) view.findViewById(R.id.categoria_tv);
        subCategoria_tv = (TextView) view.findViewById(R.id.subcategoria_tv);
        tipo_tv = (TextView) view.findViewById(R.id.tipo_tv);
        descripcion_tv = (TextView) view.findViewById(R.id.descripcion_tv);
        ubicacion_tv = (TextView) view.findViewById(R.id.ubicacion_tv);
        referencia_tv = (TextView) view.findViewById(R.id.referencia_tv);
        numeroproyecto_tv = (TextView) view.findViewById(R.id.numeroproyecto_tv);
        actividad_tv = (TextView) view.findViewById(R.id.actividad_tv);
        origen_tv = (TextView) view.findViewById(R.id.origen_tv);
        cargo_tv = (TextView) view.findViewById(R.id.cargo_tv);
        cliente_tv = (TextView) view.findViewById(R.id.cliente_tv);
        sucursal_tv = (TextView) view.findViewById(R.id.sucursal_tv);
        contacto_tv = (TextView) view.findViewById(R.id.contacto_tv);
        // The phone label is bound to column1_tv, and populateViews fills it from getColumn1().
        column1_tv = (TextView) view.findViewById(R.id.telefono_tv);
        email_tv = (TextView) view.findViewById(R.id.email_tv);
        direccion_tv = (TextView) view.findViewById(R.id.direccion_tv);
        spinnerTipo = (Spinner) view.findViewById(R.id.sub_tipo);
        spinnerCategoria = (Spinner) view.findViewById(R.id.sub_categoria);
        spinnerSubCategoriar = (Spinner) view.findViewById(R.id.sub_spinner);
        spinnerUbicacion = (Spinner) view.findViewById(R.id.ubicacionspinner);
        spinnerDescription = (Spinner) view.findViewById(R.id.descripcionspinner);
        spinnerTecnico = (Spinner) view.findViewById(R.id.tecnicos_spinner);
        spinners_tecnicos_layout = (LinearLayout) view.findViewById(R.id.spinners_tecnicos_layout);
        show_seguimiento = (Button)view.findViewById(R.id.show_seguimiento);
        show_seguimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeguimiento();
            }
        });
        // The technician row is made visible only for supervisors; for others it keeps whatever
        // visibility the layout gives it.
        if (AppController.getInstance().isSupervisor())
            spinners_tecnicos_layout.setVisibility(View.VISIBLE);

        updateTicket = (Button) view.findViewById(R.id.update_detail_ticket);
        updateTicket.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updateDetalleTicket();
                                            }
                                        }
        );

        asign_tecnico = (Button) view.findViewById(R.id.asign_tecnico);
        asign_tecnico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text containing "---" blocks assignment with a toast; an empty text, as before
                // any technician is picked, passes this check and posts an empty IDTECNICO.
                if(currenTecnicoText.contains("---")){
                    Toast.makeText(getActivity(), "Escoge un Técnico válido para hacer la asignación", Toast.LENGTH_SHORT).show();
                }else
                asignarTecnico();
            }
        });

    }
    /**
     * Shows the follow-up entries of this ticket's detail response; before it has loaded there is
     * nothing to show.
     */
    public void showSeguimiento(){
        if (response_service == null) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lista_dialog);
        ListView list = (ListView) dialog.findViewById(R.id.list_toshow);
        // The list shows the follow-up entries carried by the last parsed detail, so it reflects
        // the state at the latest successful load.
        list.setAdapter(new FollowingListAdapter(getContext(),response_service.getFollowingItemArrayList()));


        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        // Sizes the dialog to 95% of the screen in both directions; for example a 1080 by 1920
        // pixel display gives a 1026 by 1824 dialog, each product truncated by the int cast.
        int width = (int)(screenWidth * 0.95);
        int height = (int)(screenHeight * 0.95);
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    /**
     * Posts the ticket id together with the five chosen cascade ids; success is judged only by the
     * response text, and on success the detail is reloaded, which also restarts the catalog
     * cascade from tipo.
     */
    public void updateDetalleTicket() {

        StringRequest regRequest = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_UPDATE_TICKET,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The service answers with a quoted string whose inner quotes are
                        // backslash-escaped; removing every backslash and then dropping the first
                        // and last characters yields the JSON text, for example "{\"lista\":[]}"
                        // becomes {"lista":[]}.
                        String finalstring = response.replace("\\", "");
                        Log.i("OS_TEST", "Response: " + finalstring.substring(1, finalstring.length() - 1));
                        // No JSON is parsed on this path; any response containing the success
                        // message counts as success, and anything else shows the generic
                        // validation toast.
                        if (finalstring.contains("¡La operación se realizó con éxito!")) {

                            Toast.makeText(getContext(), "¡La operación se realizó con éxito!", Toast.LENGTH_SHORT).show();
                            // Reloading refreshes the labels with the server's new values and,
                            // through populateViews, resets the cascade ids to empty.
                            getDetalleTicket();
                        } else {
                            Toast.makeText(getContext(), "No se realizó la operación porque se deben enviar todos los campos con la información correcta", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.i("OS_TEST", "Error: " + error.getMessage());

                    }
                }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Ids not chosen in the cascade are sent as empty strings, since the current*
                // fields default to "" and are cleared on every upper-level change.
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{\"IdTicket\":\""+ AppController.getInstance().getCurrentTicket().getId_ticket()+"\"," +
                        "\"IdTipo\":\""+currentTipo+"\",\"idCategoria\":\""+currentCategoria+"\",\"idSubCategoria\":\""+currentSubCategoria+"\",\"IdDescripcion\":\""+currentDescription+"\"," +
                        "\"IdUbicacion\":\""+currentUbicacion+"\"}}}";
                // Only the logged copy has the tokenWs value replaced by ***; the bytes returned
                // below keep the original value.
                Log.i("OS_TEST", "JSON TO SEND " + json.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                // getBytes uses the platform default charset, which on Android is UTF-8.
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Overriding the content type makes Volley send application/json instead of
                // StringRequest's default form-encoded type.
                return "application/json";
            }
        };
        // Caching is off so each call reaches the server rather than reusing an earlier response.
        regRequest.setShouldCache(false);
        // Volley's DefaultRetryPolicy with timeout 100000 ms, one retry and multiplier 1 waits 100
        // seconds on the first attempt and, after a timeout, 100000 + 100000 × 1 = 200000 ms on
        // the single retry.
        regRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        AppController.getInstance().

                addToRequestQueue(regRequest);
    }

    /**
     * Loads the ticket detail for AppController's current ticket, stores it in response_service
     * and in AppController, and populates the views, which in turn starts the catalog loads.
     */
    public void getDetalleTicket() {
        Log.i("OS_TEST", "URL TO SEND " + AppController.getInstance().getBaseURL() + URL_TICKET);
        StringRequest regRequest = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_TICKET,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String finalstring = response.replace("\\", "");
                        Log.i("OS_TEST", "Response: " + finalstring.substring(1, finalstring.length() - 1));

                        try {
                            // The same unwrapping as in the update callback: backslashes are
                            // already gone, and the first and last characters are dropped.
                            String res_fi =  finalstring.substring(1, finalstring.length() - 1);

                            JSONObject object = new JSONObject(res_fi);
                            // If the JSON or the parser throws, response_service keeps the value
                            // it held before, so the check below may re-render the previous
                            // detail.
                            response_service = JSONParser.getTicketDetalleResponse(object.getJSONObject("ticket_detalle"));
                        } catch (Exception e) {
                           Log.i("OS_TEST","ERROR "+e.toString());
                        }
                        // A detail without a folio is treated as not loaded and nothing is
                        // rendered or published.
                        if (response_service != null && response_service.getFolio() != null) {
                            // Publishing the detail lets other parts of the app that read
                            // AppController see the same ticket data.
                            AppController.getInstance().setTicketDetalleResponse(response_service);
                            populateViews();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("OS_TEST", "Error: " + error.getMessage());

                    }
                }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{\"IdTicket\":\"" + AppController.getInstance().getCurrentTicket().getId_ticket() + "\"}}}";
                Log.i("OS_TEST", "JSONT TO SEND " + json.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        regRequest.setShouldCache(false);
        regRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        AppController.getInstance().addToRequestQueue(regRequest);
    }

    /**
     * Fills every label from response_service, sends the level colour to the listener, then starts
     * the catalog cascade and, for supervisors, the technician list; it must run only after
     * response_service is set.
     */
    public void populateViews() {

        String date = response_service.getFecha();

        // getFecha is expected in day/month/year hour:minute:second form; a parse failure is
        // caught and printed.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Calendar c = Calendar.getInstance();
        long minutosDesdeCreacion = 0;
        try {
            c.setTime(format.parse(date));
            Calendar actual = Calendar.getInstance();
            minutosDesdeCreacion = ((actual.getTimeInMillis() - c.getTimeInMillis()) / 1000) / 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.setTime(new Date());
        String colorNivel = "#0000FF";

        try {
            // Elapsed time below the ticket's allotted time gives "#e6b800", equal or above gives
            // "#CC0000", and a non-numeric value in either field lands in the catch and gives
            // "#0000FF"; for example 30 against 60 gives "#e6b800", while 60 against 60 gives
            // "#CC0000".
            if (Integer.parseInt(AppController.getInstance().getCurrentTicket().getTiempoTranscurrido()) < Integer.parseInt(response_service.getTiempo())) {

                colorNivel = "#e6b800";

            } else {
                colorNivel = "#CC0000";
            }
        } catch (Exception e) {
            colorNivel = "#0000FF";
        }

        // The listener must be set by now, either from the constructor or in onAttach.
        listener.setColorNivel(colorNivel);
        folio_tv.setText(response_service.getFolio());
        fecha_tv.setText(response_service.getFecha());
        // The colour goes into an HTML font tag, so only the level value is tinted and the
        // "Nivel:" prefix keeps the default colour.
        nivel_tv.setText(Html.fromHtml("Nivel: " + "<font color=" + '"' + colorNivel + '"' + '>' + response_service.getNivel() + "</font>"));
        // Server text passes through Html.fromHtml on every label, so any markup it contains is
        // rendered instead of shown literally.
        detalle_descripcion.setText(Html.fromHtml("<b>" + response_service.getDetalle_ticket_description() + "</b>"));
        tiempo_tv.setText(Html.fromHtml("Tiempo: " + response_service.getTiempo()));
        tipo_tv.setText(Html.fromHtml("Tipo: " + response_service.getTipo()));
        categoria_tv.setText(Html.fromHtml("Categoría: " + response_service.getCategoria()));
        subCategoria_tv.setText(Html.fromHtml("SubCategoría: " + response_service.getSubCategoria()));
        descripcion_tv.setText(Html.fromHtml("Descripción: " + response_service.getDescripcion()));
        referencia_tv.setText(Html.fromHtml("Referencia Cliente: " + response_service.getReferencia()));
        // An empty project number clears the label instead of showing a bare prefix;
        // getNumeroProyecto must not return null, because equalsIgnoreCase is called on it.
        if (!response_service.getNumeroProyecto().equalsIgnoreCase(""))
            numeroproyecto_tv.setText(Html.fromHtml("Número de Proyecto: " + response_service.getNumeroProyecto().replace("u003cbru003e", "<br/>")));
        else
            numeroproyecto_tv.setText("");
        if (!response_service.getActividad().equalsIgnoreCase(""))
            actividad_tv.setText(Html.fromHtml("Actividad: " + response_service.getActividad()));
        else
            actividad_tv.setText("");
        ubicacion_tv.setText(Html.fromHtml("Ubicación de falla: " + response_service.getUbicacion()));
        origen_tv.setText(Html.fromHtml("Origen: " + response_service.getOrigen()));
        cargo_tv.setText(Html.fromHtml("Cargo: " + response_service.getCargo()));
        cliente_tv.setText(Html.fromHtml("Cliente: " + response_service.getCliente()));
        sucursal_tv.setText(Html.fromHtml("Sucursal: " + response_service.getSucursal()));
        contacto_tv.setText(Html.fromHtml("Contacto: " + response_service.getContacto()));
        column1_tv.setText(Html.fromHtml("Teléfono: " + response_service.getColumn1()));
        email_tv.setText(Html.fromHtml("E-mail: " + response_service.getEmail()));
        direccion_tv.setText(Html.fromHtml("Dirección: " + response_service.getDireccion()));

        // The catalog loads come after response_service is set, since each catalog request body
        // reads getIdNivelServicio from it.
        getCatalogos();

        // The technician list needs the logged-in supervisor's id, so it is only requested for
        // supervisors.
        if (AppController.getInstance().isSupervisor())
            getCatalogoTecnicoSucursal();


    }

    /**
     * The catalog object held by AppController is reused when present, so the cascade lists stay
     * shared across instances of this fragment. Every load clears the chosen ids, so the cascade
     * is rebuilt from tipo down with freshly loaded lists.
     */
    public void getCatalogos() {
        currentTipo = currentCategoria = currentSubCategoria = currentDescription = currentUbicacion = "";
        if (AppController.getInstance().getCatalogos() == null) {
            catalogos = new Catalogos();

        } else {
            catalogos = AppController.getInstance().getCatalogos();
        }
        // Only the top level is requested here; each later level is requested by the spinner
        // listener one level above.
        getCatalogoTipo();

    }

    /**
     * Requests the location list for the chosen nivel, tipo, categoría and subcategoría, replaces
     * the location catalog with the result and rebinds the spinners.
     */
    public void getCatalogoUbicacion() {
         StringRequest regRequest = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_GETSUC,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String finalstring = response.replace("\\", "");
                        Log.i("OS_TEST", "Response: " + finalstring.substring(1, finalstring.length() - 1));

                        String res_fi = finalstring.substring(1, finalstring.length() - 1);

                        try {
                            JSONObject object = new JSONObject(res_fi);
                            // The list is replaced before the array is read, so a response without
                            // "lista" still leaves an empty list rather than the previous one.
                            catalogos.setCatalogoLocationSuc(new ArrayList<CatalogoItem>());
                            JSONArray jsonArray = object.getJSONArray("lista");
                            // org.json's getJSONArray throws when "lista" is missing or is not an
                            // array; that lands in the catch, so the spinners are not rebound for
                            // that response.
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    if (object1 != null) {
                                        CatalogoItem item = new CatalogoItem();
                                        // optString falls back to an empty string for a missing id
                                        // or descripcion, so an item can carry an empty id.
                                        item.setIdItem(object1.optString("id", ""));
                                        item.setDescriptionItem(object1.optString("descripcion", ""));
                                         catalogos.addLocationSuc(item);

                                    }
                                }
                            }
                            Log.i("OS_TEST", "CATALOGOS " + catalogos.toString());
                            // Rebinding attaches the new location adapter only while
                            // currentUbicacion is empty, which the description listener guarantees
                            // before this request is sent.
                            configureSpinners(rootView_fragment);
                        } catch (Exception e) {
                            Log.i("OS_TEST","CATALOGOS "+ catalogos.toString());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("OS_TEST", "Error: " + error.getMessage());
                        Log.i("OS_TEST","CATALOGOS "+ catalogos.toString());


                    }
                }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                // The body carries the nivel and the three upper ids; the chosen description id is
                // not part of it.
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{\"IdNivelServicio\":\"" + response_service.getIdNivelServicio() + "\"," +
                        "\"IdTipo\":\"" + currentTipo + "\",\"IdCategoria\":\"" + currentCategoria + "\",\"IdSubCategoria\":\"" + currentSubCategoria + "\"}}}";
                Log.i("OS_TEST", "JSONTOSEND GET " + json.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
         regRequest.setShouldCache(false);
         regRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
         AppController.getInstance().addToRequestQueue(regRequest);

    }


    /**
     * Requests the description list for the chosen nivel, tipo, categoría and subcategoría, fills
     * the description catalog and rebinds the spinners, then empties the location list that
     * depends on it.
     */
    public void getCatalogoDescription() {

        StringRequest regRequest = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_GETDES,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String finalstring = response.replace("\\", "");
                        Log.i("OS_TEST", "Response: " + finalstring.substring(1, finalstring.length() - 1));

                        String res_fi = finalstring.substring(1, finalstring.length() - 1);

                        try {
                            JSONObject object = new JSONObject(res_fi);
                            catalogos.setCatalogoDescription(new ArrayList<CatalogoItem>());
                            JSONArray jsonArray = object.getJSONArray("lista");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    if (object1 != null) {
                                        CatalogoItem item = new CatalogoItem();
                                        item.setIdItem(object1.optString("id", ""));
                                        item.setDescriptionItem(object1.optString("descripcion", ""));
                                        catalogos.addCatDesctiption(item);
                                    }
                                }
                            }
                            // Binding first and emptying the location list afterwards means the
                            // location spinner keeps its old adapter while its listener reads the
                            // new empty list until getCatalogoUbicacion answers.
                            configureSpinners(rootView_fragment);
                            AppController.getInstance().getCatalogos().setCatalogoLocationSuc(new ArrayList<CatalogoItem>());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("OS_TEST", "Error: " + error.getMessage());


                    }
                }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                // The request carries the same fields as the location request, with the
                // subcategory now chosen.
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{\"IdNivelServicio\":\"" + response_service.getIdNivelServicio() + "\"," +
                        "\"IdTipo\":\"" + currentTipo + "\",\"IdCategoria\":\"" + currentCategoria + "\",\"IdSubCategoria\":\"" + currentSubCategoria + "\"}}}";
                Log.i("OS_TEST", "JSONTOSEND GET " + json.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        regRequest.setShouldCache(false);
        regRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        AppController.getInstance().addToRequestQueue(regRequest);


    }

    /**
     * Requests the subcategory list for the chosen tipo and categoría, fills it, rebinds the
     * spinners, then empties the description and location lists that depend on it.
     */
    public void getCatalogoSubCategoria() {

        StringRequest regRequest = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_GETSUBCATEGORY,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String finalstring = response.replace("\\", "");
                        Log.i("OS_TEST", "Response: " + finalstring.substring(1, finalstring.length() - 1));

                        String res_fi = finalstring.substring(1, finalstring.length() - 1);

                        try {
                            JSONObject object = new JSONObject(res_fi);
                            catalogos.setCatalogoSubCategorie(new ArrayList<CatalogoItem>());
                            JSONArray jsonArray = object.getJSONArray("lista");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    if (object1 != null) {
                                        CatalogoItem item = new CatalogoItem();
                                        item.setIdItem(object1.optString("id", ""));
                                        item.setDescriptionItem(object1.optString("descripcion", ""));
                                        catalogos.addSubCategorie(item);
                                    }
                                }
                            }
                            // Rebinding happens before the lower lists are emptied, so the
                            // adapters attached in this pass still wrap the old description and
                            // location lists.
                            configureSpinners(rootView_fragment);
                            AppController.getInstance().getCatalogos().setCatalogoDescription(new ArrayList<CatalogoItem>());
                            AppController.getInstance().getCatalogos().setCatalogoLocationSuc(new ArrayList<CatalogoItem>());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("OS_TEST", "Error: " + error.getMessage());


                    }
                }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                // "0" is sent for the subcategory, because that level is the one being requested
                // and has no choice yet.
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{\"IdNivelServicio\":\"" + response_service.getIdNivelServicio() + "\"," +
                        "\"IdTipo\":\"" + currentTipo + "\",\"IdCategoria\":\"" + currentCategoria + "\",\"IdSubCategoria\":\"0\"}}}";
                Log.i("OS_TEST", "JSONTOSEND GET " + json.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        regRequest.setShouldCache(false);
        regRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        AppController.getInstance().addToRequestQueue(regRequest);


    }

    /**
     * Requests the category list for the chosen tipo, fills it, rebinds the spinners, then empties
     * the three lower lists.
     */
    public void getCatalogoCategoria() {

        StringRequest regRequest = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_GETCATEGORY,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String finalstring = response.replace("\\", "");
                        Log.i("OS_TEST", "Response: " + finalstring.substring(1, finalstring.length() - 1));

                        String res_fi = finalstring.substring(1, finalstring.length() - 1);

                        try {
                            JSONObject object = new JSONObject(res_fi);
                            catalogos.setCatalogoCategorie(new ArrayList<CatalogoItem>());
                            JSONArray jsonArray = object.getJSONArray("lista");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    if (object1 != null) {
                                        CatalogoItem item = new CatalogoItem();
                                        item.setIdItem(object1.optString("id", ""));
                                        item.setDescriptionItem(object1.optString("descripcion", ""));
                                        catalogos.addCategorie(item);
                                    }
                                }
                            }
                            // The three lower lists become empty so their listeners record no ids
                            // until each level is reloaded in turn.
                            configureSpinners(rootView_fragment);
                            AppController.getInstance().getCatalogos().setCatalogoSubCategorie(new ArrayList<CatalogoItem>());
                            AppController.getInstance().getCatalogos().setCatalogoDescription(new ArrayList<CatalogoItem>());
                            AppController.getInstance().getCatalogos().setCatalogoLocationSuc(new ArrayList<CatalogoItem>());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("OS_TEST", "Error: " + error.getMessage());
                        // Of the catalog loads, this is the one whose failure is shown to the
                        // user; the others only log.
                        Toast.makeText(getActivity(), "Ha ocurrido un error al obtener los catalogos " + error.getMessage(), Toast.LENGTH_SHORT).show();


                    }
                }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                // Category and subcategory go as "0" since only the tipo is known at this point.
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{\"IdNivelServicio\":\"" + response_service.getIdNivelServicio() + "\"," +
                        "\"IdTipo\":\"" + currentTipo + "\",\"IdCategoria\":\"0\",\"IdSubCategoria\":\"0\"}}}";
                Log.i("OS_TEST", "JSONTOSEND GET " + json.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        regRequest.setShouldCache(false);
        regRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        AppController.getInstance().

                addToRequestQueue(regRequest);


    }

    /**
     * Requests the tipo list, the root of the cascade, fills it, rebinds the spinners, then
     * empties all four lower lists.
     */
    public void getCatalogoTipo() {

        StringRequest regRequest = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_GETTIPO,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String finalstring = response.replace("\\", "");
                        Log.i("OS_TEST", "Response: " + finalstring.substring(1, finalstring.length() - 1));

                        String res_fi = finalstring.substring(1, finalstring.length() - 1);

                        try {
                            JSONObject object = new JSONObject(res_fi);
                            catalogos.setCatalogoTipo(new ArrayList<CatalogoItem>());
                            JSONArray jsonArray = object.getJSONArray("lista");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    if (object1 != null) {
                                        CatalogoItem item = new CatalogoItem();
                                        item.setIdItem(object1.optString("id", ""));
                                        item.setDescriptionItem(object1.optString("descripcion", ""));
                                        catalogos.addTipo(item);
                                    }
                                }
                            }
                            // After the rebinding, the tipo spinner reports its first item and its
                            // listener requests categories, so the whole cascade is rebuilt
                            // top-down from this response.
                            configureSpinners(rootView_fragment);
                            AppController.getInstance().getCatalogos().setCatalogoCategorie(new ArrayList<CatalogoItem>());
                            AppController.getInstance().getCatalogos().setCatalogoSubCategorie(new ArrayList<CatalogoItem>());
                            AppController.getInstance().getCatalogos().setCatalogoDescription(new ArrayList<CatalogoItem>());
                            AppController.getInstance().getCatalogos().setCatalogoLocationSuc(new ArrayList<CatalogoItem>());

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("OS_TEST","EXCEPTION "+ e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("OS_TEST", "Error: " + error.getMessage());


                    }
                }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                // Every id except the nivel is "0", since no level is chosen when the cascade
                // starts.
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{\"IdNivelServicio\":\"" + response_service.getIdNivelServicio() + "\"," +
                        "\"IdTipo\":\"0\",\"IdCategoria\":\"0\",\"IdSubCategoria\":\"0\"}}}";
                Log.i("OS_TEST", "JSONTOSEND GET " + json.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        regRequest.setShouldCache(false);
        regRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        AppController.getInstance().

                addToRequestQueue(regRequest);

    }

    /**
     * Requests the technicians available for the current ticket's client branch under the
     * logged-in supervisor, then binds them to spinnerTecnico.
     */
    public void getCatalogoTecnicoSucursal() {
        StringRequest regRequest = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URL_GETECNICO,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String finalstring = response.replace("\\", "");
                        Log.i("OS_TEST", "Response CATALOGO SUCURSAL: " + finalstring.substring(1, finalstring.length() - 1));

                        String res_fi = finalstring.substring(1, finalstring.length() - 1);

                        try {
                            JSONObject object = new JSONObject(res_fi);
                            // A new list object is created on each response, so positions reported
                            // by the spinner refer to the latest list.
                            tecnicosSucursal =new ArrayList<Tecnico>();
                            JSONArray jsonArray = object.getJSONArray("lista");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objetoLista = jsonArray.getJSONObject(i);
                                    if (objetoLista != null) {
                                        Tecnico item = new Tecnico();
                                        item.setId_tecnico(objetoLista.optString("id", ""));
                                        item.setTecnico(objetoLista.optString("descripcion", ""));
                                        tecnicosSucursal.add(item);
                                    }
                                }
                            }
                            // Binding only happens after a full successful parse; a parse failure
                            // leaves the technician spinner as it was.
                            configureSpinnerTecnico();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("OS_TEST","EXCEPTION "+ e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("OS_TEST", "Error: " + error.getMessage());


                    }
                }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                // The supervisor id comes from the login data and the branch id from the current
                // ticket, not from the parsed detail.
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{\"IDSUPERVISOR\":\"" + AppController.getInstance().getLoginVO().getId_user() +"\"," +
                        "\"IDCLIENTESUCURSAL\":\"" + AppController.getInstance().getCurrentTicket().getId_cliente_sucursal() + "\"}}}";
                Log.i("OS_TEST", "JSONTOSEND GET " + json.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        regRequest.setShouldCache(false);
        regRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        AppController.getInstance().

                addToRequestQueue(regRequest);
    }

    /**
     * Attaches the technician adapter and records the selected technician's id and text for the
     * assign button.
     */
    public void configureSpinnerTecnico(){

        SpinnerTecnicoAdapter spinner_tecnicos_adapter = new SpinnerTecnicoAdapter(getActivity(), R.layout.item_spinner, R.id.description_item, tecnicosSucursal);
        // The adapter is attached only while the list exists and no technician id is recorded, so
        // a reload after a selection keeps the existing adapter.
        if (tecnicosSucursal != null && currentTecnico.equalsIgnoreCase(""))
            spinnerTecnico.setAdapter(spinner_tecnicos_adapter);

        spinnerTecnico.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Both id and text are read from the current list at the reported position; the
                // text is what the "---" check in configureViews inspects.
                currentTecnico= tecnicosSucursal.get(i).getId_tecnico();
                currenTecnicoText = tecnicosSucursal.get(i).getTecnico();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });


    }

    /**
     * Posts the current ticket id and the chosen technician id; a response containing the success
     * message shows a toast and closes the host activity, and any other response is only logged.
     */
    public void asignarTecnico() {
        StringRequest regRequest = new StringRequest(Request.Method.POST, AppController.getInstance().getBaseURL() + URT_ASIGN_TECNICO,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String finalstring = response.replace("\\", "");
                        Log.i("OS_TEST", "Response: " + finalstring.substring(1, finalstring.length() - 1));
                        // Success is decided by the message text alone, with no JSON parsing.
                        if (finalstring.contains("¡La operación se realizó con éxito!")) {

                            // The application context is used for the toast because the activity
                            // is finished right after and the toast must outlive it.
                            Toast.makeText(AppController.getInstance(), "¡La operación se realizó con éxito!", Toast.LENGTH_SHORT).show();
                            // getActivity is checked because the fragment may already be detached
                            // when the response arrives.
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.i("OS_TEST", "Error: " + error.getMessage());

                    }
                }

        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // currentTecnico is sent as is, so it holds whatever the technician spinner last
                // reported, or "" if nothing was reported.
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_TOKEN_WS\",\"Param\":{\"IDTICKET\":\""+ AppController.getInstance().getCurrentTicket().getId_ticket()+"\"," +
                        "\"IDTECNICO\":\""+currentTecnico+"\"}}}";
                Log.i("OS_TEST", "JSONTOSEND ASIGN " + json.replaceAll("\"tokenWs\":\"[^\"]*\"", "\"tokenWs\":\"***\""));
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        regRequest.setShouldCache(false);
        regRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        AppController.getInstance().

                addToRequestQueue(regRequest);

    }

    public void hideViews(){
    }

    /**
     * Implemented by the host, or passed to the constructor, to receive the level colour decided
     * in populateViews.
     */
    public interface DetailsTicketFragmentListener
    {
        /**
         * Receives one of "#e6b800", "#CC0000" or "#0000FF", picked by comparing elapsed time
         * against the ticket's allotted time.
         */
        public  void setColorNivel(String color);
    }
}
