/*
 * Groups lists of CatalogoItem objects, one ArrayList per catalogue field. Each add method creates
 * its list on first use and appends, so a list stays null until something is added or set. Setters
 * replace a list with the caller's own ArrayList object, and getters hand back the stored list
 * itself, so changes made through either side are shared.
 */
package bradavan.com.helpdesk.vo;

import java.util.ArrayList;

public class Catalogos {

    /**
     * Every list is null until its add method or setter runs; callers of the getters must handle
     * null, not only an empty list.
     */
    ArrayList<CatalogoItem> catalogoTipo;
    ArrayList<CatalogoItem> catalogoCategorie;
    ArrayList<CatalogoItem> catalogoSubCategorie;
    ArrayList<CatalogoItem> catalogoLocationSuc;
    ArrayList<CatalogoItem> catalogoDescription;
    ArrayList<CatalogoItem> catalogoLinea;
    ArrayList<CatalogoItem> catalogoSubLinea;
    ArrayList<CatalogoItem> catalogoMateriales;
    ArrayList<CatalogoItem> catalogoCausa;
    ArrayList<CatalogoItem> catalogoTipoMaterial;
    ArrayList<CatalogoItem> catalogoViatico;
    ArrayList<CatalogoItem> catalogoActivos;
    ArrayList<CatalogoItem> catalogoCategoriaActivos;
    ArrayList<CatalogoItem> catalogoEstadoActivos;
    ArrayList<CatalogoItem> catalogoCondicionesEstadoActivos;

    /**
     * Lazily creates catalogoViatico on the first call; later calls append in call order, and
     * duplicates are kept because ArrayList does not check for them.
     */
    public void addViatico(CatalogoItem c) {

        if (catalogoViatico == null) {
            catalogoViatico = new ArrayList<>();
        }
        catalogoViatico.add(c);
    }

    /**
     * Same lazy create-then-append pattern as addViatico, for catalogoCategoriaActivos; after
     * setCatalogoCategoriaActivos it appends to the list that was passed in.
     */
    public void addCategoriaActivo(CatalogoItem c) {

        if (catalogoCategoriaActivos == null) {
            catalogoCategoriaActivos = new ArrayList<>();
        }
        catalogoCategoriaActivos.add(c);
    }

    /**
     * Appends to catalogoActivos, creating it first if null; a null item is added like any other,
     * since ArrayList accepts null.
     */
    public void addActivo(CatalogoItem c) {

        if (catalogoActivos == null) {
            catalogoActivos = new ArrayList<>();
        }
        catalogoActivos.add(c);
    }

    public void addEstadoActivo(CatalogoItem c) {

        if (catalogoEstadoActivos == null) {
            catalogoEstadoActivos = new ArrayList<>();
        }
        catalogoEstadoActivos.add(c);
    }

    public void addCondicionesEstadoActivo(CatalogoItem c) {

        if (catalogoCondicionesEstadoActivos == null) {
            catalogoCondicionesEstadoActivos = new ArrayList<>();
        }
        catalogoCondicionesEstadoActivos.add(c);
    }

    /**
     * Returns the stored list itself, or null if neither addActivo nor setCatalogoActivos has run;
     * edits to it change this catalogue.
     */
    public ArrayList<CatalogoItem> getCatalogoActivos() {
        return catalogoActivos;
    }

    /**
     * Stores the given reference; passing null resets the catalogue, and the next addActivo starts
     * a fresh list.
     */
    public void setCatalogoActivos(ArrayList<CatalogoItem> catalogoActivos) {
        this.catalogoActivos = catalogoActivos;
    }

    public ArrayList<CatalogoItem> getCatalogoEstadoActivos() {
        return catalogoEstadoActivos;
    }

    public void setCatalogoEstadoActivos(ArrayList<CatalogoItem> catalogoEstadoActivos) {
        this.catalogoEstadoActivos = catalogoEstadoActivos;
    }

    public ArrayList<CatalogoItem> getCatalogoCondicionesEstadoActivos() {
        return catalogoCondicionesEstadoActivos;
    }

    public void setCatalogoCondicionesEstadoActivos(ArrayList<CatalogoItem> catalogoCondicionesEstadoActivos) {
        this.catalogoCondicionesEstadoActivos = catalogoCondicionesEstadoActivos;
    }

    public ArrayList<CatalogoItem> getCatalogoCategoriaActivos() {
        return catalogoCategoriaActivos;
    }

    public void setCatalogoCategoriaActivos(ArrayList<CatalogoItem> catalogoCategoriaActivos) {
        this.catalogoCategoriaActivos = catalogoCategoriaActivos;
    }

    public ArrayList<CatalogoItem> getCatalogoViatico() {
        return catalogoViatico;
    }

    public void setCatalogoViatico(ArrayList<CatalogoItem> catalogoViatico) {
        this.catalogoViatico = catalogoViatico;
    }

    /**
     * Null until addCausa or setCatalogoCausa runs.
     */
    public ArrayList<CatalogoItem> getCatalogoCausa() {
        return catalogoCausa;
    }

    /**
     * Example: three addCausa calls on a new object give a list of size 3 in call order; the first
     * call creates it.
     */
    public void addCausa(CatalogoItem c) {

        if (catalogoCausa == null) {
            catalogoCausa = new ArrayList<>();
        }
        catalogoCausa.add(c);
    }

    public void addTipoMaterial(CatalogoItem c) {

        if (catalogoTipoMaterial == null) {
            catalogoTipoMaterial = new ArrayList<>();
        }
        catalogoTipoMaterial.add(c);
    }

    /**
     * catalogoLinea and catalogoSubLinea are filled independently; nothing here links a sublinea
     * item to its linea.
     */
    public void addLinea(CatalogoItem c) {
        if (catalogoLinea == null) {
            catalogoLinea = new ArrayList<>();
        }
        catalogoLinea.add(c);
    }

    public void addSublinea(CatalogoItem c) {

        if (catalogoSubLinea == null) {
            catalogoSubLinea = new ArrayList<>();
        }
        catalogoSubLinea.add(c);
    }

    public void addMateriales(CatalogoItem c) {

        if (catalogoMateriales == null) {
            catalogoMateriales = new ArrayList<>();
        }
        catalogoMateriales.add(c);
    }

    /**
     * Returns null if no material type was added or set.
     */
    public ArrayList<CatalogoItem> getCatalogoTipoMaterial() {
        return catalogoTipoMaterial;
    }

    public void setCatalogoTipoMaterial(ArrayList<CatalogoItem> catalogoTipoMaterial) {
        this.catalogoTipoMaterial = catalogoTipoMaterial;
    }

    public ArrayList<CatalogoItem> getCatalogoLinea() {
        return catalogoLinea;
    }

    public ArrayList<CatalogoItem> getCatalogoSubLinea() {
        return catalogoSubLinea;
    }

    /**
     * Null until addMateriales or setCatalogoMateriales runs.
     */
    public ArrayList<CatalogoItem> getCatalogoMateriales() {
        return catalogoMateriales;
    }

    @Override
    public String toString() {
        // Prints only the tipo, categorie, subcategorie and locationSuc lists, each through
        // ArrayList.toString or as null; for example, with one item added to catalogoTipo only,
        // the text reads Catalogos{catalogoTipo=[...], catalogoCategorie=null,
        // catalogoSubCategorie=null, catalogoLocationSuc=null}.
        return "Catalogos{" +
                "catalogoTipo=" + catalogoTipo +
                ", catalogoCategorie=" + catalogoCategorie +
                ", catalogoSubCategorie=" + catalogoSubCategorie +
                ", catalogoLocationSuc=" + catalogoLocationSuc +
                '}';
    }

    public void addTipo(CatalogoItem c) {

        if (catalogoTipo == null) {
            catalogoTipo = new ArrayList<>();
        }
        catalogoTipo.add(c);
    }

    public void addCategorie(CatalogoItem c) {
        if (catalogoCategorie == null) {
            catalogoCategorie = new ArrayList<>();
        }
        catalogoCategorie.add(c);
    }

    public void addSubCategorie(CatalogoItem c) {

        if (catalogoSubCategorie == null) {
            catalogoSubCategorie = new ArrayList<>();
        }
        catalogoSubCategorie.add(c);
    }

    public void addLocationSuc(CatalogoItem c) {
        if (catalogoLocationSuc == null) {
            catalogoLocationSuc = new ArrayList<>();
        }
        catalogoLocationSuc.add(c);
    }

    /**
     * Appends to catalogoDescription, read back by getCatalogoDescription; created on the first
     * call.
     */
    public void addCatDesctiption(CatalogoItem c) {

        if (catalogoDescription == null) {
            catalogoDescription = new ArrayList<>();
        }
        catalogoDescription.add(c);
    }

    /**
     * Returns the live list or null, like the other getters.
     */
    public  ArrayList<CatalogoItem> getCatalogoDescription() {
        return catalogoDescription;
    }

    public ArrayList<CatalogoItem> getCatalogoTipo() {
        return catalogoTipo;
    }

    public ArrayList<CatalogoItem> getCatalogoCategorie() {
        return catalogoCategorie;
    }

    public ArrayList<CatalogoItem> getCatalogoSubCategorie() {
        return catalogoSubCategorie;
    }

    public ArrayList<CatalogoItem> getCatalogoLocationSuc() {
        return catalogoLocationSuc;
    }

    /**
     * Replaces the whole list; any items added before are dropped from this object, and later
     * addTipo calls append to the list given here.
     */
    public void setCatalogoTipo(ArrayList<CatalogoItem> catalogoTipo) {
        this.catalogoTipo = catalogoTipo;
    }

    public void setCatalogoCategorie(ArrayList<CatalogoItem> catalogoCategorie) {
        this.catalogoCategorie = catalogoCategorie;
    }

    public void setCatalogoSubCategorie(ArrayList<CatalogoItem> catalogoSubCategorie) {
        this.catalogoSubCategorie = catalogoSubCategorie;
    }

    public void setCatalogoLocationSuc(ArrayList<CatalogoItem> catalogoLocationSuc) {
        this.catalogoLocationSuc = catalogoLocationSuc;
    }

    public void setCatalogoDescription(ArrayList<CatalogoItem> catalogoDescription) {
        this.catalogoDescription = catalogoDescription;
    }

    public void setCatalogoLinea(ArrayList<CatalogoItem> catalogoLinea) {
        this.catalogoLinea = catalogoLinea;
    }

    public void setCatalogoSubLinea(ArrayList<CatalogoItem> catalogoSubLinea) {
        this.catalogoSubLinea = catalogoSubLinea;
    }

    public void setCatalogoMateriales(ArrayList<CatalogoItem> catalogoMateriales) {
        this.catalogoMateriales = catalogoMateriales;
    }

    /**
     * Stores the caller's list; addCausa afterwards appends to that same object, so the caller
     * sees the new items too.
     */
    public void setCatalogoCausa(ArrayList<CatalogoItem> catalogoCausa) {
        this.catalogoCausa = catalogoCausa;
    }
}
