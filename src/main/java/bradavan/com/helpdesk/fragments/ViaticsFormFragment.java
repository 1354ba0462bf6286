/*
 * Shows an expense form with an amount field, a photo button, a type spinner from a string-array
 * resource and a list of follow-up events for the current ticket. Taking the photo and saving the
 * entry are both passed to a ViaticsFormFragmentListener. After each save the form is cleared and
 * the list's adapter is told to refresh. So populateFollowingView must already have set an adapter
 * on the list before the add button is tapped.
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
import android.widget.BaseAdapter;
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

public class ViaticsFormFragment extends Fragment {

    EditText importe_viatico;
    Button add_following;
    ImageButton photo_following;
    ListView followingListView;
    ArrayList<FollowingItem> followingItemArrayList;
    String photoFollowingPath = "";

    Spinner tipoSpinner;

    ViaticsFormFragmentListener listener;

    /**
     * The listener is the one given here or, when the system rebuilds the fragment through the
     * empty constructor, the host activity, taken in onAttach.
     */
    public static ViaticsFormFragment newInstance(ViaticsFormFragmentListener listener) {
        ViaticsFormFragment fragment = new ViaticsFormFragment(listener);
        return fragment;
    }

    /**
     * Stores the given listener; onAttach may replace it afterwards.
     */
    public ViaticsFormFragment(ViaticsFormFragmentListener listener) {
        this.listener = listener;
    }

    public ViaticsFormFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface replaces the listener. Otherwise the one from
        // newInstance stays, and after the empty constructor it stays null.
        if (context instanceof ViaticsFormFragmentListener) {
            listener = (ViaticsFormFragmentListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_viatics_form, container, false);

        configureViaticosView(view);

        return view;
    }



    public void configureViaticosView(View root){

        importe_viatico = (EditText) root.findViewById(R.id.importe_viatico);

        photo_following = (ImageButton) root.findViewById(R.id.viaticos_foto);
        photo_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button itself is passed on so the host can show the captured photo in it. A
                // listener must be set before the first tap.
                listener.dispatchTakePictureIntent(photo_following);
            }
        });

        tipoSpinner = (Spinner) root.findViewById(R.id.viatico_spinner);

        followingListView = (ListView) root.findViewById(R.id.list_following_items);

        Button add_follow_bt = (Button) root.findViewById(R.id.add_viatico);
        add_follow_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String importe_str = importe_viatico.getText().toString();
                // An empty amount shows the not_text message and adds nothing. Any other text,
                // even non-numeric, is passed on unchanged.
                if(importe_str.equalsIgnoreCase("")){
                    Toast.makeText(getContext(), getString(R.string.not_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The amount text is the first argument and the selected spinner label the second.
                // The spinner has its adapter by then, because it is set at the end of this
                // method, before any tap can happen.
                listener.addViaticsItem(importe_str,tipoSpinner.getSelectedItem().toString());
                importe_viatico.setText("");
                // Clearing the field and restoring the camera icon readies the form for the next
                // entry.
                photo_following.setImageResource(R.drawable.ic_camera_alt_white_48dp);
                ((BaseAdapter) followingListView.getAdapter()).notifyDataSetChanged();
            }
        });

        ArrayAdapter<CharSequence> tipoAdapter = ArrayAdapter.createFromResource(getContext(), R.array.array_viatics, android.R.layout.simple_spinner_item);
        tipoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tipoSpinner.setAdapter(tipoAdapter);
    }

    public void populateFollowingView() {
        Log.i("OS_TEST", "POPULATE");
        followingItemArrayList = new ArrayList<FollowingItem>();
        SharedPreferences settings = getContext().getSharedPreferences("HelpDesk", Context.MODE_PRIVATE);
        Log.i("OS_TEST", "POPULATE following_list"+  AppController.getInstance().getCurrentTicket().getId_ticket() +"   json " +  settings.getString("following_list"+ AppController.getInstance().getCurrentTicket().getId_ticket() , "" ));
        // Reads "following_list" plus the current ticket id from "HelpDesk" preferences, with ""
        // when nothing is stored.
        String json =  settings.getString("following_list"+ AppController.getInstance().getCurrentTicket().getId_ticket() , "" );
        // Stored items are JSON strings joined with "&&"
        String[] followingJSONStringArray = json.split("&&");
        Log.i("OS_TEST", "POPULATE Count "+followingJSONStringArray.length);
        for(String followingString: followingJSONStringArray){
            // Skips empty pieces, such as the single "" that an empty stored string splits into,
            // so only real JSON entries are parsed.
            if(followingString.equalsIgnoreCase("")){
                continue;
            }
            FollowingItem item = FollowingItem.parseJSON(followingString);
            followingItemArrayList.add(item);
        }
        FollowingListAdapter adapter = new FollowingListAdapter(getContext(),followingItemArrayList);
        followingListView.setAdapter(adapter);
        // The list gets an adapter even when empty, clearing earlier rows, and the toast says
        // nothing is stored on the device.
        if (followingItemArrayList.size() == 0) {
            Toast.makeText(getContext(), "No hay eventos almacenados en el dispositivo", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Host callbacks: dispatchTakePictureIntent receives the button that should show the photo,
     * and addViaticsItem receives the amount text and the chosen type label.
     */
    public interface ViaticsFormFragmentListener {
            void dispatchTakePictureIntent(ImageButton image_view);
            void addViaticsItem(String description_viatico, String tipo);
    }
}
