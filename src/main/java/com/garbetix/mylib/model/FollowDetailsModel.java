/*
 * Loads the details of a followed entry and sends a follow action. Both calls use maps built by
 * the caller, go through the token-signed client, and share no state.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.FollowDetailsBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 关注详情
 */
public class FollowDetailsModel implements MyContract.FollowDetailsModel {
    @Override
    public Flowable<BaseObjectBean<FollowDetailsBean>> getAttentionInfo(Map<String, String> map) {
        // The caller's map picks which entry's details come back as a FollowDetailsBean.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getAttentionInfo(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> attention(Map<String, String> map) {
        // Calls the same attention endpoint as MyFollowModel.attention; the caller's map alone
        // decides what this action does.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).attention(map);
    }
}
