/*
 * Button that draws its text in the typeface FontManager returns for the asset
 * fonts/fontawesome-webfont.ttf; each of the three standard View constructors calls init after
 * super.
 */
package bradavan.com.helpdesk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import bradavan.com.helpdesk.util.FontManager;

public class RideWithMeFAButton extends Button {

    public RideWithMeFAButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RideWithMeFAButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RideWithMeFAButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        // In the layout editor's preview the asset is skipped and the default typeface stays.
        if (!isInEditMode()) {
            setTypeface(FontManager.getTypeface(getContext(), "fonts/fontawesome-webfont.ttf"));
        }
    }
}
