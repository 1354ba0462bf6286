/*
 * Represents one follow-up entry: a comment, an optional photo path, a numeric status, a date, an
 * origin comment and a responsible user. parseJSON builds it from a JSON string and falls back to
 * the field defaults for missing keys or unparsable input. isEmpty lets callers tell apart entries
 * that have no comment text.
 */
package bradavan.com.helpdesk.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowingItem {

    /**
     * These are the defaults used when nothing is parsed: acceso "I", status 0 and idRegistro -1.
     * They are the same values parseJSON passes to optString and optInt.
     */
    String acceso = "I";
    String photoPath = "";
    String comment = "";
    int status = 0;
    String date = "";
    String ComentrarioOrigen = "";
    String responsible_user = "";
    int idRegistro = -1;

    public int getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(int idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getAcceso() {
        return acceso;
    }

    public void setAcceso(String acceso) {
        this.acceso = acceso;
    }

    public String getComentrarioOrigen() {
        return ComentrarioOrigen;
    }

    public void setComentrarioOrigen(String comentrarioOrigen) {
        ComentrarioOrigen = comentrarioOrigen;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResponsible_user() {
        return responsible_user;
    }

    public void setResponsible_user(String responsible_user) {
        this.responsible_user = responsible_user;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns true only when comment is exactly empty, so an entry holding just a photo path still
     * counts as empty.
     */
    public boolean isEmpty(){
        if (comment.equalsIgnoreCase("")){
            return true;
        }
        return false;
    }

    /**
     * acceso and idRegistro are left out of this text.
     */
    @Override
    public String toString() {
        return "FollowingItem{" +
                "photoPath='" + photoPath + '\'' +
                ", comment='" + comment + '\'' +
                ", status=" + status +
                ", date='" + date + '\'' +
                ", ComentrarioOrigen='" + ComentrarioOrigen + '\'' +
                ", responsible_user='" + responsible_user + '\'' +
                '}';
    }

    /**
     * Malformed JSON raises JSONException inside the try, which is caught. The caller then gets an
     * item with whatever fields were set before the failure, usually all defaults.
     * responsible_user is not read here and stays "".
     */
    public static FollowingItem parseJSON(String str) {
        FollowingItem fi = new FollowingItem();
        try {
            JSONObject item = new JSONObject(str);
            fi.setAcceso(item.optString("acceso", "I"));
            fi.setIdRegistro(item.optInt("IDREGISTRO", -1));
            fi.setComment(item.optString("comment", ""));
            fi.setPhotoPath(item.optString("photo_path", ""));
            fi.setStatus(item.optInt("status", 0));
            fi.setDate(item.optString("date", ""));
            fi.setComentrarioOrigen(item.optString("ComentrarioOrigen", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fi;
    }

}
