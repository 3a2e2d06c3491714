/*
 * Supplies drawables for img tags while HTML is parsed into the editor. Each call returns an empty
 * LevelListDrawable at once and starts a Glide download. When the bitmap arrives it is scaled to
 * the editor's width and added as level 1, and the editor text is set again so the image shows.
 */
package com.garbetix.htmllib.handle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garbetix.htmllib.view.RichEditText;

/*
 * 富文本中的网络图片：先给一个空的占位，图片下载后按编辑框宽度缩放填进去，再刷新编辑框。
 * */
public class RichEditImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final RichEditText mRichEditText;

    public RichEditImageGetter(Context context, RichEditText richEditText) {
        mContext = context;
        mRichEditText = richEditText;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Has no levels and zero bounds until the download finishes, so the image takes no room at
        // first.
        LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(mContext).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = mRichEditText.fitWidth(resource);
                drawable.addLevel(1, 1, new BitmapDrawable(mContext.getResources(), bitmap));
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                // Setting the same text again makes the editor lay out again and pick up the
                // drawable's new bounds.
                mRichEditText.setText(mRichEditText.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }
}
