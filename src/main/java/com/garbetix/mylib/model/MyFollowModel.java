/*
 * Lists the accounts the user follows and sends follow actions. Both calls use maps built by the
 * caller, and the model keeps no list of its own.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MyFollowBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 我的关注列表
 */
public class MyFollowModel implements MyContract.MyFollowModel {
    @Override
    public Flowable<BaseObjectBean<MyFollowBean>> getMyFollow(Map<String, String> map) {
        // The caller's map selects which part of the follow list is returned as a MyFollowBean.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getMyFollow(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> attention(Map<String, String> map) {
        // Uses the same attention endpoint as FollowDetailsModel.attention; after it runs, the
        // caller must call getMyFollow again to refresh the list.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).attention(map);
    }
}
