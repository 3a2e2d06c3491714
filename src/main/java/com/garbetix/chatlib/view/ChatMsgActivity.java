/*
 * Hosts a Rong IM conversation screen and handles taps on a private chat partner's portrait by
 * looking that user up on the app server and opening their follow details page. The conversation
 * type and title come from the launching intent's data URI. The activity is the static RongIM
 * conversation click listener while it is in the foreground and clears that listener on pause. A
 * reply with error code -1 wipes the stored login fields, logs out and closes the screen.
 */
package com.garbetix.chatlib.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.RongBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.chatlib.R;
import com.garbetix.chatlib.cuntract.ChatContract;
import com.garbetix.chatlib.presenter.ChatMsgPresenter;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 自定义融云聊天页面
 */
public class ChatMsgActivity extends BaseMvpActivity<ChatMsgPresenter> implements ChatContract.ChatMsgView, RongIM.ConversationClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_msg;
    }

    @Override
    public void initView() {
        // The presenter is created and attached before the click listener is set below, so a
        // portrait tap always finds an attached view.
        mPresenter = new ChatMsgPresenter();
        mPresenter.attachView(this);
        RongExtension extension = findViewById(R.id.rc_extension);
        // The last URI path segment is upper-cased to match the enum name, so a URI ending in
        // /system maps to SYSTEM and hides the input extension bar; valueOf throws if the segment
        // names no ConversationType, and the intent must carry data.
        if (Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US)).equals(Conversation.ConversationType.SYSTEM)) {
            extension.setVisibility(View.GONE);
        }
        initTitle(getIntent().getData().getQueryParameter("title"), true);
        RongIM.setConversationClickListener(this);
    }

    @Override
    public void showLoading() {
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onSuncess(BaseObjectBean<RongBean> bean) {
        // Code 1 opens the follow details screen by class name, passing the returned user_id; code
        // -1 resets the session; any other code only shows the server message.
        if (bean.getErrorCode() == 1) {
            EventUtil.open(this, "com.garbetix.mylib.view.FollowDetailsActivity", new Intent().putExtra("user_id", bean.getResult().getUser_id()));
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            // The token is reset to empty, so later requests through ChatMsgModel read the cleared
            // value.
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(bean.getErrorMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        WLog.i("====>" + e);
        ToastUtils.showShort("获取用户信息失败，请稍后重试");
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIM.setConversationClickListener(this);
    }

    @Override
    protected void onPause() {
        // The listener is static on RongIM, so it is cleared while the activity is paused and set
        // again in onResume.
        RongIM.setConversationClickListener(null);
        super.onPause();
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        // Only private conversations are handled; returning true marks the tap as consumed, and
        // false leaves it to the library's own handling.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            // This one fixed user id is never looked up.
            if (userInfo.getUserId().equals("1c39344b-0404-49c1-8c8a-bf42698742cc")) {
                return false;
            }
            WLog.i("====>" + userInfo.getUserId());
            Map<String, String> map = new HashMap<>();
            // The Rong user id is sent as ry_id, and the reply arrives in onSuncess or onError.
            map.put("ry_id", userInfo.getUserId());
            mPresenter.getUserInfo(map);
            return true;
        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
