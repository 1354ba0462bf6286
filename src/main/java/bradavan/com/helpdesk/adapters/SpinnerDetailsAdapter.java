package bradavan.com.helpdesk.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.vo.CatalogoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter for CatalogoItem that uses item_spinner_background for the closed spinner and
 * item_spinner for dropdown rows.
 */
public class SpinnerDetailsAdapter extends ArrayAdapter<CatalogoItem> implements SpinnerAdapter {


    /**
     * The flater field is set only by the Activity constructor and stays null with the Context
     * constructor.
     */
    LayoutInflater flater;

    /**
     * The layout and text view ids passed here go to ArrayAdapter, but both overrides below
     * inflate their own layouts instead.
     */
    public SpinnerDetailsAdapter(Activity context, int resource, int textViewResourceId, List<CatalogoItem> objects) {
        super(context, resource, textViewResourceId, objects);
        flater = context.getLayoutInflater();
    }

    public SpinnerDetailsAdapter(Context context, ArrayList<CatalogoItem> items) {
        super(context, 0, items);
        Log.i("OS_TEST", "ADAPTER");
    }



    /**
     * Dropdown rows use item_spinner. The ViewHolder tag assumes convertView came from this
     * method's layout.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        CatalogoItem item = getItem(position);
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

        viewHolder.description.setText(item.getDescriptionItem());

        // Return the completed view to render on screen
        return result;
    }

    /**
     * The selected item in the closed spinner uses item_spinner_background, so it can be styled
     * apart from the dropdown rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        CatalogoItem item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_spinner_background, parent, false);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description_item);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        viewHolder.description.setText(item.getDescriptionItem());

        // Return the completed view to render on screen
        return result;
    }

    /**
     * Both layouts must contain description_item, because one holder type is used for both.
     */
    private static class ViewHolder {
        TextView description;

    }
}
