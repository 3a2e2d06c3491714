// Stand-in for CoorChice's image Engine interface (library not served): loads a URL into a
// Drawable and hands it to the callback.
package com.coorchice.library.image_engine;

import android.graphics.drawable.Drawable;

public interface Engine {

    void load(String url, Callback callback);

    interface Callback {
        void onCompleted(Drawable drawable);
    }
}
