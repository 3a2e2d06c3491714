/*
 * Fetches user info for the chat message screen by delegating to the shared Retrofit API client.
 */
package com.garbetix.chatlib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.RongBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.chatlib.cuntract.ChatContract;

import io.reactivex.Flowable;

import java.util.Map;

public class ChatMsgModel implements ChatContract.ChatMsgModel {
    @Override
    public Flowable<BaseObjectBean<RongBean>> getUserInfo(Map<String, String> map) {
        // ConstantUtils.userToken is read on every call, so each request uses whatever token is
        // stored at that moment.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getRongInfo(map);
    }
}
