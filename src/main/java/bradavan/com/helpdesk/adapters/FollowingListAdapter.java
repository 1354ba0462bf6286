/*
 * Binds FollowingItem records to item_following rows showing a plain-text comment, a date and a
 * thumbnail. getView inflates a row only when none is recycled, keeps the comment, date and image
 * views in a ViewHolder stored as the view's tag, and rebinds them on every call. The thumbnail
 * comes through Glide from a remote URL when the photo path contains the app's base URL, from a
 * file in the external pictures directory when the path is a bare name, and from an empty path
 * otherwise. The static unescapeJava turns backslash-u escapes in a string into characters.
 */
package bradavan.com.helpdesk.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import bradavan.com.helpdesk.AppController;
import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.vo.FollowingItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class FollowingListAdapter extends ArrayAdapter<FollowingItem> {

    public FollowingListAdapter(Context context, ArrayList<FollowingItem> items) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default row view.
        super(context, 0, items);
        Log.i("OS_TEST", "ADAPTER");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        FollowingItem item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Without a recycled row the layout is inflated and its views found once; with one, the
        // holder in the tag supplies them.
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

        // Comment and date are set as plain text, not HTML; only the literal u0026 in the comment
        // is replaced, so "Cable u0026 toner" shows as "Cable & toner".
        viewHolder.commentTextView.setText(item.getComment().replace("u0026","&"));
        viewHolder.dateTextView.setText(item.getDate());
        // Resetting the image first keeps a recycled row from briefly showing the previous item's
        // photo.
        viewHolder.thumbnailVIew.setImageResource(R.drawable.basher_icon_white);
        Log.i("OS_TEST", "ITEM " + item + item.getPhotoPath());
        // Paths containing the base URL are fetched remotely; other non-empty paths are treated as
        // file names under the pictures directory. Glide loads a 10 percent size thumbnail first
        // and disk-caches source and result.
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
                // For a path "p1.jpg" the loaded address is "file:" plus the directory path plus
                // "/p1.jpg".
                Glide.with(getContext())
                        .load("file:" + storageDir.getAbsolutePath() + "/" + item.getPhotoPath())
                        .asBitmap()
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.basher_icon_white)

                        .into(viewHolder.thumbnailVIew);

            } else {
                // An empty path is still handed to Glide so any load pending for this recycled
                // view is replaced, leaving the placeholder.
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
        TextView statusTextView;
        TextView dateTextView;
        TextView responsibleTextView;
    }


    public static String unescapeJava(String escaped) {
        if(escaped.indexOf("\\u")==-1)
            return escaped;

        String processed="";

        int position=escaped.indexOf("\\u");
        while(position!=-1) {
            if(position!=0)
                processed+=escaped.substring(0,position);
            // Exactly four characters after the escape are read: fewer than four left throws
            // StringIndexOutOfBoundsException, and non-hex digits make parseInt throw
            // NumberFormatException.
            String token=escaped.substring(position+2,position+6);
            // escaped is cut to the text after this escape, so the next search only sees
            // unprocessed text and each prefix is appended once.
            escaped=escaped.substring(position+6);
            processed+=(char)Integer.parseInt(token,16);
            position=escaped.indexOf("\\u");
        }
        // Whatever follows the last escape is appended here.
        processed+=escaped;

        return processed;
    }


    /**
     * Decodes the file with BitmapFactory at a reduced sample size on the calling thread and sets
     * the bitmap on the button, outside Glide.
     */
    private void setPic(String fileName,ImageButton photoIMGButton) {
        Log.i("OS_TEST", "IMAGE PATH " + fileName);

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        // Decode the image file downsampled by a factor of 10
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = 10;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, bmOptions);
        photoIMGButton.setImageBitmap(bitmap);
    }
}
