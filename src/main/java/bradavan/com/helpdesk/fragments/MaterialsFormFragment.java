/*
 * Shows a materials form with line, material and subaccount spinners filled from string-array
 * resources, plus a list of follow-up events saved on the device for the current ticket.
 * onCreateView inflates the layout and calls configureMaterialView. That must happen before
 * populateFollowingView, which sets an adapter on the list view found there. Saved events are read
 * from the "HelpDesk" shared preferences, keyed by the id of AppController's current ticket.
 */
package bradavan.com.helpdesk.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import bradavan.com.helpdesk.AppController;
import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.adapters.FollowingListAdapter;
import bradavan.com.helpdesk.vo.FollowingItem;

import java.util.ArrayList;

public class MaterialsFormFragment extends Fragment {

    EditText comment_following;
    Button add_following;
    ImageButton photo_following;
    ListView followingListView;
    ArrayList<FollowingItem> followingItemArrayList;
    String photoFollowingPath = "";

    Spinner lineaSpinner, materialSpinner, subcuentaSpinner;

    MaterialsFormFragmentListener listener;

    /**
     * The listener is handed to the one-argument constructor and kept in a field. Only this
     * factory and that constructor set it.
     */
    public static MaterialsFormFragment newInstance(MaterialsFormFragmentListener listener) {
        MaterialsFormFragment fragment = new MaterialsFormFragment(listener);
        return fragment;
    }

    public MaterialsFormFragment(MaterialsFormFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Empty constructor for when the system re-creates the fragment. The listener stays null in
     * that case.
     */
    public MaterialsFormFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_materials_form, container, false);
        configureMaterialView(view);

        return view;
    }



    public void configureMaterialView(View root){

        lineaSpinner = (Spinner) root.findViewById(R.id.material_line_spinner);
        materialSpinner = (Spinner) root.findViewById(R.id.material_spinner);
        subcuentaSpinner = (Spinner) root.findViewById(R.id.material_subaccount_spinner);
        followingListView = (ListView) root.findViewById(R.id.list_following_items);

        // Each spinner follows the same pattern: an adapter built from a string-array resource,
        // simple_spinner_item for the closed spinner and the dropdown layout for the open list.
        ArrayAdapter<CharSequence> lineAdapter = ArrayAdapter.createFromResource(getContext(), R.array.array_lines, android.R.layout.simple_spinner_item);
        lineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lineaSpinner.setAdapter(lineAdapter);

        ArrayAdapter<CharSequence> materialAdapter = ArrayAdapter.createFromResource(getContext(), R.array.array_materials, android.R.layout.simple_spinner_item);
        materialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        materialSpinner.setAdapter(materialAdapter);

        ArrayAdapter<CharSequence> subaccountAdapter = ArrayAdapter.createFromResource(getContext(), R.array.array_subcuenta, android.R.layout.simple_spinner_item);
        subaccountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subcuentaSpinner.setAdapter(subaccountAdapter);
    }

    public void populateFollowingView() {
        Log.i("OS_TEST", "POPULATE");
        followingItemArrayList = new ArrayList<FollowingItem>();
        SharedPreferences settings = getContext().getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);
        Log.i("OS_TEST", "POPULATE following_list"+  AppController.getInstance().getCurrentTicket().getId_ticket() +"   json " +  settings.getString("following_list"+ AppController.getInstance().getCurrentTicket().getId_ticket() , "" ));
        // The key is "following_list" followed by the ticket id, so ticket 57 reads
        // "following_list57". A missing key returns "".
        String json =  settings.getString("following_list"+ AppController.getInstance().getCurrentTicket().getId_ticket() , "" );
        // Stored items are JSON strings joined with "&&"
        String[] followingJSONStringArray = json.split("&&");
        Log.i("OS_TEST", "POPULATE Count "+followingJSONStringArray.length);
        for(String followingString: followingJSONStringArray){
            // Empty pieces are skipped, so an empty stored string, which splits into one "",
            // yields no items, while "{a}&&{b}" yields two.
            if(followingString.equalsIgnoreCase("")){
                continue;
            }
            FollowingItem item = FollowingItem.parseJSON(followingString);
            followingItemArrayList.add(item);
        }
        FollowingListAdapter adapter = new FollowingListAdapter(getContext(),followingItemArrayList);
        followingListView.setAdapter(adapter);
        // An empty list still gets an adapter, so rows from an earlier call are cleared, and the
        // toast tells the user nothing is stored.
        if (followingItemArrayList.size() == 0) {
            Toast.makeText(getContext(), "No hay eventos almacenados en el dispositivo", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Callback the host implements so the form can ask it to add a material item.
     */
    public interface MaterialsFormFragmentListener {
        void addMaterialItem();
    }
}
