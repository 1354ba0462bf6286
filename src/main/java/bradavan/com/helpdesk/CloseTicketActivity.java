/*
 * Collects the closing data of the current ticket and posts it to CierreTicket in one request. The
 * causa spinner is filled from the shared catalogs, materials are picked from an autocomplete and
 * gathered in a list, and an optional photo comes from the camera helper shared with
 * TicketActivity. The close button checks causa and contacto before cerrarTicket builds the Param.
 * On success, the ticket's stored lists and the folio in service are dropped, and RESULT_OK tells
 * TicketActivity to finish as well. A current ticket and a session must be set in AppController
 * before this screen opens.
 */
package bradavan.com.helpdesk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import bradavan.com.helpdesk.adapters.MaterialCierreListAdapter;
import bradavan.com.helpdesk.adapters.SpinnerDetailsAdapter;
import bradavan.com.helpdesk.adapters.SuggestionMaterialAdapter;
import bradavan.com.helpdesk.vo.CatalogoItem;
import bradavan.com.helpdesk.vo.CloseItem;
import bradavan.com.helpdesk.vo.MaterialAutoCompleteItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Closing of the current ticket, opened by the seguimiento with the way it closes ("type": 1
 * manual, 2 con firmas electrónicas), which is sent as TipoCierre.
 */
public class CloseTicketActivity extends AppCompatActivity {
    /**
     * A relative path; sendToService puts the base URL in front of it.
     */
    private static String URL_CIERRE = "WebServices/WS_HelpDesk/wsMethodHdAdd.svc/CierreTicket";
    Spinner causa;
    EditText contacto, email, comentario;
    ImageButton foto;
    AutoCompleteTextView material;
    ArrayList<CatalogoItem> causas = new ArrayList<>();
    ArrayList<MaterialAutoCompleteItem> materiales = new ArrayList<>();
    MaterialCierreListAdapter materialesAdapter;
    SuggestionMaterialAdapter suggestionAdapter;
    /**
     * pendingPhoto is the file the camera was asked to write. photoFileName takes it only when the
     * camera reports success, so a cancelled shot keeps the last good photo. typed holds the
     * user's last text for the add-new row.
     */
    String photoFileName = "", pendingPhoto = "", typed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_ticket);
        Toolbar toolbar = (Toolbar) findViewById(R.id.header_home);
        setSupportActionBar(toolbar);
        // Throws if no current ticket is set.
        setTitle("Cierre: " + AppController.getInstance().getCurrentTicket().getFolio());
        if (AppController.getInstance().getCatalogos() != null && AppController.getInstance().getCatalogos().getCatalogoCausa() != null) {
            // Without catalogs, causas stays empty and the close button stops at the Causa check.
            causas = AppController.getInstance().getCatalogos().getCatalogoCausa();
        }
        causa = (Spinner) findViewById(R.id.causa_spinner);
        causa.setAdapter(new SpinnerDetailsAdapter(this, R.layout.item_spinner, R.id.description_item, causas));
        contacto = (EditText) findViewById(R.id.contacto_et);
        email = (EditText) findViewById(R.id.email_et);
        comentario = (EditText) findViewById(R.id.comentario_et);
        foto = (ImageButton) findViewById(R.id.foto_cierre);
        foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name comes back as soon as the camera starts; the file exists only after
                // onActivityResult reports success.
                pendingPhoto = TicketActivity.takePicture(CloseTicketActivity.this, TicketActivity.REQUEST_TAKE_PHOTO);
            }
        });

        materialesAdapter = new MaterialCierreListAdapter(this, materiales);
        ((ListView) findViewById(R.id.materiales_cierre)).setAdapter(materialesAdapter);
        suggestionAdapter = new SuggestionMaterialAdapter(this);
        material = (AutoCompleteTextView) findViewById(R.id.material_autocomplete);
        material.setAdapter(suggestionAdapter);
        material.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isPerformingCompletion is true while a picked suggestion is written into the
                // field, so that text neither starts a search nor overwrites typed. Clearing the
                // field gives length 0 and is skipped too.
                if (s.length() > 0 && !material.isPerformingCompletion()) {
                    typed = s.toString();
                    suggestionAdapter.getSuggestions(typed);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        material.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MaterialAutoCompleteItem item = suggestionAdapter.getItem(position);
                /** Row 0 adds what was typed as a new material */
                if (position == 0) {
                    item.setDescripcion(typed);
                }
                // There is no duplicate check: choosing the same row twice lists the material
                // twice.
                materiales.add(item);
                materialesAdapter.notifyDataSetChanged();
                // Clearing the field readies it for the next material.
                material.setText("");
            }
        });

        findViewById(R.id.cerrar_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A causa whose description contains "---" counts as no choice. With an empty
                // catalog the size check comes first, so get is never called with a bad index.
                // Email and comentario are optional.
                if (causas.size() == 0 || causas.get(causa.getSelectedItemPosition()).getDescriptionItem().contains("---")) {
                    Toast.makeText(CloseTicketActivity.this, "Llena los campos correspondientes (Causa)", Toast.LENGTH_SHORT).show();
                } else if (contacto.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(CloseTicketActivity.this, "Llena los campos correspondientes (Contacto)", Toast.LENGTH_SHORT).show();
                } else {
                    cerrarTicket();
                }
            }
        });
    }

    public void cerrarTicket() {
        final String idTicket = AppController.getInstance().getCurrentTicket().getId_ticket();
        CloseItem closeItem = new CloseItem();
        closeItem.setIdTicket(idTicket);
        closeItem.setIdCasoCausa(causas.get(causa.getSelectedItemPosition()).getIdItem());
        closeItem.setNombreContacto(contacto.getText().toString());
        closeItem.setEmailContacto(email.getText().toString());
        // Day/month/year with 24-hour time from the device clock; Locale.US fixes the digit forms
        // whatever the device language.
        closeItem.setFechaCierre(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date()));
        closeItem.setIdEmpleado(AppController.getInstance().getLoginVO().getId_user());
        closeItem.setComentario(comentario.getText().toString());
        closeItem.setPhotoPath(photoFileName);
        JSONObject param = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Each picked material becomes one object; with none picked, Materiales goes out as an
            // empty array.
            for (MaterialAutoCompleteItem item : materiales) {
                JSONObject object = new JSONObject();
                object.put("id_articulo", item.getId_articulo());
                object.put("descripcion", item.getDescripcion());
                object.put("id_linea", item.getId_linea());
                object.put("id_sublinea", item.getId_sublinea());
                object.put("cantidad", item.getCantidad());
                array.put(object);
            }
            param.put("IdTicket", idTicket);
            param.put("IdEmpleado", closeItem.getIdEmpleado());
            // A missing extra defaults to 1, and the value is sent as a string.
            param.put("TipoCierre", String.valueOf(getIntent().getIntExtra("type", 1)));
            // Parsed back into an object so Cierre nests as JSON instead of as a quoted string.
            param.put("Cierre", new JSONObject(closeItem.getJSONString()));
            param.put("Materiales", array);
            // "" when no photo was taken or the file cannot be read.
            param.put("Foto", AppController.getInstance().photoBase64(photoFileName));
        } catch (Exception e) {
            Log.i("OS_TEST", "ERROR " + e.toString());
        }
        AppController.getInstance().sendToService(URL_CIERRE, AppController.toRequestBody(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The service answers with escaped text, so backslashes are removed before the
                // match.
                response = response.replace("\\", "");
                Log.i("OS_TEST", "Response: " + response);
                if (response.contains("La operación se realizó con éxito")) {
                    /** The ticket is closed: its local lists and the ticket in service go */
                    AppController.getInstance().getPreferences().edit()
                            .remove("following_list" + idTicket)
                            .remove("material_list" + idTicket)
                            .remove("viatico_list" + idTicket)
                            .putString("currentFolio", "")
                            .commit();
                    Toast.makeText(getApplicationContext(), "Ticket cerrado", Toast.LENGTH_SHORT).show();
                    // TicketActivity finishes on this result, so the user does not land back on
                    // the closed ticket.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The form stays filled, so the user can send again.
                    Toast.makeText(CloseTicketActivity.this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());
                Toast.makeText(CloseTicketActivity.this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same request code TicketActivity uses for its own camera calls.
        if (requestCode == TicketActivity.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            photoFileName = pendingPhoto;
            // Shows a reduced preview on the button.
            TicketActivity.setPic(this, photoFileName, foto);
        }
    }
}
