/*
 * Lists Tecnico records as rows of item_tecnico, showing each name with its assigned count, the
 * on-time count and the delayed count. getView inflates a row only when none is recycled, caches
 * its three TextViews in a ViewHolder stored as the view's tag, and colours every row orange when
 * the name contains "Total" and blue otherwise. The SeeMoreListener given to the constructor is
 * kept in a field.
 */
package bradavan.com.helpdesk.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.interfaces.SeeMoreListener;
import bradavan.com.helpdesk.vo.Tecnico;

import java.util.ArrayList;

public class TecnicosAdapter extends ArrayAdapter<Tecnico> {

    SeeMoreListener listener;

    public TecnicosAdapter(Context context, ArrayList<Tecnico> users, SeeMoreListener seemorelistener){
        // Resource id 0 is passed because getView inflates item_tecnico itself.
        super(context, 0, users);

        this.listener = seemorelistener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Tecnico item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView leads to inflating the row and looking up its three TextViews once;
        // recycled rows read them back from the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_tecnico, parent, false);
            viewHolder.tecnicoDelayedTextView = (TextView) convertView.findViewById(R.id.tecnico_delayed);
            viewHolder.tecnicoOnTimeTextView = (TextView) convertView.findViewById(R.id.tecnico_ontime);
            viewHolder.tecnicoOpenedTextView = (TextView) convertView.findViewById(R.id.nombre_tecnico);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // The name and assigned count share one view, so a technician "Tech A" with 5 assigned
        // shows "Tech A: 5".
        viewHolder.tecnicoOpenedTextView.setText(item.getTecnico()+": "+item.getAsignados());
        // Appending "" turns the count into a String, so setText shows the number as text rather
        // than resolving it as a resource id.
        viewHolder.tecnicoOnTimeTextView.setText(item.getOnTime()+"");
        viewHolder.tecnicoDelayedTextView.setText(item.getDelayed()+"");

        // Highlight the totals row
        if(item.getTecnico().contains("Total")){
            // Reached when the name contains "Total" anywhere, case-sensitively, so "Totales"
            // matches but "total" does not.
            viewHolder.tecnicoOpenedTextView.setTextColor(Color.parseColor("#D5741E"));
            viewHolder.tecnicoOnTimeTextView.setTextColor(Color.parseColor("#D5741E"));
            viewHolder.tecnicoDelayedTextView.setTextColor(Color.parseColor("#D5741E"));
        }
        else{
            // Both branches set all three colours, because a recycled row may still carry the
            // orange colour from a totals row.
            viewHolder.tecnicoOpenedTextView.setTextColor(Color.parseColor("#0A4A89"));
            viewHolder.tecnicoOnTimeTextView.setTextColor(Color.parseColor("#0A4A89"));
            viewHolder.tecnicoDelayedTextView.setTextColor(Color.parseColor("#0A4A89"));
        }

        // Return the completed view to render on screen
        return result;
    }

    private static class ViewHolder {
        TextView tecnicoOpenedTextView;
        TextView tecnicoOnTimeTextView;
        TextView tecnicoDelayedTextView;

    }

}
