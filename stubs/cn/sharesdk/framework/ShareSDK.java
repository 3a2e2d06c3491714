// Stand-in for ShareSDK (SDK not served; WeChat's sign-in can't be reached here): hands out one
// Platform per name, so the account a run sets in a platform's db stays there for the app's calls.
package cn.sharesdk.framework;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        return platforms.computeIfAbsent(name, Platform::new);
    }

    /** The screen the sign-in page would open over; nothing opens here. */
    public static void setActivity(Activity activity) {
    }
}
