/*
 * Turns a list of ActivoItem records into rows of the item_following layout, each showing an
 * HTML-formatted comment and technician, an HTML-formatted date and time, and a thumbnail. getView
 * inflates a row only when none is recycled, keeps its three views in a ViewHolder stored as the
 * view's tag, and rebinds them on every call, so recycled rows are refilled rather than rebuilt.
 * The thumbnail is loaded through Glide from a remote URL when the photo path contains the app's
 * base URL, and otherwise from a file under the app's external pictures directory.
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
import bradavan.com.helpdesk.vo.ActivoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class ActivosListAdapter extends ArrayAdapter<ActivoItem> {

    public ActivosListAdapter(Context context, ArrayList<ActivoItem> items) {
        // Resource id 0 is passed because getView inflates its own layout and never falls back to
        // ArrayAdapter's default row view.
        super(context, 0, items);
        Log.i("OS_TEST", "ADAPTER");
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ActivoItem item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views looked up once; later calls read them back from the tag instead.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_following, parent, false);
            viewHolder.commentTextView = (TextView) convertView.findViewById(R.id.comment_tv);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.fecha_tv);
            viewHolder.thumbnailVIew = (ImageButton) convertView.findViewById(R.id.photo_img);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Before parsing, the literal text u0026 in the technician name becomes an ampersand, so
        // "A u0026 B" shows as "A & B"; the br tag puts comment and technician on separate lines.
        viewHolder.commentTextView.setText(Html.fromHtml("Comentarios: "+item.getComentarios()+"<br/>Técnico: "+item.getTecnico().replace("u0026","&")));
        viewHolder.dateTextView.setText(Html.fromHtml("Fecha y hora: <br/>"+item.getFechaHora()));

        // Resetting the image first keeps a recycled row from showing the previous item's picture
        // while the new load runs.
        viewHolder.thumbnailVIew.setImageResource(R.drawable.basher_icon_white);
        // A path containing the base URL is loaded as a full remote address; anything else is a
        // file name relative to the pictures directory. Glide shows a 10 percent size thumbnail
        // first and keeps both source and result in its disk cache.
        if (item.getPhotoPath().contains(AppController.getInstance().getBaseURL())) {

            Glide.with(getContext())
                    .load(item.getPhotoPath())
                    .asBitmap()
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.basher_icon_white)

                    .into(viewHolder.thumbnailVIew);

        } else {

            if (!item.getPhotoPath().equalsIgnoreCase("")) {
                // Local photo stored in the app's external pictures directory
                File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                Log.i("OS_TEST", "ITEM " + item + "url " + storageDir.getAbsolutePath());
                // The file: prefix makes Glide read a local file; a photo path "p1.jpg" resolves
                // to the pictures directory path followed by "/p1.jpg".
                Glide.with(getContext())
                        .load("file:" + storageDir.getAbsolutePath() + "/" + item.getPhotoPath())
                        .asBitmap()
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.basher_icon_white)

                        .into(viewHolder.thumbnailVIew);

            } else {
                // An empty path still goes through Glide with the same placeholder, so a load
                // still pending for this recycled view is replaced instead of finishing into it.
                Glide.with(getContext())
                        .load("")
                        .asBitmap()
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.basher_icon_white)
                        .into(viewHolder.thumbnailVIew);
            }
        }

        // Return the completed view to render on screen
        return result;
    }

    private static class ViewHolder {
        TextView commentTextView;
        ImageButton thumbnailVIew;
        TextView dateTextView;

    }




    /**
     * Decodes the image file directly with BitmapFactory on the calling thread and puts the bitmap
     * on the button, bypassing Glide and its cache.
     */
    private void setPic(String fileName,ImageButton photoIMGButton) {
        Log.i("OS_TEST", "IMAGE PATH " + fileName);

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        // Decode the image file downsampled by a factor of 10
        bmOptions.inJustDecodeBounds = false;
        // A sample size of 10 shrinks each side of the decoded image, cutting memory by roughly
        // the square of the factor.
        bmOptions.inSampleSize = 10;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, bmOptions);
        photoIMGButton.setImageBitmap(bitmap);
    }
}
