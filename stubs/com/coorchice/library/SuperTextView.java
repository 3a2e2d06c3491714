// Stand-in for CoorChice's SuperTextView (library not served): an AppCompat TextView whose
// setDrawable shows the drawable as the view's background, behind any text.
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
}
