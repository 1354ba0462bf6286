/*
 * Feeds Tecnico records to a spinner, putting each technician's name in the description_item view
 * of item_spinner. Only getView is overridden, so the closed spinner uses the holder-based row,
 * while dropdown rows come from ArrayAdapter's default view built from the layout and text view id
 * given to the constructor.
 */
package bradavan.com.helpdesk.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.vo.Tecnico;

import java.util.ArrayList;
import java.util.List;

public class SpinnerTecnicoAdapter extends ArrayAdapter<Tecnico> {


    public SpinnerTecnicoAdapter(Context context, ArrayList<Tecnico> users) {
        // Passing item_spinner and description_item here sets the layout and text view
        // ArrayAdapter uses for dropdown rows, which this class does not override.
        super(context, R.layout.item_spinner, R.id.description_item, users);
        Log.i("OS_TEST", "ADAPTER");
    }


    /**
     * Assigned only by the Activity constructor; the list constructor leaves it null.
     */
    LayoutInflater flater;

    public SpinnerTecnicoAdapter(Activity context, int resource, int textViewResourceId, List<Tecnico> objects) {
        super(context, resource, textViewResourceId, objects);
        flater = context.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Tecnico item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_spinner, parent, false);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description_item);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // The row shows only the technician's name from getTecnico.
        viewHolder.description.setText(item.getTecnico());

        // Return the completed view to render on screen
        return result;
    }

    private static class ViewHolder {
        TextView description;

    }
}
