/*
 * Shows MaterialItem entries as rows of item_material, with one TextView holding an HTML block of
 * line, subline, material, quantity and whether the cost is charged to the client. getView
 * inflates the layout only when no row is recycled and caches the TextView in a ViewHolder kept in
 * the view's tag. setPic separately decodes a downsampled image file onto an ImageButton.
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
import bradavan.com.helpdesk.vo.MaterialItem;

import java.util.ArrayList;

public class MaterialListAdapter extends ArrayAdapter<MaterialItem> {


    public MaterialListAdapter(Context context, ArrayList<MaterialItem> items) {
        // Resource id 0 is passed since getView inflates the row itself.
        super(context, 0, items);
        Log.i("OS_TEST", "ADAPTER");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        MaterialItem item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means the row is new, so the layout is inflated and its TextView
        // cached once in the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_material, parent, false);
            viewHolder.commentTextView = (TextView) convertView.findViewById(R.id.comment_tv);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Each value gets its own paragraph, and the boolean charge flag is shown as Si or No; an
        // item with getChargeCliente() true ends with "Cargo a cliente: Si".
        viewHolder.commentTextView.setText(Html.fromHtml("<p>Linea: "+item.getLineaText()+"</p>"+"<p>Sublinea: "+item.getSublineaText()+"</p>"+"<p>Material: "+item.getMaterialText()+"</p>"+"<p>Cantidad: "+item.getQuantity()+"</p>"+"<p>Cargo a cliente: "+ (item.getChargeCliente()? "Si":"No")+"</p>" ));

        // Return the completed view to render on screen
        return result;
    }

    /**
     * Holds the one TextView that receives the whole formatted block.
     */
    private static class ViewHolder {
        TextView commentTextView;

    }




    /**
     * Decodes the file with BitmapFactory on the calling thread and sets the bitmap straight on
     * the button.
     */
    private void setPic(String fileName,ImageButton photoIMGButton) {
        Log.i("OS_TEST", "IMAGE PATH " + fileName);

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;


        bmOptions.inJustDecodeBounds = false;
        // Sample size 10 shrinks both sides of the decoded image to save memory.
        bmOptions.inSampleSize = 10;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, bmOptions);
        photoIMGButton.setImageBitmap(bitmap);
    }

}
