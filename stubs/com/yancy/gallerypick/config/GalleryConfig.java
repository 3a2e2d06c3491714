// Stand-in for GalleryPick's GalleryConfig and its Builder (library not served): what one opening
// of the picker is set to. The stand-in gallery has no picture grid, camera, cropping or files of
// its own, so it keeps only the callback, the single/multi choice, the maximum and the preselected
// paths; the other settings are accepted and dropped.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryConfig {

    private IHandlerCallBack iHandlerCallBack;
    private boolean multiSelect = false;
    private int maxSize = 9;
    private List<String> pathList = new ArrayList<>();

    IHandlerCallBack getIHandlerCallBack() {
        return iHandlerCallBack;
    }

    boolean isMultiSelect() {
        return multiSelect;
    }

    int getMaxSize() {
        return maxSize;
    }

    List<String> getPathList() {
        return pathList;
    }

    public static class Builder {

        private final GalleryConfig config = new GalleryConfig();

        public Builder imageLoader(ImageLoader imageLoader) {
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            config.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        public Builder provider(String provider) {
            return this;
        }

        /** The pictures already chosen: the gallery shows them ticked. */
        public Builder pathList(List<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder multiSelect(boolean multiSelect, int maxSize) {
            config.multiSelect = multiSelect;
            config.maxSize = maxSize;
            return this;
        }

        public Builder maxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder crop(boolean crop) {
            return this;
        }

        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int outputX, int outputY) {
            return this;
        }

        public Builder isShowCamera(boolean isShowCamera) {
            return this;
        }

        public Builder filePath(String filePath) {
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
