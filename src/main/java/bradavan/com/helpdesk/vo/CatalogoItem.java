package bradavan.com.helpdesk.vo;

/**
 * One entry of a catalog: the id the service expects and the text the spinners show.
 */
public class CatalogoItem {
    String idItem = "";
    String descriptionItem = "";

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public String getDescriptionItem() {
        return descriptionItem;
    }

    public void setDescriptionItem(String descriptionItem) {
        this.descriptionItem = descriptionItem;
    }

    @Override
    public String toString() {
        return descriptionItem;
    }
}
