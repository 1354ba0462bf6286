/*
 * TextView counterpart of RideWithMeFAButton: every constructor calls init after super, which sets
 * the typeface FontManager returns for the asset fonts/fontawesome-webfont.ttf.
 */
package bradavan.com.helpdesk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import bradavan.com.helpdesk.util.FontManager;

public class RideWithMeFATextView extends TextView {

    public RideWithMeFATextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RideWithMeFATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RideWithMeFATextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Edit mode means the layout editor's preview; the asset is not loaded there, so the
        // preview shows the default typeface.
        if (!isInEditMode()) {
            setTypeface(FontManager.getTypeface(getContext(), "fonts/fontawesome-webfont.ttf"));
        }
    }
}
