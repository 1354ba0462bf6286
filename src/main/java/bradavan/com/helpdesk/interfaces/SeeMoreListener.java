package bradavan.com.helpdesk.interfaces;

/**
 * Called with the position of the row whose details are asked for.
 */
public interface SeeMoreListener {
    void seeMore(int position);
}
