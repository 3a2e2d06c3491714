// Stand-in for CoorChice's SuperTextView (library not served): an AppCompat TextView whose
// setDrawable shows the drawable as the view's background, behind any text; setUrlImage shows an
// image loaded from a URL by the installed ImageEngine the same way; setShowState(false) hides it.
package com.coorchice.library;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SuperTextView extends AppCompatTextView {

    /** The constructor the layout inflater calls. */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView setDrawable(int drawableRes) {
        setBackgroundResource(drawableRes);
        return this;
    }

    public SuperTextView setUrlImage(String url) {
        return setUrlImage(url, true);
    }

    public SuperTextView setUrlImage(String url, boolean asBackground) {
        if (ImageEngine.engine != null && url != null && !url.isEmpty()) {
            ImageEngine.engine.load(url, this::setBackground);
        }
        return this;
    }

    public SuperTextView setShowState(boolean showState) {
        if (!showState) {
            setBackground(null);
        }
        return this;
    }
}
