/*
 * Supplies material autocomplete suggestions fetched from a web service. getSuggestions posts the
 * typed text and the current ticket's client id through the app's Volley queue; a response that is
 * unescaped, matches the latest text and carries code 200 is handed to handleTaskReponse, which
 * rebuilds results with a synthetic "+ Agregar material" entry first and notifies the view.
 * getCount, getItem and getView all read results instead of ArrayAdapter's own list, and getView
 * gives index 0 its own layout.
 */
package bradavan.com.helpdesk.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bradavan.com.helpdesk.AppController;
import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.vo.MaterialAutoCompleteItem;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionMaterialAdapter extends ArrayAdapter<MaterialAutoCompleteItem> {

    private String getSuggestionsTask;
    /**
     * Built once when the adapter is created, so the base URL in effect at that moment is the one
     * used for all requests.
     */
    private String URL_SUGGESTION = AppController.getInstance().getBaseURL() + "/WebServices/WS_HelpDesk/wsMethodHd.svc/ArticulosAutocomplete";
    /**
     * Backs getCount, getItem and getView; it is cleared and refilled in place on each accepted
     * response.
     */
    private ArrayList<MaterialAutoCompleteItem> results = new ArrayList<>();
    /**
     * The most recent text sent; each response compares the text it was sent for against it.
     */
    private String lastText;

    public SuggestionMaterialAdapter(Context context) {
        // No list is passed, so ArrayAdapter's own storage stays empty and everything shown comes
        // from results.
        super(context, R.layout.item_autocomplete);
    }

    @Override
    public int getCount() {
        // A null results list is reported as zero rows.
        return results == null ? 0 : results.size();
    }

    @Override
    public MaterialAutoCompleteItem getItem(int position) {
        // The position is not checked; valid values run from 0 to getCount() minus 1.
        return results.get(position);
    }

    /**
     * A new view is inflated on every call and convertview is ignored, because position 0 and the
     * other rows use different layouts and a recycled view could be of the wrong kind.
     */
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {

        // The first entry is the "add material" action
        if (position == 0) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_autocomplete_add_material, parent, false);

            ((TextView) view.findViewById(R.id.description_item)).
                    setText(getItem(position).getDescripcion());
            return view;
        } else {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_autocomplete, parent, false);

            ((TextView) view.findViewById(R.id.description_item)).
                    setText(getItem(position).getDescripcion());
            return view;
        }


    }


    public void getSuggestions(final String newText) {
        // Recorded before the request goes out so that responses for earlier texts can be
        // recognised and dropped.
        lastText = newText;

        StringRequest sr = new StringRequest(Request.Method.POST, URL_SUGGESTION,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String sJson = response;

                        // The service returns the JSON wrapped in quotes with escaped characters
                        sJson = sJson.replace("\\\"","\"");
                        // Escaped quotes are restored before doubled backslashes; a raw body
                        // "{\"code\":200,\"obj\":[]}" becomes "{"code":200,"obj":[]}", still
                        // wrapped in its outer quotes.
                        sJson = sJson.replace("\\\\","\\");

                        Log.i("OS_TEST_SERVICE", "Response: " + sJson);
                        // An answer to an older text than the last one asked for is dropped
                        if (!newText.equals(lastText)) {
                            return;
                        }
                        try {
                            // The first and last characters are the wrapping quotes. A response
                            // shorter than 2 characters leaves the results as they are.
                            JSONObject json = new JSONObject(sJson.substring(1,sJson.length()-1));

                            // Only code 200 updates the list; any other code, or a missing one
                            // read as -1, leaves the current suggestions.
                            if (json.optInt("code", -1) == 200) {
                                // getJSONArray throws JSONException when obj is missing or not an
                                // array, which the catch below logs.
                                JSONArray arrayJson = json.getJSONArray("obj");

                                if (arrayJson != null)
                                    handleTaskReponse(arrayJson);


                            }
                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, so the previous suggestions stay on screen.
                        Log.i("OS_TEST", "Error : " + error.getMessage());

                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                // JSONObject.quote escapes and quotes the typed text so quotes or backslashes in
                // it keep the body valid JSON; the category is fixed at "1" and the client id is
                // read from the current ticket when the body is built.
                String dataJson = "{\"sJson\":{\"tokenWs\":\"YOUR_WS_TOKEN\",\"Param\":{\"IdCliente\":\""+ AppController.getInstance().currentTicket.getId_cliente()+"\",\"IdCategoria\":\"1\",\"Descripcion\":"+ JSONObject.quote(newText) +"}}}";

                Log.i("OS_TEST_SERVICE", "REQUEST: TRACK " + dataJson);
                // The string is encoded with the platform default charset, which is UTF-8 on
                // Android.
                return dataJson.getBytes();
            }
        };

        // Caching is off so repeating a text queries the service again instead of replaying an
        // older answer.
        sr.setShouldCache(false);
        // Sets a 10000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);


    }

    /**
     * Rebuilds results from the response array: a 3-element array yields 4 entries, the
     * add-material entry first. An element that fails to parse is skipped, and a null array leaves
     * results empty with a count of 0.
     */
    public void handleTaskReponse(JSONArray array) {

        results.clear();

        if (array != null) {
            ArrayList<MaterialAutoCompleteItem> items = new ArrayList<>();

            // The ids of -1 mark this entry as the add-material action, which getView draws at
            // position 0 with its own layout.
            MaterialAutoCompleteItem addMaterial = new MaterialAutoCompleteItem();
            addMaterial.setId_sublinea("-1");
            addMaterial.setId_linea("-1");
            addMaterial.setDescripcion(" + Agregar material");
            addMaterial.setId_articulo("-1");

            items.add(addMaterial);


            for(int i = 0; i<array.length();i++){
                try{
                    JSONObject jsonItem =  array.getJSONObject(i);
                    if(jsonItem != null){

                        items.add(MaterialAutoCompleteItem.parseJSON(jsonItem));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            results.addAll(items);
        }

        // Called even when nothing was added, so the list view always redraws from the rebuilt
        // results.
        notifyDataSetChanged();
    }
}
