/*
 * Shows the current ticket in a four-page pager and acts as the listener for its fragments. Each
 * add callback builds two JSON objects. One is an item kept in the ticket's preference list (for
 * seguimiento, materiales and viáticos). The other is a Param posted to the matching wsMethodHdAdd
 * method through keepAndSend, which adds IdTicket and IdEmpleado. Camera requests record which
 * button and fragment are waiting for the picture, and onActivityResult routes the file name
 * there. A successful close ends this screen too.
 */
package bradavan.com.helpdesk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import bradavan.com.helpdesk.fragments.DetailsTicketFragment;
import bradavan.com.helpdesk.fragments.FollowingFormFragment;
import bradavan.com.helpdesk.fragments.MaterialsFormFragment;
import bradavan.com.helpdesk.fragments.ViaticsFormFragment;
import bradavan.com.helpdesk.vo.ActivoItem;
import bradavan.com.helpdesk.vo.AsignarActivoItem;
import bradavan.com.helpdesk.vo.CatalogoItem;
import bradavan.com.helpdesk.vo.FollowingItem;
import bradavan.com.helpdesk.vo.MaterialItem;
import bradavan.com.helpdesk.vo.ViaticoItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The current ticket: Detalle, Seguimiento, Materiales and Viáticos. What the fragments add is
 * kept in the ticket's preference lists and sent to the service.
 */
public class TicketActivity extends AppCompatActivity implements DetailsTicketFragment.DetailsTicketFragmentListener,
        FollowingFormFragment.FollowingFormFragmentListener, ViaticsFormFragment.ViaticsFormFragmentListener {
    /**
     * Request codes told apart in onActivityResult; CloseTicketActivity also uses
     * REQUEST_TAKE_PHOTO for its own camera call.
     */
    static final int REQUEST_TAKE_PHOTO = 1, REQUEST_CLOSE = 2;
    /**
     * Method names such as AddSeguimiento are appended to this path.
     */
    private static String URL_ADD = "WebServices/WS_HelpDesk/wsMethodHdAdd.svc/";
    Toolbar toolbar;
    /**
     * Kept so addViaticsItem can refresh the viáticos list after adding an item.
     */
    ViaticsFormFragment viaticsFormFragment;
    /**
     * The button and fragment waiting for the camera, and the file it writes.
     */
    ImageButton photoButton;
    FollowingFormFragment photoFragment;
    /**
     * photoFileName is the file of the last camera request. viaticsPhotoPath holds a viáticos
     * picture until addViaticsItem uses it.
     */
    String photoFileName = "", viaticsPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        toolbar = (Toolbar) findViewById(R.id.header_home);
        setSupportActionBar(toolbar);
        // Throws if no current ticket is set.
        setTitle("Folio: " + AppController.getInstance().getCurrentTicket().getFolio());
        viaticsFormFragment = ViaticsFormFragment.newInstance(this);
        final Fragment[] pages = {DetailsTicketFragment.newInstance(this), FollowingFormFragment.newInstance(this),
                new MaterialsFormFragment(), viaticsFormFragment};
        final String[] titles = {"Detalle", "Seguimiento", "Materiales", "Viáticos"};
        ViewPager pager = (ViewPager) findViewById(R.id.ticket_pager);
        // A limit of 3 keeps all four pages alive, so the forms keep their input while the user
        // swipes.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the pager has no restored fragment for that position.
                return pages[position];
            }

            /** After a rebuild the pager hands back the restored fragments, not those of pages. */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object page = super.instantiateItem(container, position);
                if (page instanceof ViaticsFormFragment) {
                    viaticsFormFragment = (ViaticsFormFragment) page;
                }
                return page;
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    /**
     * Statuses that could not be sent go again whenever the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Any statuses still waiting in status_list are posted again here.
        AppController.getInstance().sendStatusList();
    }

    @Override
    public void setColorNivel(String color) {
        // parseColor throws IllegalArgumentException on a color text it cannot read, such as
        // "#GG0000".
        toolbar.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void changeToClose(int type) {
        Intent intent = new Intent(this, CloseTicketActivity.class);
        // The close screen sends this value as TipoCierre.
        intent.putExtra("type", type);
        // The result comes back under REQUEST_CLOSE in onActivityResult.
        startActivityForResult(intent, REQUEST_CLOSE);
    }

    /**
     * Seguimiento
     */
    @Override
    public void addFollowingItem(FollowingItem followingItem) {
        JSONObject item = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // item keeps the local view of the entry, with the photo's file name. param carries
            // the picture itself as Base64.
            item.put("acceso", followingItem.getAcceso());
            item.put("comment", followingItem.getComment());
            item.put("photo_path", followingItem.getPhotoPath());
            item.put("status", followingItem.getStatus());
            item.put("date", followingItem.getDate());
            item.put("ComentrarioOrigen", followingItem.getComentrarioOrigen());
            param.put("Comentario", followingItem.getComment());
            param.put("Fecha", followingItem.getDate());
            param.put("IdEstatus", followingItem.getStatus());
            param.put("Origen", followingItem.getComentrarioOrigen());
            param.put("Acceso", followingItem.getAcceso());
            param.put("Foto", AppController.getInstance().photoBase64(followingItem.getPhotoPath()));
        } catch (Exception e) {
            Log.i("OS_TEST", "ERROR " + e.toString());
        }
        keepAndSend("following_list", item, "AddSeguimiento", param);
    }

    @Override
    public void addFollowingItem(FollowingItem followingItem, ArrayList<FollowingItem> followingItemArrayList) {
        // The list argument is not used; the single-item path does all the work.
        addFollowingItem(followingItem);
    }

    /**
     * Materiales: the texts are kept under the keys of both MaterialItem parsers, so an item the
     * service lists back compares equal to the stored one.
     */
    @Override
    public void addMaterialItem(MaterialItem materialItem) {
        JSONObject item = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            item.put("linea", text(materialItem.getLinea()));
            item.put("linea_id", text(materialItem.getLinea()));
            item.put("sublinea", text(materialItem.getSublinea()));
            item.put("sublinea_id", text(materialItem.getSublinea()));
            item.put("material", text(materialItem.getMaterial()));
            item.put("material_id", text(materialItem.getMaterial()));
            item.put("cargo", materialItem.getChargeCliente());
            item.put("cantidad", materialItem.getQuantity());
            item.put("fecha", materialItem.getDate());
            param.put("IdLinea", id(materialItem.getLinea()));
            param.put("IdSubLinea", id(materialItem.getSublinea()));
            param.put("IdArticulo", id(materialItem.getMaterial()));
            param.put("Cantidad", materialItem.getQuantity());
            // The boolean charge flag goes out as "1" or "0".
            param.put("ConCargo", materialItem.getChargeCliente() ? "1" : "0");
            param.put("Fecha", materialItem.getDate());
        } catch (Exception e) {
            Log.i("OS_TEST", "ERROR " + e.toString());
        }
        keepAndSend("material_list", item, "AddMaterial", param);
    }

    /**
     * Viáticos: the tipo is kept as its text, the way the service lists it back.
     */
    @Override
    public void addViaticoItem(ViaticoItem viaticoItem) {
        // Text set by the form wins; otherwise the catalog item's description is used, or "" when
        // there is no item.
        String tipo = viaticoItem.getItemViaticoText() != null ? viaticoItem.getItemViaticoText() : text(viaticoItem.getItemViatico());
        JSONObject item = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // id gives "" when no catalog item was chosen.
            item.put("id", id(viaticoItem.getItemViatico()));
            item.put("tipo", tipo);
            item.put("photo_path", viaticoItem.getPhotoPath());
            item.put("importe", viaticoItem.getImporte());
            item.put("descripcion", viaticoItem.getDescription());
            param.put("IdTipoViatico", id(viaticoItem.getItemViatico()));
            param.put("Tipo", tipo);
            param.put("Importe", viaticoItem.getImporte());
            param.put("Descripcion", viaticoItem.getDescription());
            param.put("Foto", AppController.getInstance().photoBase64(viaticoItem.getPhotoPath()));
        } catch (Exception e) {
            Log.i("OS_TEST", "ERROR " + e.toString());
        }
        keepAndSend("viatico_list", item, "AddViatico", param);
    }

    @Override
    public void addViaticsItem(String description_viatico, String tipo) {
        ViaticoItem viaticoItem = new ViaticoItem();
        // The first argument goes into Importe.
        viaticoItem.setImporte(description_viatico);
        viaticoItem.setItemViaticoText(tipo);
        viaticoItem.setPhotoPath(viaticsPhotoPath);
        // Reset so the next viático does not reuse this picture.
        viaticsPhotoPath = "";
        addViaticoItem(viaticoItem);
        // Refreshes the viáticos view from the list just written.
        viaticsFormFragment.populateFollowingView();
    }

    /**
     * Activos
     */
    @Override
    public void addActivoItem(ActivoItem activoItem) {
        JSONObject param = new JSONObject();
        try {
            param.put("IdActivoSerie", activoItem.getId_Activo_Serie());
            param.put("IdEstadoActivo", activoItem.getId_estado_Activo());
            param.put("IdCondicionesEstado", activoItem.getId_condiciones_estado());
            param.put("Comentarios", activoItem.getComentarios());
            param.put("Foto", AppController.getInstance().photoBase64(activoItem.getPhotoPath()));
        } catch (Exception e) {
            Log.i("OS_TEST", "ERROR " + e.toString());
        }
        // Activos are only posted, not kept in a local list.
        keepAndSend(null, null, "AddActivo", param);
    }

    @Override
    public void addActivoAsignarItem(AsignarActivoItem itemActivo) {
        JSONObject param = new JSONObject();
        try {
            param.put("IdActivoSerie", itemActivo.getId_Activo_Serie());
            param.put("Comentarios", itemActivo.getComentarios());
            param.put("Foto", AppController.getInstance().photoBase64(itemActivo.getPhotoPath()));
        } catch (Exception e) {
            Log.i("OS_TEST", "ERROR " + e.toString());
        }
        keepAndSend(null, null, "AsignaActivo", param);
    }

    static String id(CatalogoItem item) {
        // Null-tolerant helpers: a missing catalog choice becomes "" instead of an exception.
        return item == null ? "" : item.getIdItem();
    }

    static String text(CatalogoItem item) {
        return item == null ? "" : item.getDescriptionItem();
    }

    /**
     * Adds the item to the ticket's list (JSON joined by "&&", dates written plainly as the list
     * compares them) and sends the ticket's Param to the service.
     */
    public void keepAndSend(String listName, JSONObject item, String method, JSONObject param) {
        // Lists are per ticket: the key is the list name followed by the id, so "material_list"
        // with id "57" gives "material_list57".
        String idTicket = AppController.getInstance().getCurrentTicket().getId_ticket();
        // A null listName, used for activos, skips local storage and only posts.
        if (listName != null) {
            String oldArray = AppController.getInstance().getPreferences().getString(listName + idTicket, "");
            // Appends with "&&": an empty list becomes "{…}", and a second item makes "{…}&&{…}".
            // JSONObject.toString writes "/" as "\/", and the replace undoes that so the stored
            // text keeps plain slashes.
            AppController.getInstance().getPreferences().edit().putString(listName + idTicket,
                    oldArray + (oldArray.equalsIgnoreCase("") ? "" : "&&") + item.toString().replace("\\/", "/")).commit();
        }
        // Written into the caller's param just before sending, so callers leave these two fields
        // out. The item is already stored whether or not the post succeeds.
        try {
            param.put("IdTicket", idTicket);
            param.put("IdEmpleado", AppController.getInstance().getLoginVO().getId_user());
        } catch (Exception e) {
            Log.i("OS_TEST", "ERROR " + e.toString());
        }
        // The application context outlives this screen, so the toast still works if the response
        // arrives after the activity has finished.
        final Context context = getApplicationContext();
        AppController.getInstance().sendToService(URL_ADD + method, AppController.toRequestBody(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("OS_TEST", "Response: " + response);
                // Only an answer containing the success text shows a toast; any other answer is
                // only logged.
                if (response.replace("\\", "").contains("La operación se realizó con éxito")) {
                    Toast.makeText(context, "Información enviada con éxito", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed post is only logged; the item stays in the local list.
                Log.i("OS_TEST", "Error: " + error.getMessage());
            }
        });
    }

    /**
     * Camera
     */
    @Override
    public void dispatchTakePictureIntent(ImageButton button, FollowingFormFragment fragment) {
        // Remembered until the result arrives; a null fragment marks a viáticos picture.
        photoButton = button;
        photoFragment = fragment;
        photoFileName = takePicture(this, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void dispatchTakePictureIntent(ImageButton image_view) {
        // Passing null routes the result to viaticsPhotoPath.
        dispatchTakePictureIntent(image_view, null);
    }

    /**
     * Asks the camera for a picture written to a new file under the app's pictures folder and
     * returns the file's name.
     */
    static String takePicture(Activity activity, int requestCode) {
        // Named after the current time down to the second, in the pattern yyyyMMdd_HHmmss.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a content URI from FileProvider; the authority string must
        // match the provider the app declares.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "bradavan.com.helpdesk.fileprovider", file));
        // Lets the camera app write to that URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        // Returned right away; the file exists only once the camera reports RESULT_OK.
        return name;
    }

    static void setPic(Context context, String fileName, ImageButton photoIMGButton) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Android rounds the sample size down to a power of two, so 10 acts as 8: a 4000x3000
        // picture decodes to 500x375.
        bmOptions.inSampleSize = 10;
        Bitmap bitmap = BitmapFactory.decodeFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName).getAbsolutePath(), bmOptions);
        // decodeFile returns null for a missing or unreadable file, and the button then keeps its
        // current image.
        if (bitmap != null) {
            photoIMGButton.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or close leaves everything as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (photoFragment != null) {
                // A seguimiento picture goes to the fragment that asked for it; otherwise the
                // picture is held for the next viático.
                photoFragment.setPhotoFollowingPath(photoFileName);
            } else {
                viaticsPhotoPath = photoFileName;
            }
            setPic(this, photoFileName, photoButton);
        } else if (requestCode == REQUEST_CLOSE) {
            // The ticket is closed, so this screen closes too; HomeActivity, which opens tickets,
            // reloads its list in onResume.
            finish();
        }
    }
}
