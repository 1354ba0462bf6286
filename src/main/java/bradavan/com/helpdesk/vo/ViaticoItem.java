/*
 * Holds one item's catalog entry, type text, amount string, description, photo path and record id,
 * filled either through setters or from a JSON string by parseJSON. The amount stays as text and
 * is only parsed when textForCompare builds its key from the type text and the amount.
 */
package bradavan.com.helpdesk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ViaticoItem {
    CatalogoItem itemViatico;
    String itemViaticoText;
    String importe;
    String description="";
    /**
     * -1 marks an item without a record id, and parseJSON also falls back to -1 when "IDREGISTRO"
     * is absent.
     */
    int idRegistro = -1;


    public int getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(int idRegistro) {
        this.idRegistro = idRegistro;
    }

    /**
     * Builds a key with spaces removed from the type text, followed by the amount. For example,
     * "Taxi Aeropuerto" with "12,50" gives "TaxiAeropuerto12.5". Throws if either field is null, or
     * if importe is empty or not numeric.
     */
    public String textForCompare(){
        String output = itemViaticoText.replace(" ","");
        // Stripping ",00" before swapping the comma for a dot makes "12,00" and "12" both parse to
        // 12.0.
        double impVal = Double.parseDouble(importe.replace(",00","").replace(",","."));
        // Concatenating a double always gives a decimal part, so a whole amount ends the key in
        // ".0", as in "Taxi12.0".
        output += ""+impVal;
        return output;
    }

    String photoPath ="";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getItemViaticoText() {
        return itemViaticoText;
    }

    public void setItemViaticoText(String itemViaticoText) {
        this.itemViaticoText = itemViaticoText;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public CatalogoItem getItemViatico() {
        return itemViatico;
    }

    public void setItemViatico(CatalogoItem itemViatico) {
        this.itemViatico = itemViatico;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    @Override
    public String toString() {
        return "ViaticoItem{" +
                "itemViatico=" + itemViatico +
                ", itemViaticoText='" + itemViaticoText + '\'' +
                ", importe='" + importe + '\'' +
                ", description='" + description + '\'' +
                ", photoPath='" + photoPath + '\'' +
                '}';
    }

    /**
     * Each key is read with an opt default, so a missing key yields "" or -1 instead of an
     * exception. The CatalogoItem gets only its id set from "id".
     */
    public static ViaticoItem parseJSON(String jsonString){
        ViaticoItem viaticoItem = new ViaticoItem();

        try {
            JSONObject obj = new JSONObject(jsonString);
            CatalogoItem itemViatico = new CatalogoItem();
            itemViatico.setIdItem(obj.optString("id",""));
            viaticoItem.setItemViatico(itemViatico);
            viaticoItem.setIdRegistro(obj.optInt("IDREGISTRO",-1));
            viaticoItem.setItemViaticoText(obj.optString("tipo",""));
            viaticoItem.setPhotoPath(obj.optString("photo_path",""));
            viaticoItem.setImporte(obj.optString("importe",""));
            viaticoItem.setDescription(obj.optString("descripcion",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return viaticoItem;
    }
}
