/*
 * An image span that keeps the image's URI and returns it from getSource, so converting to HTML
 * can write it back as the image source.
 */
package com.garbetix.htmllib.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/*
* 富文本图片信息
* */
public class RichImageSpan extends ImageSpan {
    private String mUri;

    public RichImageSpan(Context context, Bitmap b, String uri) {
        super(context, b);
        mUri = uri;
    }

    @Override
    public String getSource() {
        return mUri;
    }
}
