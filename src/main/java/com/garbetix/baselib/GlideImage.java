/*
 * GalleryPick loader. It center-crops a local path into the gallery view through Glide and clears
 * Glide's memory cache on request.
 */
package com.garbetix.baselib;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

/**
 * GalleryPick 的图片加载器，用 Glide 显示本地图片。
 */
public class GlideImage implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView, int width, int height) {
        RequestOptions options = new RequestOptions().centerCrop();
        // A zero or negative width or height skips the override, so Glide sizes to the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(context).load(path).apply(options).into(galleryImageView);
    }

    @Override
    public void clearMemoryCache() {
        BaseApplication app = BaseApplication.getInstance();
        // Before the Application's onCreate has run there is no instance, and clearing is skipped.
        if (app != null) {
            Glide.get(app).clearMemory();
        }
    }
}
