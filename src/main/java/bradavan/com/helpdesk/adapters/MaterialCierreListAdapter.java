/*
 * Shows MaterialAutoCompleteItem entries as rows of item_material, each with one TextView filled
 * with an HTML block listing line, subline, description and quantity. getView inflates the layout
 * only when no row is recycled and keeps that TextView in a ViewHolder stored as the view's tag
 * for later calls. setPic separately decodes a downsampled image file onto an ImageButton.
 */
package bradavan.com.helpdesk.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.vo.MaterialAutoCompleteItem;

import java.util.ArrayList;

public class MaterialCierreListAdapter extends ArrayAdapter<MaterialAutoCompleteItem> {

    public MaterialCierreListAdapter(Context context, ArrayList<MaterialAutoCompleteItem> items) {
        // Resource id 0 is passed because getView supplies its own row layout.
        super(context, 0, items);
        Log.i("OS_TEST", "ADAPTER");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MaterialAutoCompleteItem item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Only a missing convertView triggers inflation; a recycled row reuses the TextView cached
        // in its tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The row layout is shared with MaterialListAdapter, and both write every field into
            // the single comment_tv view.
            convertView = inflater.inflate(R.layout.item_material, parent, false);
            viewHolder.commentTextView = (TextView) convertView.findViewById(R.id.comment_tv);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Html.fromHtml renders each <p> as its own paragraph.
        viewHolder.commentTextView.setText(Html.fromHtml("<p>Linea: "+item.getId_linea()+"</p>"+"<p>Sublinea: "+item.getId_sublinea()+"</p>"+"<p>Material: "+item.getDescripcion()+"</p>"+"<p>Cantidad: "+item.getCantidad()+"</p>" ));

        // Return the completed view to render on screen
        return result;
    }

    /**
     * One field suffices because all of an item's text goes into a single TextView.
     */
    private static class ViewHolder {
        TextView commentTextView;

    }




    /**
     * Decodes the given file on the calling thread and sets the bitmap directly on the button.
     */
    private void setPic(String fileName,ImageButton photoIMGButton) {
        Log.i("OS_TEST", "IMAGE PATH " + fileName);

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;


        bmOptions.inJustDecodeBounds = false;
        // A sample size of 10 shrinks each side of the decoded image to reduce memory use.
        bmOptions.inSampleSize = 10;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, bmOptions);
        photoIMGButton.setImageBitmap(bitmap);
    }
}
