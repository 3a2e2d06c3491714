// Stand-in for PictureViewer's PictureConfig (com.SuperKotlin, not served): what ImagePagerActivity
// shows: the pictures' URLs, the one to open at, whether to show "n/total", and the placeholder
// drawn while a picture loads. The download options are kept as given; the only caller asks for
// no download, so the viewer offers none.
package com.SuperKotlin.pictureviewer;

import java.util.ArrayList;

public class PictureConfig {

    ArrayList<String> list = new ArrayList<>();
    int position;
    boolean showNumber = true;
    int placeHolder;
    String downloadPath;
    boolean needDownload;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        @SuppressWarnings("unchecked")
        public Builder setListData(ArrayList list) {
            config.list = list;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String path) {
            config.downloadPath = path;
            return this;
        }

        public Builder setIsShowNumber(boolean show) {
            config.showNumber = show;
            return this;
        }

        public Builder needDownload(boolean need) {
            config.needDownload = need;
            return this;
        }

        public Builder setPlacrHolder(int drawableRes) {
            config.placeHolder = drawableRes;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
