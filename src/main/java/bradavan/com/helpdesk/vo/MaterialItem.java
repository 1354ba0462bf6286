/*
 * Describes one material line: line, sub-line and material, each held both as a CatalogoItem
 * object and as plain text, plus quantity, date and a charge-to-client flag. The two parsers read
 * JSON strings with different key names. Both fill only the text fields, quantity, date and flag,
 * and leave the CatalogoItem fields null. textForCompare joins the text fields into one key string
 * for comparing items.
 */
package bradavan.com.helpdesk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialItem {

    /**
     * The CatalogoItem fields and the matching text fields are set independently, and nothing here
     * keeps them in sync.
     */
    CatalogoItem linea;
    String lineaText;

    CatalogoItem sublinea;
    String sublineaText;

    CatalogoItem material;
    String materialText;

    String quantity;
    String date = "";
    Boolean chargeCliente = false;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLineaText() {
        return lineaText;
    }

    public void setLineaText(String lineaText) {
        this.lineaText = lineaText;
    }

    public String getSublineaText() {
        return sublineaText;
    }

    public void setSublineaText(String sublineaText) {
        this.sublineaText = sublineaText;
    }

    public String getMaterialText() {
        return materialText;
    }

    public void setMaterialText(String materialText) {
        this.materialText = materialText;
    }

    public CatalogoItem getLinea() {
        return linea;
    }

    public void setLinea(CatalogoItem linea) {
        this.linea = linea;
    }

    public CatalogoItem getSublinea() {
        return sublinea;
    }

    public void setSublinea(CatalogoItem sublinea) {
        this.sublinea = sublinea;
    }

    public CatalogoItem getMaterial() {
        return material;
    }

    public void setMaterial(CatalogoItem material) {
        this.material = material;
    }

    public Boolean getChargeCliente() {
        return chargeCliente;
    }

    public void setChargeCliente(Boolean chargeCliente) {
        this.chargeCliente = chargeCliente;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Prints the CatalogoItem objects, not the text fields, so items built by the parsers show
     * null for linea, sublinea and material.
     */
    @Override
    public String toString() {
        return "MaterialItem{" +
                "linea=" + linea +
                ", sublinea=" + sublinea +
                ", material=" + material +
                ", chargeCliente=" + chargeCliente +
                ", quantity=" + quantity +
                '}';
    }

    /**
     * An empty date becomes "1/1/1"; quantity loses ",00" and then every dot. Example: date "",
     * quantity "1.500,00", material "M", sub-line "S" and line "L" give "1/1/11500MSL". quantity
     * must be non-null, and the parsers default it to "0".
     */
    public String textForCompare(){
        return ((date.equalsIgnoreCase(""))?"1/1/1":date) + quantity.replace(",00","").replace(".","")+materialText+sublineaText+lineaText;
    }


    /**
     * Reads the keys linea_id, sublinea_id and material_id into the text fields. Bad JSON is
     * caught, and the partly filled item is returned.
     */
    public static MaterialItem parseJSON(String item){
        MaterialItem mi = new MaterialItem();

        try {
            JSONObject material = new JSONObject(item);
            mi.setLineaText(material.optString("linea_id", ""));
            mi.setSublineaText(material.optString("sublinea_id", ""));
            mi.setChargeCliente(material.optBoolean("cargo", false));
            mi.setMaterialText(material.optString("material_id", ""));
            mi.setQuantity(material.optString("cantidad", "0"));
            mi.setDate(material.optString("fecha", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mi;
    }

    /**
     * Works like parseJSON but reads the keys linea, sublinea and material instead of the _id
     * keys.
     */
    public static MaterialItem parseJSONForAdapter(String item){
        MaterialItem mi = new MaterialItem();

        try {
            JSONObject material = new JSONObject(item);
            mi.setLineaText(material.optString("linea", ""));
            mi.setSublineaText(material.optString("sublinea", ""));
            mi.setChargeCliente(material.optBoolean("cargo", false));
            mi.setMaterialText(material.optString("material", ""));
            mi.setQuantity(material.optString("cantidad", "0"));
            mi.setDate(material.optString("fecha", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mi;
    }
}
