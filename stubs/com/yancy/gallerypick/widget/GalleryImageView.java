// Stand-in for GalleryPick's GalleryImageView (library not served): the picker's picture view.
package com.yancy.gallerypick.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class GalleryImageView extends AppCompatImageView {

    /** The constructor the layout inflater calls. */
    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
