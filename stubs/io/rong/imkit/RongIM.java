// Stand-in for RongCloud IMKit's RongIM (SDK not served): a plain in-process IM service. It keeps
// the connected token and a user-info cache; connect accepts any non-empty token and answers with
// the user id before the first ':' of the token (the whole token if it has none).
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private Context context;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private volatile String token;
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.token = null;
        INSTANCE.userInfoCache.clear();
    }

    /** Kept for the chat screens, which ask the provider for users missing from the cache. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        INSTANCE.userInfoProvider = provider;
        INSTANCE.cacheUserInfo = isCacheUserInfo;
    }

    /** Answers on the main looper, as the SDK does. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (INSTANCE.context == null) {
            main.post(() -> callback.onError(RongIMClient.ErrorCode.NOT_INIT));
        } else if (TextUtils.isEmpty(token)) {
            main.post(callback::onTokenIncorrect);
        } else {
            INSTANCE.token = token;
            String userId = token.split(":", 2)[0];
            main.post(() -> callback.onSuccess(userId));
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** Test hook: the cached info for a user id, or null. */
    public UserInfo getUserInfoCache(String userId) {
        return userId == null ? null : userInfoCache.get(userId);
    }

    /** Test hook: the token of the current connection, or null when not connected. */
    public String getCurrentToken() {
        return token;
    }

    public void disconnect() {
        token = null;
    }

    /** The stand-in has no push channel to stop, so logging out is dropping the connection. */
    public void logout() {
        disconnect();
    }
}
