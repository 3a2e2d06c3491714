/*
 * Image engine for SuperTextView. It loads a URL through Glide into a custom target and hands the
 * ready Drawable to the callback.
 */
package com.garbetix.baselib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.coorchice.library.image_engine.Engine;

/**
 * SuperTextView 的图片引擎，用 Glide 加载网络图片。
 */
public class GlideEngine implements Engine {

    private final Context context;

    public GlideEngine(Context context) {
        // Keeping the application Context ties loads to the app rather than to a screen that may
        // be destroyed.
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(String url, final Callback callback) {
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // A null callback is allowed: the load still runs, but its result is dropped.
                if (callback != null) {
                    callback.onCompleted(resource);
                }
            }

            // Nothing to release, since the drawable goes to the callback and is not held here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
