/*
 * Lists expense items, one item_following row each. Type and description share one HTML text, the
 * amount goes in a second text, and a thumbnail comes from the photo path. That path may be a
 * server URL, a file name in the app's pictures directory, or empty. Rows are recycled through a
 * ViewHolder kept in the view tag, and Glide loads every thumbnail.
 */
package bradavan.com.helpdesk.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import bradavan.com.helpdesk.AppController;
import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.vo.ViaticoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class ViaticoListAdapter extends ArrayAdapter<ViaticoItem> {
    public ViaticoListAdapter(Context context, ArrayList<ViaticoItem> items) {
        // Passes 0 as the layout because getView inflates item_following itself.
        super(context, 0, items);
        Log.i("OS_TEST","ADAPTER");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ViaticoItem item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_following, parent, false);
            viewHolder.commentTextView = (TextView) convertView.findViewById(R.id.comment_tv);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.fecha_tv);
            viewHolder.thumbnailVIew = (ImageButton) convertView.findViewById(R.id.photo_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Populate the data into the template view using the data object
        viewHolder.commentTextView.setText(Html.fromHtml("Tipo de Viatico: "+item.getItemViaticoText()+"<br/>"+"Descripción: "+item.getDescription().replace("u0026", "&")));
        viewHolder.dateTextView.setText(Html.fromHtml("Importe $ "+item.getImporte()));
        // The default icon is set first, so a recycled row does not keep the previous item's photo
        // while the new load starts.
        viewHolder.thumbnailVIew.setImageResource(R.drawable.basher_icon_white);

        // A path that contains the server base URL is loaded as a remote address. The check needs
        // getPhotoPath() to be non-null.
        if(item.getPhotoPath().contains(AppController.getInstance().getBaseURL())){
            Glide.with(getContext())
                    .load(item.getPhotoPath())
                    .asBitmap()
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.basher_icon_white)
                    .into(viewHolder.thumbnailVIew);
        }else if(!item.getPhotoPath().equalsIgnoreCase("") ){
            // Local photo stored in the app's pictures directory
            File externalFilesDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Log.i("OS_TEST", "ITEM "+item+"url "+externalFilesDir.getAbsolutePath());
            // Any other non-empty path is taken as a file name under the app's external pictures
            // directory. For example, "ticket1.jpg" becomes "file:", then that directory, then
            // "/ticket1.jpg".
            String url = "file:"+externalFilesDir.getAbsolutePath()+"/"+item.getPhotoPath();
            Glide.with(getContext())
                    .load(url)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.basher_icon_white)
                    .into(viewHolder.thumbnailVIew);
        }else{
            // With no photo, a load is still sent into the same view, so Glide replaces any
            // earlier request bound to this recycled button and the placeholder shows.
            Glide.with(getContext())
                    .load("")
                    .asBitmap()
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.basher_icon_white)
                    .into(viewHolder.thumbnailVIew);

        }
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Decodes a local file straight into the button with inSampleSize 10, so the bitmap is
     * subsampled rather than decoded at full size.
     */
    private void setPic(String the_url, ImageButton image_view) {
        Log.i("OS_TEST","IMAGE PATH "+the_url);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = 10;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(the_url, bmOptions);
        image_view.setImageBitmap(bitmap);
    }

    /**
     * Caches the row's three views at inflation so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView commentTextView;
        TextView dateTextView;
        ImageButton thumbnailVIew;
    }
}
