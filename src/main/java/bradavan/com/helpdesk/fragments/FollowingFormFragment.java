/*
 * Runs the follow-up form for AppController's current ticket: configureFollowingView finds the
 * widgets, wires listeners and queues the first web requests, then populateFollowingView sets the
 * status button. Catalog responses fill the shared Catalogos object, which is stored back on
 * AppController and bound to spinners; a selection in one spinner queues the next level's request,
 * so material and activo choices load as cascades. Added entries, photo requests and close
 * requests go to the host through FollowingFormFragmentListener. Server lists are merged with
 * entries saved in the "HelpDesk" preferences, and local entries the server already returns are
 * pruned. Status changes post tracking records, and a failed post is appended to "status_list".
 */
package bradavan.com.helpdesk.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bradavan.com.helpdesk.AppController;
import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.adapters.ActivosListAdapter;
import bradavan.com.helpdesk.adapters.FollowingListAdapter;
import bradavan.com.helpdesk.adapters.MaterialListAdapter;
import bradavan.com.helpdesk.adapters.SpinnerDetailsAdapter;
import bradavan.com.helpdesk.adapters.ViaticoListAdapter;
import bradavan.com.helpdesk.vo.ActivoItem;
import bradavan.com.helpdesk.vo.AsignarActivoItem;
import bradavan.com.helpdesk.vo.CatalogoItem;
import bradavan.com.helpdesk.vo.Catalogos;
import bradavan.com.helpdesk.vo.FollowingItem;
import bradavan.com.helpdesk.vo.MaterialItem;
import bradavan.com.helpdesk.vo.PhotoItem;
import bradavan.com.helpdesk.vo.ViaticoItem;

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
 * A simple {@link Fragment} subclass.
 */
public class FollowingFormFragment extends Fragment {
    /**
     * Source views
     */
    CheckBox accesoInterno,accesoPublico, chargeClient,chargeInterno;
    /**
     * The three origin boxes act as a radio group through their change listeners. Checking one
     * unchecks the other two and sets valueOrigenActivo to 1 (ticket), 2 (cliente) or 3
     * (resguardo). That value is sent as ORIGENACTIVOS when the activos list is requested.
     */
    CheckBox checkbox_activo_cliente,checkbox_activo_resguardo,checkbox_activo_ticket;
    /**
     * listToShow is the one list inside the overlay panel. It shows whichever adapter was set
     * last: following, materials, viaticos or activos history.
     */
    ListView listToShow,followingListView,followingListViewMaterials,followingListViewViatics;
    /**
     * listtoshow is the overlay panel that holds listToShow. The show buttons make it visible and
     * closelist hides it again.
     */
    RelativeLayout listtoshow;
    Button closelist;
    /**
     * The characters removed from typed text: single quote, double quote, ampersand, percent and
     * hash. Values from the filtered fields are later spliced unescaped into JSON request bodies
     * and into "&&"-joined preference strings. A quote would end the JSON string early, and an
     * ampersand could add to a separator.
     */
    private String blockCharacterSet = "'\"&%#";
    /**
     * This InputFilter is attached to the general comment, the pendiente cause and the viatico
     * description fields. It drops every blocked character from each edit before the edit reaches
     * the field.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Android treats a null return from filter as "accept the source unchanged". A null
            // source therefore passes through untouched.
            if (source == null) {
                return null;
            }
            // The loop copies only the characters of source[start, end) that do not appear in
            // blockCharacterSet.
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) < 0) {
                    kept.append(source.charAt(i));
                }
            }
            // If nothing was dropped, null accepts the edit as typed. Otherwise the shortened text
            // replaces it. Example: pasting a"b gives start 0 and end 3. The loop keeps "ab",
            // whose length 2 differs from 3, so "ab" is inserted.
            return kept.length() == end - start ? null : kept;
        }
    };
    /**
     * BUTTONS
     */
    Button showLista,showActivos,showMaterials,showViatics;
    /**
     * View
     */
    View rootView_fragment;
    /**
     * Selects which item the next photo path is attached to: 0 is the general follow-up, 1 the
     * viatico, 2 the activo and 3 the asignar activo. Each camera button sets it just before
     * asking the listener to take the picture.
     */
    public int wichObject = 0;
    /**
     * Containers
     */
    RelativeLayout rl_mat,rl_via;
    /**
     * detalleActivo shows the marca, modelo and accesorios text that getDetalleActivo builds for
     * the selected activo.
     */
    TextView title_mat,title_via,detalleActivo;
    /**
     * Listener
     */
    FollowingFormFragmentListener listener;
    /**
     * Views for the material items
     */
    Spinner spinnerTipo,spinnerLinea,spinnerSubLinea,spinnerMateriales,spinnerViatico,spinnerCategoriaActivo,spinnerActivo,spinnerEstadoActivo,spinnerCondicionesEstadoActivo;
    /**
     * Materials
     */
    int materials_count = 0;
    /**
     * Viatics
     */
    int viatics_count = 0;

    /**
     * Buttons for activos
     */
    Button add_activo_asignar;
    /**
     * Buttons for pendientes
     */
    Button suspend_button,suspend_button_send;
    /**
     * l_buttons_pendiente holds the pendiente controls. It starts hidden and suspend_button
     * toggles it.
     */
    LinearLayout l_buttons_pendiente,l_pendientes;
    /**
     * The cause text is filtered like the other comments. suspend_button_send rejects it when
     * empty.
     */
    EditText text_causa_pendiente;
    /**
     * The selected positions index statusArray and statusCausaArray directly. Both the pendiente
     * follow-up item and trackStatusPendiente read them at send time.
     */
    Spinner spinnerStatus,spinnerStatusCausa;
    /**
     * Buttons for activos
     */
    Button add_activo;
    /**
     * Buttons & images for viatics
     */
    Button add_viaticos;
    ImageButton photo_activos,photos_activos_asignar;
    /**
     * Image url
     */
    String photoFollowingPath = ""; int valueOrigenActivo = 0;
    /**
     * Statuses
     */
    int statusOption = -1;
    /**
     * Positions last picked in the pendiente spinners; -1 until a selection event fires. While
     * statusOption is still -1, configureSpinnerPendientes binds the status adapter. Once the
     * first selection sets it, later calls leave the status spinner alone and only rebind the
     * causa spinner.
     */
    int statusOptionCausa = -1;
    /**
     * Catalogos
     */
    ArrayList<CatalogoItem> statusArray = new ArrayList<>();
    /**
     * Replaced with a new list on every causa response. The list depends on the status chosen in
     * spinnerStatus.
     */
    ArrayList<CatalogoItem> statusCausaArray = new ArrayList<>();
    /**
     * Both paths are relative and are appended to AppController's base URL when each request is
     * built.
     */
    String URL_GET_STATUS = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetEstatus";
    String URL_GET_STATUS_CAUSA = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetCausaEstatusTracking";

    /**
     * Working copy of the catalogs. getCatalogos takes AppController's instance when one exists,
     * otherwise a new one. Each response handler replaces one list in it, and the configure
     * methods store it back with setCatalogos before binding spinners.
     */
    Catalogos catalogos;
    /**
     * Photos
     */
    ImageButton photo_following;
    /**
     * Camera button for the viatico form. After a viatico is added, its image is reset to the
     * camera icon.
     */
    ImageButton photo_followingViatico;
    /**
     * Buttons for status
     */
    Button changeStatus;
    /**
     * Adds the typed comment as a general follow-up item.
     */
    ImageButton add_following;
    /**
     * The "no requerido" buttons record that materials or viaticos do not apply and hide their
     * form. The "requerido" buttons reopen the form.
     */
    Button add_materials,materiales_norequeridos,viaticos_norequeridos,materiales_requeridos,viaticos_requeridos;
    /**
     * Comment text that the tracking requests may read. It is cleared before a plain status
     * change, and trackStatusPendiente copies it before its own request clears it.
     */
    String auxComment = "";
    /**
     * Comment for following
     */
    EditText comment_following,quantity_material,importe_viatico,desripcionViatico,comentariosActivos,comentariosActivosAsignar;
    /**
     * Current objects being edited
     */
    FollowingItem auxFollowing = new FollowingItem();
    /**
     * auxFollowing is reused across adds. It is replaced with a fresh FollowingItem after a
     * comment or the viaticos "no requerido" entry is sent, so a later photo path goes to the new
     * item.
     */
    PhotoItem currentPhotoItem = new PhotoItem();
    /**
     * currentItemMaterial is created anew on each successful add, so it has no photo routing.
     */
    MaterialItem currentItemMaterial;
    /**
     * currentItemViatico receives the photo path when wichObject is 1. It is replaced after each
     * add.
     */
    ViaticoItem currentItemViatico = new ViaticoItem();
    /**
     * currentDate is set by trackStatus and trackStatusPendiente with seconds, for example in the
     * form dd/MM/yyyy HH:mm:ss. The pendiente follow-up item copies it right after the tracking
     * call.
     */
    String currentDate;
    /**
     * currentItemActivo and currentItemAsignarActivo receive photo paths for wichObject 2 and 3.
     * The add buttons fill them and pass them to the listener.
     */
    ActivoItem currentItemActivo = new ActivoItem();
    AsignarActivoItem currentItemAsignarActivo = new AsignarActivoItem();
    /**
     * Ids of the current selections in each spinner. An empty string means no choice yet, and the
     * configure methods rebind a spinner's adapter only while its id is empty.
     */
    String currentTipo = "",currentLinea = "",currentSubLinea = "",currentMaterial = "",currentViatico = "",currentCategoriaActivo = "";

    /**
     * Receives a captured photo's path and stores it on the item chosen by wichObject. A value of
     * wichObject outside 0 to 3 only updates photoFollowingPath.
     */
    public void setPhotoFollowingPath(String photoFollowingPath) {
        Log.i("OS_TEST"," OBJECTURI "+wichObject+" uri "+photoFollowingPath);
        this.photoFollowingPath = photoFollowingPath;
        // The target depends on the last camera button pressed. Pressing the viatico camera and
        // then receiving a path stores it on currentItemViatico.
        if(wichObject == 0){
            auxFollowing.setPhotoPath(this.photoFollowingPath);
        }else if(wichObject == 1){
            currentItemViatico.setPhotoPath(this.photoFollowingPath);
        }else if(wichObject == 2){
            currentItemActivo.setPhotoPath(this.photoFollowingPath);
        }else if(wichObject == 3){
            currentItemAsignarActivo.setPhotoPath(this.photoFollowingPath);
        }
    }

    /**
     * The system recreates fragments through the public no-argument constructor. In that case
     * listener starts null and is filled in onAttach when the host implements the interface.
     */
    public FollowingFormFragment() {
        // Required empty public constructor
    }
    /**
     * Keeps the given listener. onAttach may still replace it with the host context if the host
     * implements the interface.
     */
    public FollowingFormFragment(FollowingFormFragmentListener listener) {
        this.listener = listener;
    }
    /** A fragment that the system rebuilds through the empty constructor takes its host as listener. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements the interface wins over a listener passed to the constructor.
        if (context instanceof FollowingFormFragmentListener) {
            listener = (FollowingFormFragmentListener) context;
        }
    }
    /**
     * Factory that passes the listener to the constructor. It sets no arguments bundle, so a
     * system-recreated instance depends on onAttach for its listener.
     */
    public static FollowingFormFragment newInstance(FollowingFormFragmentListener listener) {
        FollowingFormFragment fragment = new FollowingFormFragment(listener);
        return fragment;
    }
    /**
     * Holds the locally stored follow-up items that populateFollowingListView parsed, before
     * pruning. It stays null until that list has been shown once, and add_following passes it as
     * is to the listener.
     */
    ArrayList<FollowingItem> followingItemArrayList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_following_form, container, false);
        // Seeds AppController's status from the ticket's tracking status. populateFollowingView
        // reads that status through getStatusString and getStatusInt.
        AppController.getInstance().setStatus(AppController.getInstance().getCurrentTicket().getIdEstatusTracking());

        // Order matters: configureFollowingView assigns changeStatus and suspend_button, which
        // populateFollowingView uses next. hideMateriales and hideViaticos also need rl_mat and
        // rl_via from it.
        configureFollowingView(view);
        populateFollowingView();

        // Supervisors get the header buttons, the comment box, the access options and both form
        // blocks hidden.
        if(AppController.getInstance().isSupervisor()){
            hideViews(view);
        }

        // Each section is shown only when the login flag equals "1", ignoring case. Any other
        // value hides it. A hidden material or viatico section also counts as done in the close
        // check.
        if(!AppController.getInstance().getLoginVO().getbActivos().equalsIgnoreCase("1")){
            hideActivos(view);
        }
        if(!AppController.getInstance().getLoginVO().getbMateriales().equalsIgnoreCase("1")){
            hideMateriales(view);
        }
        if(!AppController.getInstance().getLoginVO().getbViaticos().equalsIgnoreCase("1")){
            hideViaticos(view);
        }

        return view;
    }
    /**
     * Shows the asignar sub-form and hides the agregar one. This is used for origins cliente and
     * resguardo.
     */
    public void showAsignarActivos(View view){
        LinearLayout rl_activos = (LinearLayout) view.findViewById(R.id.rl_activos_asignar);
        LinearLayout rl_activos_comment = (LinearLayout) view.findViewById(R.id.rl_activos_agregar);
        rl_activos.setVisibility(View.VISIBLE);
        rl_activos_comment.setVisibility(View.GONE);
    }
    /**
     * The reverse swap: the agregar sub-form is shown for origin ticket.
     */
    public void hideAsignarActivos(View view){
        LinearLayout rl_activos = (LinearLayout) view.findViewById(R.id.rl_activos_asignar);
        LinearLayout rl_activos_comment = (LinearLayout) view.findViewById(R.id.rl_activos_agregar);
        rl_activos.setVisibility(View.GONE);
        rl_activos_comment.setVisibility(View.VISIBLE);
    }
    /**
     * Hides the whole activos block for users without the activos permission.
     */
    public void hideActivos(View view){
        RelativeLayout rl_activos = (RelativeLayout) view.findViewById(R.id.rl_activos);
        rl_activos.setVisibility(View.GONE);
    }
    /**
     * Hides both the materials block and its inner form. Setting rl_mat to GONE lets the close
     * check pass without any materials.
     */
    public void hideMateriales(View view){
        RelativeLayout rl_materials = (RelativeLayout) view.findViewById(R.id.rl_materials);
        rl_materials.setVisibility(View.GONE);
        rl_mat.setVisibility(View.GONE);
    }
    /**
     * Same as hideMateriales for viaticos. rl_via being GONE satisfies the viatico half of the
     * close check.
     */
    public void hideViaticos(View view){
        RelativeLayout rl_viaticos = (RelativeLayout) view.findViewById(R.id.rl_viaticos);
        rl_viaticos.setVisibility(View.GONE);
        rl_via.setVisibility(View.GONE);
    }
    /**
     * Hides the editing areas for supervisors: header buttons, comment box, access options and
     * both form blocks.
     */
    public void hideViews(View view){
        LinearLayout l_head_buttons = (LinearLayout) view.findViewById(R.id.l_head_buttons);
        l_head_buttons.setVisibility(View.GONE);
        RelativeLayout rl_etext = (RelativeLayout) view.findViewById(R.id.rl_etext);
        rl_etext.setVisibility(View.GONE);
        View l_accesos_i = view.findViewById(R.id.l_accesos_i);
        l_accesos_i.setVisibility(View.GONE);
        LinearLayout l_form_1 = (LinearLayout) view.findViewById(R.id.l_form_1);
        l_form_1.setVisibility(View.GONE);
        LinearLayout l_form = (LinearLayout) view.findViewById(R.id.l_form);
        l_form.setVisibility(View.GONE);
    }
    /***
     * EVENTS / LISTENERS / ACTIONS Methods
     * */

    public void configureFollowingView(View view) {
        // The root view is kept because asynchronous response handlers call the configure methods
        // after this method has returned.
        rootView_fragment = view;
        listtoshow =  (RelativeLayout) view.findViewById(R.id.rl_listtoshow);
        listToShow = (ListView) view.findViewById(R.id.list_toshow);
        showLista = (Button) view.findViewById(R.id.show_followinglist);
        showMaterials = (Button) view.findViewById(R.id.show_following_materials);
        showViatics = (Button) view.findViewById(R.id.show_followingviatics);
        showActivos = (Button) view.findViewById(R.id.show_activos);
        l_buttons_pendiente = (LinearLayout) view.findViewById(R.id.l_buttons_pendiente);
        closelist = (Button) view.findViewById(R.id.closelist);
        // Closing only hides the panel; the adapter stays set until another list replaces it.
        closelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listtoshow.setVisibility(View.GONE);
            }
        });
        showLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list opens only while the button label reads "Mostrar Lista", ignoring case.
                if(showLista.getText().toString().equalsIgnoreCase("Mostrar Lista")){
                    listtoshow.setVisibility(View.VISIBLE);
                    populateFollowingListView();
                }
            }
        });
        // Shows the merged local and server list at once. The request then refreshes
        // materialItemArrayList and repopulates the list when the response arrives.
        showMaterials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listtoshow.setVisibility(View.VISIBLE);
                populateMaterialListView();
                getMaterialesList();
            }
        });
        // Same two-step refresh as materials: local view first, then server reload and repopulate.
        showViatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listtoshow.setVisibility(View.VISIBLE);
                populateViaticsListView();
                getViaticosList();
            }
        });
        // Requests the history for currentActivo, the last activo picked in spinnerActivo. If none
        // was picked, the empty id is sent.
        showActivos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listtoshow.setVisibility(View.VISIBLE);
                getActivosList();
            }
        });
        /**
         *  Pendientes
         * */
        text_causa_pendiente = (EditText) view.findViewById(R.id.descripcion_causa_pendiente);
        // Long-press actions on the field are disabled, and text that is typed goes through the
        // filter.
        text_causa_pendiente.setFilters(new InputFilter[] { filter });
        text_causa_pendiente.setLongClickable(false);
        suspend_button = (Button) view.findViewById(R.id.suspend_button);
        suspend_button_send = (Button) view.findViewById(R.id.suspend_button_send);
        suspend_button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being online but not yet synced blocks the action. When there is no network, the
                // check is skipped and the ticket can still be suspended.
                if(FollowingFormFragment.isConnectingToInternet(getActivity())&&
                        !AppController.getInstance().isUpdatedAlready()){
                    Toast.makeText(getContext(),"Para poder continuar es necesario que sincronices tu información con el servidor." , Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the cause text is checked. The status and causa spinners are read later
                // without a check for an empty selection.
                if(text_causa_pendiente.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Descripción de la causa)", Toast.LENGTH_SHORT).show();
                }else{
                    /** Add the ticket to the suspended list */
                    SharedPreferences preferences = getActivity().getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    String oldArray = preferences.getString("suspend_list","");
                    Log.i("OS_TEST","Suspend ARRAY Count:"+oldArray);
                    // suspend_list stores ticket ids wrapped in dashes and joined with "&&".
                    // Example: "" becomes "-57-", and a later ticket 60 gives "-57-&&-60-". The
                    // dashes keep removeSuspend from matching a ticket id inside another one, such
                    // as 5 inside 57.
                    String stringValues = oldArray + (oldArray.equalsIgnoreCase("")?"":"&&")
                            +"-"+AppController.getInstance().getCurrentTicket().getId_ticket()+"-";
                    editor.putString("suspend_list",stringValues);
                    // Clearing currentFolio and committing happen before finish, so the stored
                    // state is written even though the screen is leaving.
                    editor.putString("currentFolio","");
                    editor.commit();

                    /** Close the current screen */
                    getActivity().finish();
                    // Status 412 is set before tracking, so the later status checks in
                    // changeStatus treat the ticket as suspended.
                    AppController.getInstance().setStatus(412);
                    // trackStatusPendiente copies auxComment into its body at call time, so the
                    // comment must be assigned first.
                    auxComment = text_causa_pendiente.getText().toString();
                    /** Create Tracking for following */
                    trackStatusPendiente();
                    // The pendiente follow-up has origin "P", the chosen status id and the date
                    // trackStatusPendiente just set. Its comment looks like "(PENDIENTE) <causa
                    // description> : <typed cause>".
                    FollowingItem followingItem = new FollowingItem();
                    followingItem.setComentrarioOrigen("P");
                    followingItem.setStatus(Integer.parseInt(statusArray.get(spinnerStatus.getSelectedItemPosition()).getIdItem()));
                    followingItem.setDate(currentDate);
                    followingItem.setComment("(PENDIENTE) "+
                            statusCausaArray.get(spinnerStatusCausa.getSelectedItemPosition()).getDescriptionItem()+" : "+text_causa_pendiente.getText().toString());
                    listener.addFollowingItem(followingItem);
                }
            }
        });
        // Toggles the pendiente panel and flips the label between "Cancelar" and "Pendiente".
        suspend_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(l_buttons_pendiente.getVisibility() == View.GONE){
                    /** Show pendiente view*/
                    l_buttons_pendiente.setVisibility(View.VISIBLE);
                    suspend_button.setText("Cancelar");
                }else{
                    /** Hide pendiente view*/
                    l_buttons_pendiente.setVisibility(View.GONE);
                    suspend_button.setText("Pendiente");
                }
            }
        });
        /**
         * Change status
         */
        changeStatus = (Button) view.findViewById(R.id.status_button);
        changeStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("OS_TEST","STATUS BUTTON "+AppController.getInstance().getStatusInt());
                // Same sync gate as the pendiente button. It applies only while a network is
                // active.
                if(FollowingFormFragment.isConnectingToInternet(getActivity())&&
                        !AppController.getInstance().isUpdatedAlready()){
                    Toast.makeText(getContext(),"Para poder continuar es necesario que sincronices tu información con el servidor." , Toast.LENGTH_LONG).show();
                    return;
                }
                // Only one ticket can be in service at a time. While another is, no status change
                // happens here.
                if(AppController.getInstance().isOtherTicketOnService()){
                    Toast.makeText(getContext(),"Existe otro Ticket en servicio termina el otro ticket para poder comenzar otro" , Toast.LENGTH_LONG).show();
                }else{
                    // A ticket in status 412 or 408 cannot restart until AppController reports
                    // that data has been synced.
                    if(!AppController.getInstance().isUpdatedAlready()&&
                            (AppController.getInstance().getStatusInt() == 412 || AppController.getInstance().getStatusInt() == 408)){
                        Toast.makeText(getContext(),"Para poder iniciar este ticket es necesario que sincronices tu información con el servidor." , Toast.LENGTH_LONG).show();
                    }else {
                        // A plain status change carries no comment, so any text left from a
                        // pendiente action is dropped.
                        auxComment = "";
                        // Closing needs both halves to be settled: at least one viatico counted or
                        // rl_via hidden, and the same for materials. Example: materials_count 2
                        // with rl_via GONE passes. viatics_count 0 with rl_via visible shows the
                        // dialog and returns.
                        if(changeStatus.getText().toString().equalsIgnoreCase("Liberando Servicio")){
                            if((viatics_count > 0 || rl_via.getVisibility() == View.GONE) &&
                                    (materials_count > 0 || rl_mat.getVisibility() == View.GONE)){
                                /** Do Nothing */
                            }else {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("Completa la Información")
                                        .setMessage("Para continuar, por favor seleccione los Materiales y Viáticos asociados, en su caso, indicar que No Aplican (N/A), y una Descripción asociada, gracias.")
                                        .setCancelable(false)
                                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                return;
                            }
                        }
                        // show does not block. The listener's changeToClose runs later, when a
                        // button is tapped. Meanwhile the steps below still run in this same
                        // click.
                        if(changeStatus.getText().toString().equalsIgnoreCase("Liberando Servicio")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Cerrando Servicio");
                            builder.setMessage("¿Cómo desea cerrar el servicio?");
                            builder.setCancelable(false);
                            builder.setNeutralButton("Manual", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    listener.changeToClose(1);
                                }
                            });
                            builder.setPositiveButton("Con firmas electrónicas", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    listener.changeToClose(2);
                                }
                            });
                            builder.show();
                        }
                        /** A suspended or scheduled ticket can only start outside the branch fence */
                        if((AppController.getInstance().getStatusInt() == 412 || AppController.getInstance().getStatusInt() == 408) &&
                                !AppController.getInstance().isOutTheFence()){
                            // Returning here leaves the status, the suspend list and the button
                            // label unchanged.
                            Toast.makeText(getContext(),"Para poder iniciar este ticket es necesario que estes lejos de la sucursal" , Toast.LENGTH_LONG).show();
                            return;
                        }

                        /** Remove from suspend array */
                        AppController.getInstance().removeSuspend("-"+AppController.getInstance().getCurrentTicket().getId_ticket()+"-");
                        // newStatus advances AppController's status and returns the new label,
                        // which later clicks compare against, for example "Liberando Servicio".
                        changeStatus.setText(AppController.getInstance().newStatus());
                        // After the advance, statuses 408 and 413 are not posted. Every other new
                        // status is sent through trackStatus.
                        if(AppController.getInstance().getStatusInt() != 408
                                && AppController.getInstance().getStatusInt() != 413) {
                            trackStatus();
                        }
                        /** Show pendiente button */
                        if(!changeStatus.getText().toString().equalsIgnoreCase("Iniciar Ruta")){
                            suspend_button.setVisibility(View.VISIBLE);
                        }else{
                            suspend_button.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        /**
         * Activar la camara para los viaticos
         */
        photo_followingViatico = (ImageButton) view.findViewById(R.id.viaticos_foto);
        // wichObject must be set before the dispatch so the path later given to
        // setPhotoFollowingPath lands on currentItemViatico.
        photo_followingViatico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            /* This object is for the viatic */
                wichObject = 1;
                listener.dispatchTakePictureIntent(photo_followingViatico,FollowingFormFragment.this);
            }
        });
        /**
         * Activar la camara para los activos
         */
        photo_activos = (ImageButton) view.findViewById(R.id.activos_foto);
        // Routes the next photo path to currentItemActivo.
        photo_activos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** This object is for the activos photo */
                wichObject = 2;
                listener.dispatchTakePictureIntent(photo_activos,FollowingFormFragment.this);
            }
        });

        photos_activos_asignar = (ImageButton) view.findViewById(R.id.activos_asignar_foto);
        // Routes the next photo path to currentItemAsignarActivo.
        photos_activos_asignar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** This object is for the asignar activos photo */
                wichObject = 3;
                listener.dispatchTakePictureIntent(photos_activos_asignar,FollowingFormFragment.this);
            }
        });
        /**
         * Activar la camara para el seguimiento general
         */
        photo_following = (ImageButton) view.findViewById(R.id.following_take_picture);
        // Routes the next photo path to auxFollowing, the general follow-up item.
        photo_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** This object is for the following photo */
                wichObject = 0;
                listener.dispatchTakePictureIntent(photo_following,FollowingFormFragment.this);
            }
        });
        followingListView = (ListView) view.findViewById(R.id.list_following_items);
        followingListViewMaterials = (ListView) view.findViewById(R.id.list_following_materials);
        followingListViewViatics = (ListView) view.findViewById(R.id.list_following_viatics);
        /** Configure Form for following */
        comment_following = (EditText) view.findViewById(R.id.following_comment);
        // The follow-up comment gets the same character filter and has no long-press menu.
        comment_following.setFilters(new InputFilter[] { filter });
        comment_following.setLongClickable(false);
        add_following = (ImageButton) view.findViewById(R.id.following_add);
        /** Configure buttons for materials and viatics */
        add_materials = (Button) view.findViewById(R.id.add_material);
        viaticos_norequeridos = (Button) view.findViewById(R.id.viatico_no_requerido);
        materiales_norequeridos = (Button) view.findViewById(R.id.material_no_requerido);
        materiales_requeridos = (Button) view.findViewById(R.id.show_materials_again);
        viaticos_requeridos = (Button) view.findViewById(R.id.show_viatics_again);
        rl_mat = (RelativeLayout) view.findViewById(R.id.fragment_rl_material);
        title_mat = (TextView) view.findViewById(R.id.textmaterial);
        // Reopens the material form and hides this button again. materials_count is not changed.
        materiales_requeridos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_mat.setVisibility(View.VISIBLE);
                title_mat.setText("Materiales:");
                materiales_requeridos.setVisibility(View.GONE);
            }
        });
        // Posts a follow-up with origin "M" and hides rl_mat. This satisfies the material half of
        // the close check without adding any material.
        materiales_norequeridos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minutes-precision date, the same format add_following stamps.
                // populateFollowingListView compares against this form when pruning.
                String currentDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                auxFollowing.setComment("Materiales no Requeridos");
                auxFollowing.setDate(currentDate);
                auxFollowing.setComentrarioOrigen("M");
                auxFollowing.setStatus(AppController.getInstance().getStatus());
                listener.addFollowingItem(auxFollowing);
                rl_mat.setVisibility(View.GONE);
                title_mat.setText("Materiales no requeridos");
                materiales_requeridos.setVisibility(View.VISIBLE);
            }
        });
        rl_via = (RelativeLayout) view.findViewById(R.id.rl_fragment_via);
        title_via = (TextView) view.findViewById(R.id.textvia);
        // Reopens the viatico form and hides this button again.
        viaticos_requeridos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_via.setVisibility(View.VISIBLE);
                title_via.setText("Viáticos:");
                viaticos_requeridos.setVisibility(View.GONE);

            }
        });
        // Posts a "Viáticos no Requeridos" follow-up and hides rl_via, which satisfies the viatico
        // half of the close check.
        viaticos_norequeridos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                auxFollowing.setComment("Viáticos no Requeridos");
                auxFollowing.setDate(currentDate);
                auxFollowing.setStatus(AppController.getInstance().getStatus());
                listener.addFollowingItem(auxFollowing);
                // A fresh item keeps a later comment or photo from reusing this one.
                auxFollowing = new FollowingItem();
                rl_via.setVisibility(View.GONE);
                title_via.setText("Viáticos no requeridos");
                viaticos_requeridos.setVisibility(View.VISIBLE);
            }
        });
        add_viaticos = (Button) view.findViewById(R.id.add_viatico);
        quantity_material = (EditText) view.findViewById(R.id.quantity_material);
        importe_viatico = (EditText) view.findViewById(R.id.importe_viatico);
        chargeClient = (CheckBox) view.findViewById(R.id.checkbox_cliente);
        chargeInterno = (CheckBox) view.findViewById(R.id.checkbox_interno);
        accesoInterno = (CheckBox) view.findViewById(R.id.checkbox_acceso_interno);
        accesoPublico = (CheckBox) view.findViewById(R.id.checkbox_acceso_publico);
        checkbox_activo_cliente = (CheckBox) view.findViewById(R.id.checkbox_activo_cliente);
        checkbox_activo_ticket = (CheckBox) view.findViewById(R.id.checkbox_activo_ticket);
        checkbox_activo_resguardo = (CheckBox) view.findViewById(R.id.checkbox_activo_resguardo);
        // All three origins start unchecked, so valueOrigenActivo stays 0 and both add buttons
        // reject input until an origin is chosen.
        checkbox_activo_resguardo.setChecked(false);
        checkbox_activo_ticket.setChecked(false);
        checkbox_activo_cliente.setChecked(false);
        // Resguardo sets origin 3 and reloads the activo categories. Rebinding that spinner fires
        // a selection, which requests activos with the new ORIGENACTIVOS.
        checkbox_activo_resguardo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Unchecking the other two fires their listeners with checked false, and they do
                // nothing in that case.
                if(checked){
                    checkbox_activo_ticket.setChecked(false);
                    checkbox_activo_cliente.setChecked(false);
                    valueOrigenActivo = 3;
                    showAsignarActivos(rootView_fragment);
                    getCatalogoCategoriaActivos();
                }
            }
        });
        // Ticket origin sets 1 and shows the agregar sub-form instead of the asignar one.
        checkbox_activo_ticket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    checkbox_activo_resguardo.setChecked(false);
                    checkbox_activo_cliente.setChecked(false);
                    valueOrigenActivo = 1;
                    hideAsignarActivos(rootView_fragment);
                    getCatalogoCategoriaActivos();
                }
            }
        });
        // Cliente origin sets 2 and, like resguardo, shows the asignar sub-form.
        checkbox_activo_cliente.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    checkbox_activo_resguardo.setChecked(false);
                    checkbox_activo_ticket.setChecked(false);
                    valueOrigenActivo = 2;
                    showAsignarActivos(rootView_fragment);
                    getCatalogoCategoriaActivos();
                }
            }
        });
        accesoInterno.setChecked(false);
        accesoPublico.setChecked(false);
        chargeClient.setChecked(false);
        // Charging defaults to interno.
        chargeInterno.setChecked(true);
        // Checking one charge box clears the other. Tapping a checked box clears it, so both can
        // end unchecked. add_materials then records the material as not charged to the client.
        chargeClient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    chargeInterno.setChecked(false);
                }
            }
        });
        chargeInterno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    chargeClient.setChecked(false);
                }
            }
        });
        // Access boxes follow the same exclusion. add_following needs at least one of them checked
        // and sends "I" for interno, otherwise "P".
        accesoPublico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    accesoInterno.setChecked(false);
                }
            }
        });
        accesoInterno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    accesoPublico.setChecked(false);
                }
            }
        });
        comentariosActivos = (EditText) view.findViewById(R.id.comentarios_activos);
        comentariosActivosAsignar = (EditText) view.findViewById(R.id.comentarios_activos_asignar);
        desripcionViatico = (EditText) view.findViewById(R.id.descripcion_viatico_et);
        // The viatico description is filtered. comentariosActivos and comentariosActivosAsignar
        // are not.
        desripcionViatico.setFilters(new InputFilter[] { filter });
        desripcionViatico.setLongClickable(false);
        add_activo_asignar = (Button) view.findViewById(R.id.add_activo_asignar);
        // Checks run in order and stop at the first failure: origin, comments, then the activo
        // spinner. An entry containing "---" is treated as no selection. An empty activos catalog
        // skips the activo check.
        add_activo_asignar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(valueOrigenActivo == 0
                        ){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Origen)", Toast.LENGTH_SHORT).show();
                }else if(comentariosActivosAsignar.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Comentarios)", Toast.LENGTH_SHORT).show();
                }else if(AppController.getInstance().getCatalogos().getCatalogoActivos().size() > 0 &&
                        AppController.getInstance().getCatalogos().getCatalogoActivos().get(spinnerActivo.getSelectedItemPosition()).getDescriptionItem().contains("---")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Activo)", Toast.LENGTH_SHORT).show();
                }else{
                    /** All correctly selected */
                    currentItemAsignarActivo.setId_ticket(AppController.getInstance().getCurrentTicket().getId_ticket());
                    currentItemAsignarActivo.setId_Activo_Serie(currentActivo);
                    currentItemAsignarActivo.setComentarios(comentariosActivosAsignar.getText().toString());
                    listener.addActivoAsignarItem(currentItemAsignarActivo);
                    spinnerActivo.setSelection(0);
                    comentariosActivosAsignar.setText("");
                    photos_activos_asignar.setImageResource(R.drawable.ic_camera_alt_white_48dp);
                    // Records "<ticket>-<activo>" in AppController's assigned list. The refresh
                    // below leaves out any id matching that key, so the assigned activo leaves the
                    // spinner.
                    AppController.getInstance().addAsignados(
                            AppController.getInstance().getCurrentTicket().getId_ticket()+"-"+currentActivo
                    );

                    /** Quito de la lista el que se agrego  y actalizo la lista */
                    getCatalogoActivos();
                }
            }
        });
        add_activo = (Button) view.findViewById(R.id.add_activo);
        // Same checks as the asignar button, plus estado and condiciones. Each catalog's "---"
        // entry counts as no selection when the catalog is not empty.
        add_activo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((valueOrigenActivo == 0
                )){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Origen)", Toast.LENGTH_SHORT).show();
                }else if(comentariosActivos.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Comentarios)", Toast.LENGTH_SHORT).show();
                }else if(AppController.getInstance().getCatalogos().getCatalogoActivos().size() > 0 &&
                        AppController.getInstance().getCatalogos().getCatalogoActivos().get(spinnerActivo.getSelectedItemPosition()).getDescriptionItem().contains("---")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Activo)", Toast.LENGTH_SHORT).show();
                }else if(AppController.getInstance().getCatalogos().getCatalogoEstadoActivos().size() > 0 &&
                        AppController.getInstance().getCatalogos().getCatalogoEstadoActivos().get(spinnerEstadoActivo.getSelectedItemPosition()).getDescriptionItem().contains("---")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Estado Activos)", Toast.LENGTH_SHORT).show();
                }else if(AppController.getInstance().getCatalogos().getCatalogoCondicionesEstadoActivos().size() > 0 &&
                        AppController.getInstance().getCatalogos().getCatalogoCondicionesEstadoActivos().get(spinnerCondicionesEstadoActivo.getSelectedItemPosition()).getDescriptionItem().contains("---")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Condiciones Activos)", Toast.LENGTH_SHORT).show();
                }else{
                    /** All correctly selected */
                    currentItemActivo.setId_ticket(AppController.getInstance().getCurrentTicket().getId_ticket());
                    currentItemActivo.setId_Activo_Serie(currentActivo);
                    currentItemActivo.setId_estado_Activo(currentEstadoActivo);
                    currentItemActivo.setId_condiciones_estado(currentCondicionesEstadoActivo);
                    currentItemActivo.setComentarios(comentariosActivos.getText().toString());
                    listener.addActivoItem(currentItemActivo);
                    spinnerActivo.setSelection(0);
                    comentariosActivos.setText("");
                    photo_activos.setImageResource(R.drawable.ic_camera_alt_white_48dp);
                }
            }
        });

        // Requires an importe and a viatico type other than "---".
        add_viaticos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(importe_viatico.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Importe)", Toast.LENGTH_SHORT).show();
                }else if(AppController.getInstance().getCatalogos().getCatalogoViatico().get(spinnerViatico.getSelectedItemPosition()).getDescriptionItem().equalsIgnoreCase("---")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Tipo)", Toast.LENGTH_SHORT).show();
                }else{
                    /** All correctly selected */
                    viatics_count++;
                    currentItemViatico.setImporte(importe_viatico.getText().toString());
                    currentItemViatico.setDescription(desripcionViatico.getText().toString());
                    // The catalog entry is attached only after the type spinner has reported a
                    // selection.
                    if(!currentViatico.equalsIgnoreCase(""))
                        currentItemViatico.setItemViatico(AppController.getInstance().getCatalogos().getCatalogoViatico().get(spinnerViatico.getSelectedItemPosition()));
                    importe_viatico.setText("");
                    photo_followingViatico.setImageResource(R.drawable.ic_camera_alt_white_48dp);
                    listener.addViaticoItem(currentItemViatico);
                    /** Viatico has been added reset the currentItem */
                    currentItemViatico = new ViaticoItem();
                    /** Reset viatico tipo */
                    spinnerViatico.setSelection(0);
                    desripcionViatico.setText("");
                    // Once a viatico is added, "no requerido" is no longer offered.
                    viaticos_norequeridos.setVisibility(View.GONE);
                }
            }
        });
        // Requires a quantity and a material. A selected position below 0 means the spinner has no
        // adapter or no rows, and the material check fails then.
        add_materials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(quantity_material.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Cantidad)", Toast.LENGTH_SHORT).show();
                }else if(spinnerMateriales.getSelectedItemPosition() < 0 ||
                        AppController.getInstance().getCatalogos().getCatalogoMateriales().get(spinnerMateriales.getSelectedItemPosition()).getDescriptionItem().equalsIgnoreCase("---")){
                    Toast.makeText(getActivity(), "Llena los campos correspondientes (Material)", Toast.LENGTH_SHORT).show();
                }else{
                    /** All correctly selected */
                    materials_count++;
                    currentItemMaterial = new MaterialItem();
                    currentItemMaterial.setChargeCliente(chargeClient.isChecked());
                    currentItemMaterial.setQuantity(quantity_material.getText().toString());
                    // Materials carry a date without time, unlike follow-ups.
                    currentItemMaterial.setDate(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                    // Each catalog value is attached only when that catalog has rows, so a missing
                    // linea or sublinea leaves the field unset.
                    if(AppController.getInstance().getCatalogos().getCatalogoLinea().size()>0)
                        Log.i("OS_TEST","Add Materiales "+AppController.getInstance().getCatalogos().getCatalogoLinea().get(spinnerLinea.getSelectedItemPosition()).getDescriptionItem());
                    if(AppController.getInstance().getCatalogos().getCatalogoLinea().size()>0)
                        currentItemMaterial.setLinea(AppController.getInstance().getCatalogos().getCatalogoLinea().get(spinnerLinea.getSelectedItemPosition()));
                    if(AppController.getInstance().getCatalogos().getCatalogoMateriales().size()>0)
                        currentItemMaterial.setMaterial(AppController.getInstance().getCatalogos().getCatalogoMateriales().get(spinnerMateriales.getSelectedItemPosition()));
                    if(AppController.getInstance().getCatalogos().getCatalogoSubLinea().size()>0)
                        currentItemMaterial.setSublinea(AppController.getInstance().getCatalogos().getCatalogoSubLinea().get(spinnerSubLinea.getSelectedItemPosition()));
                    listener.addMaterialItem(currentItemMaterial);
                    /** Materiales quantity added clean the views
                     * Reset quantity
                     * Reset tipo spinner
                     * */
                    quantity_material.setText("");
                    // Resetting tipo to position 0 fires its selection listener, which requests
                    // lineas again and clears the downstream ids.
                    spinnerTipo.setSelection(0);
                    materiales_norequeridos.setVisibility(View.GONE);
                }
            }
        });
        // Needs non-empty text and one access box. Example: text "ok" with neither box checked
        // shows the not_text toast and sends nothing.
        add_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = comment_following.getText().toString();
                auxComment = text;
                String currentDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                if(!text.equalsIgnoreCase("") && (accesoPublico.isChecked() || accesoInterno.isChecked())){
                    auxFollowing.setComment(text);
                    auxFollowing.setDate(currentDate);
                    // Origin "S" marks a plain follow-up, unlike "M" for materials not required
                    // and "P" for pendiente.
                    auxFollowing.setComentrarioOrigen("S");
                    auxFollowing.setStatus(AppController.getInstance().getStatus());
                    auxFollowing.setAcceso(accesoInterno.isChecked()?"I":"P");
                    // The two-argument listener call also receives the local list from the last
                    // time the follow-up list was shown, or null if it was never shown.
                    listener.addFollowingItem(auxFollowing,followingItemArrayList);
                    comment_following.setText("");
                    photo_following.setImageResource(R.drawable.ic_camera_alt_white_48dp);
                    /** Create new empty following item */
                    auxFollowing = new FollowingItem();
                }else{
                    Log.i("Os_test",""+accesoPublico.isChecked()+" "+accesoInterno.isChecked());
                    Toast.makeText(getContext(), getString(R.string.not_text),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The spinner fields are assigned before getCatalogos queues any request, so the response
        // handlers that bind adapters find them set.
        spinnerTipo = (Spinner) view.findViewById(R.id.material_tipo_spinner);
        spinnerLinea = (Spinner) view.findViewById(R.id.material_line_spinner);
        spinnerSubLinea = (Spinner) view.findViewById(R.id.material_subaccount_spinner);
        spinnerMateriales = (Spinner) view.findViewById(R.id.material_spinner);
        spinnerViatico = (Spinner) view.findViewById(R.id.viatico_spinner);
        spinnerCategoriaActivo = (Spinner) view.findViewById(R.id.categoria_activos_spinner);
        spinnerActivo = (Spinner) view.findViewById(R.id.activos_spinner);
        spinnerEstadoActivo = (Spinner) view.findViewById(R.id.activos_estado_spinner);
        spinnerCondicionesEstadoActivo = (Spinner) view.findViewById(R.id.activos_condiciones_estado_spinner);
        detalleActivo = (TextView) view.findViewById(R.id.detalle_activo);

        /**
         * Spinners para pendientes
         */

        spinnerStatus = (Spinner) view.findViewById(R.id.spinner_status_pendiente);
        /** Para status de causa*/
        spinnerStatusCausa = (Spinner) view.findViewById(R.id.spinner_status_causa_pendiente);

        // Catalogs, then the server viatico and material lists are requested on entry. The list
        // responses set viatics_count and materials_count before the user tries to close.
        getCatalogos();
        // Para obtener la lista de viaticos al entrar a la pantalla
        getViaticosList();
        // Para obtener la lista de materiales en la pantalla al entrar
        getMaterialesList();

    }

    /**
     * * Configure Spinner for pendientes details
     * */
    public void configureSpinnerPendientes(View view){
        // Called after both the status and the causa responses. Binding the status adapter fires a
        // selection that requests causas. The causa response calls here again, but statusOption is
        // no longer -1, so the status spinner is not rebound and the chain ends.
        SpinnerDetailsAdapter adapter = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,statusArray);
        if(statusOption == -1)
            spinnerStatus.setAdapter(adapter);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new status pick always asks for its causas. statusCausaArray and the causa
                // spinner are replaced when the answer arrives.
                statusOption = position;
                getListStatusCausa();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /** Configuracion de spinner de causa */
        SpinnerDetailsAdapter adapter2 = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,statusCausaArray);
        spinnerStatusCausa.setAdapter(adapter2);
        spinnerStatusCausa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // statusOptionCausa is only recorded. Senders read the spinner's position
                // directly.
                statusOptionCausa = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * ====================================================================================================
     *
     * GET Actions Web methods
     *
     * ======================================================================================================
     */

    public void getListStatus(){
        /** When everything is ready configure the spinnner */
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GET_STATUS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // The list is replaced only after parsing starts. A parse error can leave it
                    // empty while the old spinner adapter keeps pointing to the previous list.
                    statusArray = new ArrayList<CatalogoItem>();
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                statusArray.add(catalogoItem);
                            }
                        }
                    }
                    Log.i("OS_TEST", "CATALOGO PENDIENTE " + statusArray.toString());
                    // Binding happens only after the list is fully built.
                    configureSpinnerPendientes(rootView_fragment);

                }catch (Exception e){
                    Log.i("OS_TEST", "CATALOGO PENDIENTE " + statusArray.toString());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());
                Log.i("OS_TEST", "CATALOGO PENDIENTE " + statusArray.toString());
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The statuses requested are fixed to 412 and 420.
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IDESTATUS\":\"412,420\"}}}";
                Log.i("OS_TEST",   "JSONTOSEND GET "+jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Responses are not cached, so each call fetches fresh data. The timeout is 100000 ms,
        // with Volley's default retry count and backoff.
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads the causas for the status at statusOption. It must run only after a status selection,
     * because getBody indexes statusArray with that position.
     */
    public void getListStatusCausa(){
        /** When everything is ready configure the spinnner */
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GET_STATUS_CAUSA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    statusCausaArray = new ArrayList<CatalogoItem>();
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                statusCausaArray.add(catalogoItem);
                            }
                        }
                    }
                    Log.i("OS_TEST", "CATALOGO CAUSA PENDIENTE " + statusCausaArray.toString());
                    configureSpinnerPendientes(rootView_fragment);

                }catch (Exception e){
                    Log.i("OS_TEST", "CATALOGO CAUSA PENDIENTE " + statusCausaArray.toString());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());
                Log.i("OS_TEST", "CATALOGO PENDIENTE " + statusCausaArray.toString());
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is built when Volley sends the request, so it reflects statusOption at
                // that moment.
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdEstatusTracking\":\""+
                        statusArray.get(statusOption).getIdItem()+"\"}}}";
                Log.i("OS_TEST",   "JSONTOSEND GET "+jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     *
     * ====================================================================================
     * ======================================================================================================
     *
     * GET Actions Web methods
     *
     * ======================================================================================================
     *
     * ======================================================================================================
     * */
    //<editor-fold desc="LOAD CATALOGS ACTIONS">

    /**
     * Loading catalogs
     * ACTIONS
     *  Get material category catalog
     *  Get viaticos catalog
     *  Get pendiente status list
     *  Get activos category catalog
     */
    public void getCatalogos(){
        /** Verify if catalogs exists  */

        if(AppController.getInstance().getCatalogos() == null){
            // Reuses AppController's catalogs when present, so lists loaded earlier survive until
            // their response replaces them.
            catalogos = new Catalogos();
        }else{
            catalogos = AppController.getInstance().getCatalogos();
        }

        /** Call the web service methods for each catalog */
        getCatalogoCategoriaMaterial();
        getCatalogoViaticos();
        getListStatus();
        getCatalogoCategoriaActivos();
    }
    /**============================
     *
     * GET CATALOG ACTIVOS
     * ============================
     * */
    private static String URL_GETCATEGORIAACTIVOS = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetCategoriaActivo";
    private static String URL_GETACTIVOS = "WebServices/WS_HelpDesk/wsMethodHdListado.svc/GetActivos";
    private static String URL_GETESTADOACTIVO = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetEstadoActivo";
    private static String URL_GETCONDICIONESESTADOACTIVO = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetCondicionesEstadoActivo";
    private static String URL_GETDETALLEACTIVO = "WebServices/WS_HelpDesk/wsMethodHdListado.svc/GetDetalleActivo";
    /**
     * Loads activo categories. Binding the category spinner fires a selection that requests
     * activos, estados and condiciones.
     */
    public void getCatalogoCategoriaActivos(){

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETCATEGORIAACTIVOS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    catalogos.setCatalogoCategoriaActivos(new ArrayList<CatalogoItem>());
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                catalogos.addCategoriaActivo(catalogoItem);
                            }
                        }
                    }
                    configureSpinnerCategoriaActivos(rootView_fragment);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\"}}";
                Log.i("OS_TEST",   "SEND JSONTO "+jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Fetches details for currentActivo on the current ticket and writes them into detalleActivo.
     * optString without a default yields an empty string, so a missing field shows as "Marca: "
     * with nothing after it.
     */
    public void getDetalleActivo(){

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETDETALLEACTIVO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: "+URL_GETDETALLEACTIVO+" " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    JSONObject object = rootObject.getJSONObject("detalleActivo");

                    if(object != null) {
                        String text = "Marca: "+object.optString("marca")+
                                "\nModelo: "+object.optString("modelo")+
                                "\nAccesorios: "+object.optString("accesorios");
                        detalleActivo.setText(text);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: "+URL_GETDETALLEACTIVO+" " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IDTICKET\":\""+ AppController.getInstance().getCurrentTicket().getId_ticket() +"\",   \"IDACTIVOSERIE\":\""+currentActivo+"\"}}}\n";
                Log.i("OS_TEST",   "SEND JSONTO "+URL_GETDETALLEACTIVO+" "+ jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads activos for the ticket, the chosen origin and the chosen category. Any id already
     * recorded as assigned to this ticket is left out.
     */
    public void getCatalogoActivos(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETACTIVOS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: "+URL_GETACTIVOS+" " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    catalogos.setCatalogoActivos(new ArrayList<CatalogoItem>());
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                Log.i("OS_TEST","AppController.getInstance().getAsignados() "+AppController.getInstance().getAsignados()+" "+
                                        AppController.getInstance().getCurrentTicket().getId_ticket()+"-"+categoryTypeObject.optString("id",""));
                                /** Skip the activos already assigned to this ticket */
                                if(!AppController.getInstance().getAsignados().contains(AppController.getInstance().getCurrentTicket().getId_ticket()+"-"+categoryTypeObject.optString("id",""))){
                                    catalogos.addActivo(catalogoItem);
                                }
                            }
                        }
                    }
                    configureSpinnerActivos(rootView_fragment);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: "+URL_GETACTIVOS+" " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // valueOrigenActivo is sent as a number; 0 here means no origin box has been
                // checked.
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IDTICKET\":\""
                        + AppController.getInstance().getCurrentTicket().getId_ticket()+"\",\"ORIGENACTIVOS\":\""
                        +valueOrigenActivo+"\",\"IDTIPOACTIVO\":\""+currentCategoriaActivo+"\" }}}\n";
                Log.i("OS_TEST",   "SEND JSONTO "+URL_GETACTIVOS+" "+ jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Loads activo estados. Binding is skipped once a choice exists, so a later reload keeps the
     * user's selection.
     */
    public void getCatalogoEstadoActivos(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETESTADOACTIVO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: "+URL_GETESTADOACTIVO+" " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    catalogos.setCatalogoEstadoActivos(new ArrayList<CatalogoItem>());
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                catalogos.addEstadoActivo(catalogoItem);
                            }
                        }
                    }
                    configureSpinnerEstadosActivos(rootView_fragment);

                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: "+URL_GETESTADOACTIVO+" " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\" }}";
                Log.i("OS_TEST",   "SEND JSONTO "+URL_GETESTADOACTIVO+" "+ jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);

    }
    /**
     * Loads condiciones with the same rebinding rule as estados.
     */
    public void getCatalogoCondicionesEstadoActivos(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETCONDICIONESESTADOACTIVO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: "+URL_GETCONDICIONESESTADOACTIVO+" " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    catalogos.setCatalogoCondicionesEstadoActivos(new ArrayList<CatalogoItem>());
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                catalogos.addCondicionesEstadoActivo(catalogoItem);
                            }
                        }
                    }
                    configureSpinnerCondicionesEstadosActivos(rootView_fragment);

                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: "+URL_GETCONDICIONESESTADOACTIVO+" " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\" }}";
                Log.i("OS_TEST",   "SEND JSONTO "+URL_GETCONDICIONESESTADOACTIVO+" "+ jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);

    }
    /**==========================================
     *
     * GET Catalogo de activos End
     *
     * =======================================
     * */
    /**
     * Get Catalogo de viaticos
     * GetTipoViatico
     * **/
    public void getCatalogoViaticos(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETVIATICOS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    catalogos.setCatalogoViatico(new ArrayList<CatalogoItem>());
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                catalogos.addViatico(catalogoItem);
                            }
                        }
                    }
                    configureSpinnerViatico(rootView_fragment);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\"}}";
                Log.i("OS_TEST",   "SEND JSONTO "+jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Get the lineas for the selected material category
     * GetLinea CatalogoItem - RESPONSE
     */
    public void getCatalogoLinea(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETLINEA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    catalogos.setCatalogoLinea(new ArrayList<CatalogoItem>());
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                catalogos.addLinea(catalogoItem);
                            }
                        }
                    }
                    configureSpinners(rootView_fragment);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdCliente\":\"" +
                        AppController.getInstance().getCurrentTicket().getId_cliente()+"\",\"IdCategoria\":\""+
                        currentTipo+"\"}}}";
                Log.i("OS_TEST",   "SEND JSONTO "+jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Get the sublineas for the selected linea
     * getSubLinea ArrayList<CatalogoItem>
     */
    public void getCatalogoSubLinea(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETSUBLINEA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: "+response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    catalogos.setCatalogoSubLinea(new ArrayList<CatalogoItem>());
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                catalogos.addSublinea(catalogoItem);
                            }
                        }
                    }
                    configureSpinners(rootView_fragment);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdCliente\":\""+
                        AppController.getInstance().getCurrentTicket().getId_cliente()+"\",\"IdCategoria\":\""+currentTipo+"\", \"IdLinea\":\""+currentLinea+"\"}}}";
                Log.i("OS_TEST",   "SEND JSONTO "+jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Get the materials for the selected category, linea and sublinea
     * GetMateriales CatalogoItem - RESPONSE
     */
    public void getCatalogoMateriales(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETMATERIALES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: "+response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    catalogos.setCatalogoMateriales(new ArrayList<CatalogoItem>());
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                catalogos.addMateriales(catalogoItem);
                            }
                        }
                    }
                    configureSpinners(rootView_fragment);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdCliente\":\""+
                        AppController.getInstance().getCurrentTicket().getId_cliente()+"\",\"IdCategoria\":\""+
                        currentTipo+"\",\"IdLinea\":\""+currentLinea+"\",\"IdSubLinea\":\""+currentSubLinea+"\"}}}";
                Log.i("OS_TEST",   "SEND JSONTO "+jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }
    //</editor-fold>
    /**
     *
     * ======================================================================================================
     * ======================================================================================================
     *
     * Spinner Configuration
     * Configuration of the catalogs values on spinners
     *
     * ======================================================================================================
     * ======================================================================================================
     * */
    //<editor-fold desc="Spinner Configuration">
    String currentEstadoActivo = "",currentActivo="",currentCondicionesEstadoActivo="";
    /**
     * Rebinds the activos spinner on every response, since assigned activos are removed from the
     * list. A "---" selection returns early, keeping the previous currentActivo. A real one stores
     * the id and fetches its details.
     */
    public void configureSpinnerActivos(View view){
        AppController.getInstance().setCatalogos(catalogos);
        SpinnerDetailsAdapter adapter = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,AppController.getInstance().getCatalogos().getCatalogoActivos());
        spinnerActivo.setAdapter(adapter);
        ((BaseAdapter)spinnerActivo.getAdapter()).notifyDataSetChanged();
        spinnerActivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if((AppController.getInstance().getCatalogos().getCatalogoActivos() != null )&&
                        (AppController.getInstance().getCatalogos().getCatalogoActivos().size() > 0)){
                    if(AppController.getInstance().getCatalogos().getCatalogoActivos().get(position).getDescriptionItem().contains("---"))
                        return;

                    currentActivo = AppController.getInstance().getCatalogos().getCatalogoActivos().get(position).getIdItem();
                    Log.i("OS_TEST","currentActivo "+currentActivo+" catalogo "+AppController.getInstance().getCatalogos().getCatalogoActivos().toString());
                    getDetalleActivo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The adapter is bound only while no estado has been chosen.
     */
    public void configureSpinnerEstadosActivos(View view){
        AppController.getInstance().setCatalogos(catalogos);
        SpinnerDetailsAdapter adapter = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,AppController.getInstance().getCatalogos().getCatalogoEstadoActivos());
        if((AppController.getInstance().getCatalogos().getCatalogoEstadoActivos() != null )&&
                (currentEstadoActivo.equalsIgnoreCase(""))){
            spinnerEstadoActivo.setAdapter(adapter);
        }
        spinnerEstadoActivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if((AppController.getInstance().getCatalogos().getCatalogoEstadoActivos() != null )&&
                        (AppController.getInstance().getCatalogos().getCatalogoEstadoActivos().size() > 0)){

                    // Storing the id stops later calls from rebinding this spinner.
                    currentEstadoActivo = AppController.getInstance().getCatalogos().getCatalogoEstadoActivos().get(position).getIdItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The adapter is bound only while no condición has been chosen.
     */
    public void configureSpinnerCondicionesEstadosActivos(View view){
        AppController.getInstance().setCatalogos(catalogos);
        SpinnerDetailsAdapter adapter = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,AppController.getInstance().getCatalogos().getCatalogoCondicionesEstadoActivos());
        if((AppController.getInstance().getCatalogos().getCatalogoCondicionesEstadoActivos() != null )&&
                (currentCondicionesEstadoActivo.equalsIgnoreCase(""))){
            spinnerCondicionesEstadoActivo.setAdapter(adapter);
        }
        spinnerCondicionesEstadoActivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if((AppController.getInstance().getCatalogos().getCatalogoCondicionesEstadoActivos() != null )&&
                        (AppController.getInstance().getCatalogos().getCatalogoCondicionesEstadoActivos().size() > 0)){

                    currentCondicionesEstadoActivo = AppController.getInstance().getCatalogos().getCatalogoCondicionesEstadoActivos().get(position).getIdItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Always rebinds. Every category selection, including the one fired by binding, queues three
     * requests: activos, estados and condiciones.
     */
    public void configureSpinnerCategoriaActivos(View view){
        AppController.getInstance().setCatalogos(catalogos);
        SpinnerDetailsAdapter adapter = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,AppController.getInstance().getCatalogos().getCatalogoCategoriaActivos());
        spinnerCategoriaActivo.setAdapter(adapter);
        spinnerCategoriaActivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i("OS_TEST","ACTIVOS CATEGORIA ACTIVOS "+ AppController.getInstance().getCatalogos().getCatalogoCategoriaActivos().toString());
                if((AppController.getInstance().getCatalogos().getCatalogoCategoriaActivos() != null )&&
                        (AppController.getInstance().getCatalogos().getCatalogoCategoriaActivos().size() > 0)){
                    currentCategoriaActivo = AppController.getInstance().getCatalogos().getCatalogoCategoriaActivos().get(position).getIdItem();
                    getCatalogoActivos();
                    getCatalogoEstadoActivos();
                    getCatalogoCondicionesEstadoActivos();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rebinding stops once currentViatico is set, so a second catalog response keeps the chosen
     * type.
     */
    public void configureSpinnerViatico(View view){
        AppController.getInstance().setCatalogos(catalogos);
        SpinnerDetailsAdapter adapter = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,AppController.getInstance().getCatalogos().getCatalogoViatico());
        if((AppController.getInstance().getCatalogos().getCatalogoViatico() != null )&&
                (currentViatico.equalsIgnoreCase(""))){
            spinnerViatico.setAdapter(adapter);
        }
        spinnerViatico.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if((AppController.getInstance().getCatalogos().getCatalogoViatico() != null )&&
                        (AppController.getInstance().getCatalogos().getCatalogoViatico().size() > 0)){

                    currentViatico = AppController.getInstance().getCatalogos().getCatalogoViatico().get(position).getIdItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Configure the material spinners: tipo, linea, sublinea and materiales
     * */
    public void configureSpinners(View view){
        AppController.getInstance().setCatalogos(catalogos);
        SpinnerDetailsAdapter adapter = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,AppController.getInstance().getCatalogos().getCatalogoTipoMaterial());
        if((AppController.getInstance().getCatalogos().getCatalogoTipoMaterial() != null )&&
                (currentTipo.equalsIgnoreCase(""))){
            spinnerTipo.setAdapter(adapter);
        }
        spinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if((AppController.getInstance().getCatalogos().getCatalogoTipoMaterial() != null )&&
                        (AppController.getInstance().getCatalogos().getCatalogoTipoMaterial().size() > 0)){

                    // currentTipo is set before getCatalogoLinea is queued, and that request's
                    // body reads it.
                    currentTipo = AppController.getInstance().getCatalogos().getCatalogoTipoMaterial().get(position).getIdItem();
                    /** Get linea  */
                    getCatalogoLinea();


                }
                /** For the other spinners set the values empty */
                currentLinea = "";
                currentSubLinea = "";
                currentMaterial = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        SpinnerDetailsAdapter adapterlinea = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,AppController.getInstance().getCatalogos().getCatalogoLinea());
        if((AppController.getInstance().getCatalogos().getCatalogoLinea() != null) && currentLinea.equalsIgnoreCase("")){
            spinnerLinea.setAdapter(adapterlinea);
        }
        spinnerLinea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if((AppController.getInstance().getCatalogos().getCatalogoLinea() != null )&&
                        (AppController.getInstance().getCatalogos().getCatalogoLinea().size() > 0)){
                    // The linea id is stored before the sublinea request reads it in getBody.
                    currentLinea = AppController.getInstance().getCatalogos().getCatalogoLinea().get(position).getIdItem();
                    /** Get SubLinea */
                    getCatalogoSubLinea();
                }
                currentSubLinea = "";
                currentMaterial = "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SpinnerDetailsAdapter adapterSubLinea = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,AppController.getInstance().getCatalogos().getCatalogoSubLinea());
        if((AppController.getInstance().getCatalogos().getCatalogoSubLinea() != null )&&
                (currentSubLinea.equalsIgnoreCase(""))){
            spinnerSubLinea.setAdapter(adapterSubLinea);

        }
        spinnerSubLinea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if((AppController.getInstance().getCatalogos().getCatalogoSubLinea() != null )&&
                        (AppController.getInstance().getCatalogos().getCatalogoSubLinea().size() > 0)){
                    // The sublinea id feeds the materials request.
                    currentSubLinea = AppController.getInstance().getCatalogos().getCatalogoSubLinea().get(position).getIdItem();
                    /** Get Materiales Items */
                    getCatalogoMateriales();
                }
                currentMaterial = "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SpinnerDetailsAdapter adapterMateriales = new SpinnerDetailsAdapter(getActivity(),R.layout.item_spinner,R.id.description_item,AppController.getInstance().getCatalogos().getCatalogoMateriales());
        // The materials spinner is emptied first and filled again only while currentMaterial is
        // empty. Until then, add_materials sees position -1 and rejects the add.
        spinnerMateriales.setAdapter(null);
        if((AppController.getInstance().getCatalogos().getCatalogoMateriales() != null )&&
                (currentMaterial.equalsIgnoreCase(""))){
            spinnerMateriales.setAdapter(adapterMateriales);
        }
        spinnerMateriales.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if((AppController.getInstance().getCatalogos().getCatalogoMateriales() != null )&&
                        (AppController.getInstance().getCatalogos().getCatalogoMateriales().size() > 0)){
                    currentMaterial = AppController.getInstance().getCatalogos().getCatalogoMateriales().get(position).getIdItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }
    //</editor-fold>

    /**
     * Populate Related Views
     * in charge of update all the related views, following or materials.
     * */

    /**
     * Funcion para llenar la vista del seguimiento general.
     * */
    public void populateFollowingListView(){
        followingItemArrayList =  new ArrayList<>();
        SharedPreferences preferences = getContext().getSharedPreferences("HelpDesk",
                Context.MODE_PRIVATE);
        String jsonString = preferences.getString("following_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),"");
        Log.i("OS_TEST","POPULATE following_list"+AppController.getInstance().getCurrentTicket().getId_ticket()+"   json "+jsonString);
        String [] currentArray = preferences.getString("following_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),"").split("&&");
        Log.i("OS_TEST","POPULATE Count "+currentArray.length);
        Log.i("OS_TEST","LISTA PARA FOLLOWING LOCAL "+preferences.getString("following_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),""));
        ArrayList<String> compareArray = new ArrayList<>();
        for(String item: currentArray){
            if(!item.equalsIgnoreCase("")) {
                // followingItemArrayList is filled before pruning, so it includes entries that are
                // about to be removed.
                FollowingItem followingItem = FollowingItem.parseJSON(item);
                followingItemArrayList.add(followingItem);
                compareArray.add(item);
            }
        }
        Log.i("OS_TEST","ELEMENTOS  DE LA LISTA "+compareArray);
        /** Se remueven de la lista local los registros que ya regresa el webservice */
        ArrayList<FollowingItem> shownList = AppController.getInstance().getTicketDetalleResponse() == null ? new ArrayList<FollowingItem>()
                : new ArrayList<>(AppController.getInstance().getTicketDetalleResponse().getFollowingItemArrayList());
        for(int x = 0; x < shownList.size() ; x++){
            // Drops the last three characters of each server date. A value like dd/MM/yyyy
            // HH:mm:ss then matches the dd/MM/yyyy HH:mm stamp local entries carry, through
            // contains.
            cleanFollowingListFromSharedPreferences(
                    shownList.get(x).getDate().substring(0,
                            shownList.get(x).getDate().length()-3),
                    compareArray
            );
        }
        Log.i("OS_TEST","ELEMENTOS QUE NO SE REMOVIERON DE LA LISTA "+compareArray);
        /** INSERTAR LA NUEVA LISTA EN SHAREDPREFERENCES - Lo que no se removio, lo guardo nuevamente.*/
        Log.i("OS_TEST","CURRENT TICKET "+AppController.getInstance().getCurrentTicket().getId_ticket()+" folio "+AppController.getInstance().getCurrentFolio());
        SharedPreferences.Editor editor = preferences.edit();
        String stringValues = "";
        String def = "";
        // Joins the remaining entries with "&&", with no separator before the first. Example: [a,
        // b] becomes "a&&b" and an empty list becomes "".
        for(int x = 0; x< compareArray.size(); x++) {
            stringValues+=def+compareArray.get(x);
            def="&&";
        }

        Log.i("OS_TEST","LISTA PARA FOLLOWING LOCAL "+stringValues);
        editor.putString("following_list"+AppController.getInstance().getCurrentTicket().getId_ticket(), stringValues);
        editor.commit();
        /** INICIO CONVERSION A ARRAYLIST PARA FOLLOWING LIST LOCAL*/
        String [] currentArray2 = preferences.getString("following_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),"").split("&&");
        for(String item: currentArray2){
            if(!item.equalsIgnoreCase("")) {
                FollowingItem followingItem = FollowingItem.parseJSON(item);
                shownList.add(followingItem);
            }
        }
        /** FIN CONVERSION A ARRAYLIST PARA FOLLOWING LIST LOCAL*/

        listToShow.setAdapter(new FollowingListAdapter(getContext(),shownList));
        /** If no hay elementos en la lista, mostrar un toast con advertencia*/
        if(followingItemArrayList.size() == 0){
            Toast.makeText(getContext(),"No hay eventos almacenados en el dispositivo", Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Funcion para llenar la vista de materiales.
     * */
    public void populateMaterialListView(){
        SharedPreferences preferences = getContext().getSharedPreferences("HelpDesk",
                Context.MODE_PRIVATE);
        String [] currentArray = preferences.getString("material_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),"").split("&&");
        Log.i("OS_TEST","POPULATE Count Material "+currentArray.length);
        Log.i("OS_TEST","LISTA PARA MATERIAL LOCAL "+preferences.getString("material_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),""));
        ArrayList<String> compareArray = new ArrayList<>();
        for(String item: currentArray){
            if(!item.equalsIgnoreCase("")) {
                compareArray.add(item);
            }
        }
        Log.i("OS_TEST","ELEMENTOS DE LA LISTA "+compareArray);
        /** Se remueven de la lista local los registros que ya regresa el webservice */
        for(int x = 0; x < materialItemArrayList.size() ; x++){
            cleanMaterialListFromSharedPreferences(
                    materialItemArrayList.get(x).textForCompare(),
                    compareArray
            );
        }
        Log.i("OS_TEST","ELEMENTOS QUE NO SE REMOVIERON DE LA LISTA "+compareArray);
        /** INSERTAR LA NUEVA LISTA EN SHAREDPREFERENCES - Lo que no se removio, lo guardo nuevamente.*/
        SharedPreferences.Editor editor = preferences.edit();
        String stringValues = "";
        String def = "";
        for(int x = 0; x< compareArray.size(); x++) {
            stringValues+=def+compareArray.get(x);
            def="&&";
        }

        Log.i("OS_TEST","LISTA PARA MATERIAL LOCAL "+stringValues);
        editor.putString("material_list"+AppController.getInstance().getCurrentTicket().getId_ticket(), stringValues);
        editor.commit();

        /** INICIO CONVERSION A ARRAYLIST PARA MATERIAL LIST LOCAL*/
        String [] currentArray2 = preferences.getString("material_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),"").split("&&");
        Log.i("OS_TEST","POPULATE Count Material "+currentArray2.length);
        // Server materials come first, followed by the local ones still pending.
        ArrayList<MaterialItem> shownList = new ArrayList<>(materialItemArrayList);
        for(String item: currentArray2){
            if(!item.equalsIgnoreCase("")) {
                MaterialItem materialItem = MaterialItem.parseJSONForAdapter(item);
                shownList.add(materialItem);
            }
        }
        /** FIN CONVERSION A ARRAYLIST PARA MATERIAL LIST LOCAL*/

        listToShow.setAdapter(new MaterialListAdapter(getContext(),shownList));
        /** If no hay elementos en la lista, mostrar un toast con advertencia*/
        if(shownList.size() == 0){
            Toast.makeText(getContext(),"No hay eventos almacenados en el dispositivo", Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Function recursiva para remover los viaticos de la lista.
     * */
    public void cleanViaticoListFromSharedPreferences(String textCompare, final ArrayList<String> current){
        int removeIndex = 0;
        boolean finishExecution = false;
        boolean found = false;
        for(int counter = 0; counter < current.size() ; counter++){
            if(!found) {
                Log.i("OS_TEST", "TextCompare " + textCompare+" == "+ViaticoItem.parseJSON(current.get(counter)).textForCompare());
                if(ViaticoItem.parseJSON(current.get(counter)).textForCompare().contains("1/1/1")){
                    removeIndex = counter;
                    break;
                }else if(textCompare.equalsIgnoreCase(ViaticoItem.parseJSON(current.get(counter)).textForCompare())){
                    found = true;
                    removeIndex = counter;
                    Log.i("OS_TEST", "DELETE TextCompare " + textCompare+" == "+ViaticoItem.parseJSON(current.get(counter)).textForCompare());
                    break;
                }else if((counter + 1) == current.size()){
                    finishExecution = true;}
            }
        }
        // An empty list ends the recursion, since the loop does not run and no index is removed.
        if(finishExecution||(current.size() == 0))
            return;
        else {
            if (removeIndex != -1)
                current.remove(removeIndex);
            cleanViaticoListFromSharedPreferences(textCompare, current);
        }
    }

    /**
     * Function recursiva para remover los materiales de la lista.
     * */
    public void cleanMaterialListFromSharedPreferences(String textCompare, final ArrayList<String> current){
        int removeIndex = 0;
        boolean finishExecution = false;
        boolean found = false;
        for(int counter = 0; counter < current.size() ; counter++){
            if(!found) {
                Log.i("OS_TEST", "TextCompare " + textCompare+" == "+ MaterialItem.parseJSON(current.get(counter)).textForCompare());
                if(MaterialItem.parseJSON(current.get(counter)).textForCompare().contains("1/1/1")){
                    removeIndex = counter;
                    break;
                }else if(textCompare.equalsIgnoreCase(MaterialItem.parseJSON(current.get(counter)).textForCompare())){
                    found = true;
                    removeIndex = counter;
                    Log.i("OS_TEST", "DELETE TextCompare " + textCompare+" == "+MaterialItem.parseJSON(current.get(counter)).textForCompare());
                    break;
                }else if((counter + 1) == current.size()){
                    finishExecution = true;}
            }
        }
        if(finishExecution||(current.size() == 0))
            return;
        else {
            if (removeIndex != -1)
                current.remove(removeIndex);
            cleanMaterialListFromSharedPreferences(textCompare, current);
        }
    }
    /**
     * Function recursiva para remover los elementos de la lista del seguimiento.
     * */

    public void cleanFollowingListFromSharedPreferences(String date , final ArrayList<String> current){
        Log.i("OS_TEST","date " + date+" LISTA "+ current);
        int removeIndex = 0;
        boolean finishExecution = false;
        boolean found = false;
        for(int counter = 0; counter < current.size() ; counter++){
            if(!found) {
                if(current.get(counter).contains(date)) {
                    found = true;
                    removeIndex = counter;
                    break;
                }else if((counter + 1) == current.size()){
                    finishExecution = true;
                }
            }
        }
        if(finishExecution||(current.size() == 0))
            return;
        else {
            if (removeIndex != -1)
                current.remove(removeIndex);
            cleanFollowingListFromSharedPreferences(date, current);
        }
    }

    /** Activos list view */
    public void populateActivosListView(){
        listToShow.setAdapter(new ActivosListAdapter(getContext(),activoItemArrayList));
        /** If no hay elementos en la lista, mostrar un toast con advertencia*/
        if(activoItemArrayList.size() == 0){
            Toast.makeText(getContext(),"No hay eventos  ", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Funcion para llenar la vista del seguimiento de viaticos.
     * */
    public void populateViaticsListView(){
        SharedPreferences preferences = getContext().getSharedPreferences("HelpDesk",
                Context.MODE_PRIVATE);
        String [] currentArray = preferences.getString("viatico_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),"").split("&&");
        Log.i("OS_TEST","POPULATE Count VIATICO "+currentArray.length);
        Log.i("OS_TEST","LISTA PARA VIATICO LOCAL "+preferences.getString("viatico_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),""));
        ArrayList<String> compareArray = new ArrayList<>();
        for(String item: currentArray){
            if(!item.equalsIgnoreCase("")) {
                compareArray.add(item);
            }
        }
        Log.i("OS_TEST","ELEMENTOS DE LA LISTA "+compareArray);
        /** Se remueven de la lista local los registros que ya regresa el webservice */
        for(int x = 0; x < viaticoItemArrayList.size() ; x++){
            cleanViaticoListFromSharedPreferences(
                    viaticoItemArrayList.get(x).textForCompare(),
                    compareArray
            );
        }
        Log.i("OS_TEST","ELEMENTOS QUE NO SE REMOVIERON DE LA LISTA "+compareArray);
        /** INSERTAR LA NUEVA LISTA EN SHAREDPREFERENCES - Lo que no se removio, lo guardo nuevamente.*/
        SharedPreferences.Editor editor = preferences.edit();
        String stringValues = "";
        String def = "";
        for(int x = 0; x< compareArray.size(); x++) {
            stringValues+=def+compareArray.get(x);
            def="&&";
        }

        Log.i("OS_TEST","LISTA PARA VIATICO LOCAL "+stringValues);
        editor.putString("viatico_list"+AppController.getInstance().getCurrentTicket().getId_ticket(), stringValues);
        editor.commit();

        /** INICIO CONVERSION A ARRAYLIST PARA VIATICO LIST LOCAL*/
        String [] currentArray2 = preferences.getString("viatico_list"+AppController.getInstance().getCurrentTicket().getId_ticket(),"").split("&&");
        ArrayList<ViaticoItem> shownList = new ArrayList<>(viaticoItemArrayList);
        for(String item: currentArray2){
            if(!item.equalsIgnoreCase("")) {
                shownList.add(ViaticoItem.parseJSON(item));
            }
        }
        /** FIN CONVERSION A ARRAYLIST PARA VIATICO LIST LOCAL*/

        listToShow.setAdapter(new ViaticoListAdapter(getContext(),shownList));
        /** If no hay elementos en la lista, mostrar un toast con advertencia*/
        if(shownList.size() == 0){
            Toast.makeText(getContext(),"No hay eventos almacenados en el dispositivo", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Funcion para llenar la vista del seguimiento por defecto.
     * */
    public void populateFollowingView(){
        /** To populate with the last status */
        changeStatus.setText(AppController.getInstance().getStatusString());
        if(AppController.getInstance().getStatusInt() == 414){
            /** WHEN IS ON SIGNING TO CLOSE THE TICKET */
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Cerrando Servicio");
            builder.setMessage("¿Cómo desea cerrar el servicio?");
            builder.setCancelable(false);
            builder.setNeutralButton("Manual", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.changeToClose(1);
                }
            });
            builder.setPositiveButton("Con firmas electrónicas", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.changeToClose(2);
                }
            });
            builder.show();
        }
        /** Show pendiente button */
        if(!changeStatus.getText().toString().equalsIgnoreCase("Iniciar Ruta")){
            suspend_button.setVisibility(View.VISIBLE);
        }else{
            suspend_button.setVisibility(View.GONE);
        }
    }

    /**
     *
     * ====================================================================================
     * ======================================================================================================
     *
     * POST Actions Web methods
     *
     * ======================================================================================================
     *
     * ======================================================================================================
     * */


    /**
     * Sends the current status to AddCasoTracking.
     * When the request fails it is kept in shared preferences ("status_list").
     * */

    private static String URL_TRACKING_STATUS = "WebServices/WS_HelpDesk/wsMethodHd.svc/AddCasoTracking";
    /**
     * Posts the current status with ticket, employee, date and location. Success is detected by
     * the server message text. On any network error, an equivalent body is appended to
     * "status_list", joined by "&&".
     */
    public void trackStatus(){
        Log.i("OS_TEST", "Status " + " Current Status: "+ AppController.getInstance().getStatusInt() );
        /** Get current date*/
        Calendar c = Calendar.getInstance();
        // Locale.US fixes the digits and format of the stored and sent date whatever the device
        // locale is.
        currentDate = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)).format(new Date());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_TRACKING_STATUS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));

                try {
                    JSONObject root = new JSONObject(response);


                    String message = root.optString("mensaje","");
                }catch (Exception e){

                    String message = e.toString();
                }
                // Success is detected by a substring of the raw response, not by the parsed JSON.
                if(response.contains("La operación se realizó con éxito")){
                    /** Mensaje*/
                    Toast.makeText(getActivity(), "Información enviada con éxito",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());
                /** Si la informacion no se envía, se almacena en sharedpreferences */
                String json = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdTicket\":\""+ AppController.getInstance().getCurrentTicket().getId_ticket()
                        +"\",\"IdEmpleado\":\""+ AppController.getInstance().getLoginVO().getId_user()+""+"\",\"IdEstatus\":\""+
                        AppController.getInstance().getStatusInt()+"\",\"comentarios\":\""+auxComment+"\",\"fecha_registro\":\""+currentDate+"\",\"latitud\":\""+
                        AppController.getInstance().getCurrentLatitude()+"\",\"longitud\":\""+
                        AppController.getInstance().getCurrentLongitude()+"\" , \"IdCasoCausa\":\"0\"}}}";
                /** Si lenght != 0 concatenar con separador */
                SharedPreferences preferences = getContext().getSharedPreferences("HelpDesk",
                        Context.MODE_PRIVATE);
                String stringValues = preferences.getString("status_list","");
                Log.i("OS_TEST","LISTA PARA status_list LOCAL "+preferences.getString("status_list",""));
                SharedPreferences.Editor editor = preferences.edit();
                Log.i("OS_TEST","LISTA PARA status_list LOCAL "+stringValues+"&&"+json);
                // Appends with "&&" only when the list already holds entries, matching the
                // separator used for the other stored lists.
                if(!stringValues.equalsIgnoreCase(""))
                    editor.putString("status_list", stringValues+"&&"+json);
                else
                    editor.putString("status_list", json);
                editor.commit();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBody runs when Volley sends the request, not when trackStatus is called.
                auxComment = "";
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdTicket\":\""+ AppController.getInstance().getCurrentTicket().getId_ticket()
                        +"\",\"IdEmpleado\":\""+ AppController.getInstance().getLoginVO().getId_user()+""+"\",\"IdEstatus\":\""+
                        AppController.getInstance().getStatusInt()+"\",\"comentarios\":\""+auxComment+"\",\"fecha_registro\":\""+currentDate+"\",\"latitud\":\""+
                        AppController.getInstance().getCurrentLatitude()+"\",\"longitud\":\""+
                        AppController.getInstance().getCurrentLongitude()+"\" , \"IdCasoCausa\":\"0\"}}}";
                auxComment = "";

                Log.i("OS_TEST", "JSON TO TRACK STATUS " + jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Sends the selected pendiente status and cause to AddCasoTracking.
     * */

    public void trackStatusPendiente(){
        Log.i("OS_TEST", "Status " + " Current Status: "+ AppController.getInstance().getStatusInt() );
        /** Get current date*/
        Calendar c = Calendar.getInstance();
        currentDate = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)).format(new Date());
        final String comentario = auxComment;
        final String[] body = {""};
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_TRACKING_STATUS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));

                try {
                    JSONObject root = new JSONObject(response);


                    String message = root.optString("mensaje","");
                }catch (Exception e){

                    String message = e.toString();
                }
                if(response.contains("La operación se realizó con éxito")){
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());
                /** Si la informacion no se envía, se almacena en sharedpreferences como en trackStatus */
                String stringValues = AppController.getInstance().getPreferences().getString("status_list","");
                // Uses AppController's preferences instead of the fragment context, so storing
                // still works after the activity has finished.
                AppController.getInstance().getPreferences().edit().putString("status_list",
                        stringValues.equalsIgnoreCase("") ? body[0] : stringValues+"&&"+body[0]).commit();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                auxComment = "";
                // Status and causa ids are read from the spinners when the body is built, which
                // happens after the activity's finish was requested.
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdTicket\":\""+ AppController.getInstance().getCurrentTicket().getId_ticket()
                        +"\",\"IdEmpleado\":\""+ AppController.getInstance().getLoginVO().getId_user()+""+"\",\"IdEstatus\":\""+
                        statusArray.get(spinnerStatus.getSelectedItemPosition()).getIdItem()+"\",\"comentarios\":\""+comentario+"\",\"fecha_registro\":\""+currentDate+"\",\"latitud\":\""+
                        AppController.getInstance().getCurrentLatitude()+"\",\"longitud\":\""+
                        AppController.getInstance().getCurrentLongitude()+"\" , \"IdCasoCausa\":\""+statusCausaArray.get(spinnerStatusCausa.getSelectedItemPosition()).getIdItem()+"\"}}}";
                auxComment = "";
                body[0] = jsonString;

                Log.i("OS_TEST", "JSON TO TRACK STATUS " + jsonString);
                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);

    }
    /**
     * Action GetAllCategoria - CatalogoItem - RESPONSE
     *
     * */

    private static String URL_GETCATEGORY = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetAllCategoria";
    private static String URL_GETLINEA = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetLinea";
    private static String URL_GETSUBLINEA = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetSubLinea";
    private static String URL_GETMATERIALES = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetMateriales";
    private static String URL_GETVIATICOS = "WebServices/WS_HelpDesk/wsMethodHd.svc/GetTipoViatico";
    /**
     * Loads material categories for the ticket's client. The response triggers configureSpinners,
     * which starts the tipo, linea, sublinea and material cascade.
     */
    public void getCatalogoCategoriaMaterial(){
        /** Call the web service method for the material categories of the client */
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+ URL_GETCATEGORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    catalogos.setCatalogoTipoMaterial(new ArrayList<CatalogoItem>());
                    JSONArray jsonArray = rootObject.getJSONArray("lista");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                CatalogoItem catalogoItem = new CatalogoItem();
                                catalogoItem.setIdItem(categoryTypeObject.optString("id",""));
                                catalogoItem.setDescriptionItem(categoryTypeObject.optString("descripcion",""));
                                catalogos.addTipoMaterial(catalogoItem);
                            }
                        }
                    }
                    configureSpinners(rootView_fragment);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IDCLIENTE\":\""+
                        AppController.getInstance().getCurrentTicket().getId_cliente()+"\"}}}";
                Log.i("OS_TEST",   "SEND JSONTO "+jsonString);

                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    public String URL_GETVIATICOSLIST = "WebServices/WS_HelpDesk/wsMethodHdListado.svc/GetListadoViatico";
    /**
     * Loads the ticket's viaticos from the server. Each photo path is the base URL plus the
     * evidencia value. viatics_count is set to the server count, and the merged list is refreshed.
     */
    public void getViaticosList(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+ URL_GETVIATICOSLIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    viaticoItemArrayList = new ArrayList<>();
                    JSONArray jsonArray = rootObject.getJSONArray("Viaticos");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                ViaticoItem viaticoItem = new ViaticoItem();

                                viaticoItem.setImporte(categoryTypeObject.optString("importe",""));
                                viaticoItem.setItemViaticoText(categoryTypeObject.optString("tipo",""));
                                viaticoItem.setDescription(categoryTypeObject.optString("descripcion",""));
                                viaticoItem.setPhotoPath(AppController.getInstance().getBaseURL()+categoryTypeObject.optString("evidencia",""));
                                viaticoItemArrayList.add(viaticoItem);
                            }
                        }
                    }
                    // A ticket that already has server viaticos passes the close check without new
                    // adds.
                    viatics_count = viaticoItemArrayList.size();
                    populateViaticsListView();

                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString ="{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdTicket\":\""+
                        AppController.getInstance().getCurrentTicket().getId_ticket()+"\"}}}";
                Log.i("OS_TEST",   "SEND JSONTO "+jsonString);

                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }
    public String URL_GETACTIVOSHISTORICO = "WebServices/WS_HelpDesk/wsMethodHdListado.svc/GetHistoricoActivo";
    ArrayList<ActivoItem> activoItemArrayList;
    /**
     * Loads the history of currentActivo. The key "estatdo" is read exactly as spelled, and each
     * evidence URL is prefixed with the base URL.
     */
    public void getActivosList(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETACTIVOSHISTORICO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    activoItemArrayList = new ArrayList<ActivoItem>();
                    JSONArray jsonArray = rootObject.getJSONArray("lstHistoricoActivo");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                ActivoItem itemActivo = new ActivoItem();
                                itemActivo.setComentarios(categoryTypeObject.optString("comentarios",""));
                                itemActivo.setCondiciones_estado(categoryTypeObject.optString("condiciones_estado",""));
                                itemActivo.setEstado(categoryTypeObject.optString("estatdo",""));
                                itemActivo.setPhotoPath(AppController.getInstance().getBaseURL()
                                        +categoryTypeObject.optString("url_evidencia",""));
                                itemActivo.setTecnico(categoryTypeObject.optString("tecnico",""));
                                itemActivo.setFechaHora(categoryTypeObject.optString("fecha_registro",""));
                                activoItemArrayList.add(itemActivo);
                            }
                        }
                    }

                    populateActivosListView();

                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String categoryJSON = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",";
                categoryJSON += "\"Param\":{";
                categoryJSON += "\"IDACTIVOSERIE\":\"" + currentActivo + "\"";
                categoryJSON +="}}}";
                Log.i("OS_TEST",   "SEND JSONTO "+categoryJSON);
                return categoryJSON.getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Get LISTADOMATERIALES
     * for the current ticket
     */
    public String URL_GETMATERIALESLIST = "WebServices/WS_HelpDesk/wsMethodHdListado.svc/GetListadoMateriales";
    /**
     * Loads the ticket's materials. con_cargo equal to "Sin cargo", ignoring case, means no
     * charge, and any other value, including a missing one, counts as charged. materials_count is
     * set from the result.
     */
    public void getMaterialesList(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppController.getInstance().getBaseURL()+URL_GETMATERIALESLIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\","");
                Log.i("OS_TEST", "Response: " + response.substring(1,response.length()-1));
                response =response.substring(1,response.length()-1);
                try {
                    JSONObject rootObject = new JSONObject(response);
                    materialItemArrayList = new ArrayList<MaterialItem>();
                    JSONArray jsonArray = rootObject.getJSONArray("Materiales");
                    if(jsonArray != null){
                        for(int x = 0 ; x <jsonArray.length(); x++){
                            JSONObject categoryTypeObject = jsonArray.getJSONObject(x);
                            if(categoryTypeObject != null){
                                MaterialItem itemMaterial = new MaterialItem();

                                itemMaterial.setLineaText(categoryTypeObject.optString("linea",""));
                                itemMaterial.setSublineaText(categoryTypeObject.optString("sublinea",""));
                                itemMaterial.setMaterialText(categoryTypeObject.optString("articulo",""));
                                itemMaterial.setChargeCliente(!categoryTypeObject.optString("con_cargo","").equalsIgnoreCase("Sin cargo"));
                                itemMaterial.setQuantity(categoryTypeObject.optString("cantidad",""));
                                itemMaterial.setDate(categoryTypeObject.optString("fecha",""));
                                materialItemArrayList.add(itemMaterial);
                            }
                        }
                    }
                    materials_count = materialItemArrayList.size();
                    populateMaterialListView();

                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("OS_TEST", "EXCEPTION "+ e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String jsonString ="{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdTicket\":\""+
                        AppController.getInstance().getCurrentTicket().getId_ticket()+"\"}}}";
                Log.i("OS_TEST",   "SEND JSONTO "+jsonString);

                return jsonString.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Both lists start non-null so the populate methods can run before the server lists arrive.
     */
    ArrayList<MaterialItem> materialItemArrayList = new ArrayList<>();
    ArrayList<ViaticoItem> viaticoItemArrayList = new ArrayList<>();
    /** CHECK INTERNET CONNECTION */
    public static boolean isConnectingToInternet(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * FRAGMENT INTERFACE TO HANDLE THE ACTIVITY METHODS
     * */
    public interface FollowingFormFragmentListener{
        /**
         * Receives 1 for a manual close or 2 for a close with electronic signatures.
         */
        public void changeToClose(int type);
        /**
         * This fragment is passed with the button. Before each call, wichObject is set so a path
         * later given to setPhotoFollowingPath goes to the right item.
         */
        public void dispatchTakePictureIntent(ImageButton button, FollowingFormFragment fragment);
        public void addFollowingItem(FollowingItem followingItem);
        /**
         * Variant used by add_following that also receives the local follow-up list, which may be
         * null.
         */
        public void addFollowingItem(FollowingItem followingItem, ArrayList<FollowingItem> followingItemArrayList);
        public void addMaterialItem(MaterialItem materialItem);
        public void addViaticoItem(ViaticoItem viaticoItem);
        /**
         * Activo and asignar items are passed as the fragment's current objects, already filled
         * with ticket, activo and comments.
         */
        public void addActivoItem(ActivoItem activoItem);
        public void addActivoAsignarItem(AsignarActivoItem itemActivo);
    }

}
