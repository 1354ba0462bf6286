/*
 * Holds a single photo path string that starts empty.
 */
package bradavan.com.helpdesk.vo;

public class PhotoItem {

    String photoPath = "";

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
