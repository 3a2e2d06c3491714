// Stand-in for RongCloud IMKit's RongIM (SDK not served): a plain in-process IM service. It keeps
// the connected token and a user-info cache; connect accepts any non-empty token and answers with
// the user id before the first ':' of the token (the whole token if it has none). startConversation
// opens the conversation screen as the kit does, through a rong://<package>/conversation/<type>
// view intent, and keeps the conversations started, most recent first, for the conversation list.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private Context context;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private volatile String token;
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationClickListener conversationClickListener;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** What the conversation screen tells the app; true means the app handled the click. */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.token = null;
        INSTANCE.userInfoCache.clear();
        INSTANCE.conversations.clear();
        INSTANCE.conversationClickListener = null;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        INSTANCE.conversationClickListener = listener;
    }

    /** For the kit's conversation screen: the listener set by the app, or null. */
    public static ConversationClickListener getConversationClickListener() {
        return INSTANCE.conversationClickListener;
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

    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            Conversation conversation = conversations.get(i);
            if (conversation.getConversationType() == conversationType && conversation.getTargetId().equals(targetId)) {
                conversations.remove(i);
            }
        }
        conversations.add(0, new Conversation(conversationType, targetId, title));
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }

    /** Test hook (and the conversation list's source): the conversations started, most recent first. */
    public List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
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
