// Stand-in for ShareSDK's Platform (SDK not served): a share target by its name ("Wechat", "QQ",
// ...), and the fields shared to it (ShareParams). Sign-in (showUser) can't reach the platform here:
// it answers the account set in its db, on another thread as the SDK does, or cancels when none is set.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in and fetches the user's profile (8: the SDK's ACTION_USER_INFOR). */
    public void showUser(String account) {
        new Thread(() -> {
            if (db.data.containsKey("openid")) {
                listener.onComplete(this, 8, new HashMap<>(db.data));
            } else {
                listener.onCancel(this, 8);
            }
        }).start();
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
