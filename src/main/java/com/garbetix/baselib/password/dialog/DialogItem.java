/*
 * Plain holder for one dialog entry's resource id, text, drawable and click listener.
 */
package com.garbetix.baselib.password.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogItem {
    public int resourceId;
    public CharSequence text;
    public Drawable drawable;
    public View.OnClickListener listener;
}
