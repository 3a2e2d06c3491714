// Stand-in for GalleryPick's GalleryPick (library not served): a plain stand-in of the device's
// gallery. The pictures the user ticks are set beforehand in `chosen` (by a test or a run); open
// tells the callback onStart, then onSuccess with them (single select: the first one; multi
// select: the preselected paths and then the new ones, at most maxSize), or onCancel when none was
// chosen, then onFinish. Each opening uses up `chosen`.
package com.yancy.gallerypick.config;

import android.app.Activity;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

public class GalleryPick {

    private static final GalleryPick INSTANCE = new GalleryPick();

    /** Hook: the picture paths the user ticks the next time the gallery opens. */
    public static final List<String> chosen = new ArrayList<>();

    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public void open(Activity activity) {
        IHandlerCallBack callBack = galleryConfig.getIHandlerCallBack();
        callBack.onStart();
        if (chosen.isEmpty()) {
            callBack.onCancel();
        } else {
            List<String> photoList = new ArrayList<>();
            if (galleryConfig.isMultiSelect()) {
                photoList.addAll(galleryConfig.getPathList());
                for (String path : chosen) {
                    if (photoList.size() < galleryConfig.getMaxSize() && !photoList.contains(path)) {
                        photoList.add(path);
                    }
                }
            } else {
                photoList.add(chosen.get(0));
            }
            chosen.clear();
            callBack.onSuccess(photoList);
        }
        callBack.onFinish();
    }
}
