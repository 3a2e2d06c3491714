// Stand-in for ShareSDK's OnekeyShare (SDK not served; the social apps can't be reached here): the
// share sheet. show() records in `shown` what the sheet would share on each of its platforms: the
// fields set on it, as the customize callback changes them per platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnekeyShare {

    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"};
    /** One entry per shown sheet: platform name -> the fields shared there. */
    public static final List<Map<String, HashMap<String, Object>>> shown = new ArrayList<>();

    private final Platform.ShareParams params = new Platform.ShareParams(new HashMap<>());
    private ShareContentCustomizeCallback callback;

    /** Share through each platform's own sign-in page rather than its app; no effect here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Map<String, HashMap<String, Object>> sheet = new LinkedHashMap<>();
        for (String name : PLATFORMS) {
            Platform.ShareParams forPlatform = new Platform.ShareParams(params.toMap());
            if (callback != null) {
                callback.onShare(new Platform(name), forPlatform);
            }
            sheet.put(name, forPlatform.toMap());
        }
        shown.add(sheet);
    }
}
