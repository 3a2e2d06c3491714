// Stand-in for RongCloud IMKit's RongExtension (SDK not served): the conversation screen's input
// bar, a plain row the screen hides where no reply can be typed.
package io.rong.imkit;

import android.content.Context;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {

    public RongExtension(Context context) {
        super(context);
    }
}
