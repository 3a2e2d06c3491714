// Stand-in for ShareSDK's Platform (SDK not served): a share target by its name ("Wechat", "QQ",
// ...), and the fields shared to it (ShareParams).
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams(HashMap<String, Object> params) {
            this.params.putAll(params);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }
    }
}
