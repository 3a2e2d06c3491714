/*
 * Submits feedback text for the logged-in user through the token-signed API client and returns the
 * reply stream.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

/**
 * 意见反馈
 */
public class FeedbackModel implements MyContract.FeedbackModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> ideaSuggest(String content) {
        // The content string is sent as it is; empty or null text is not rejected by this model.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).ideaSuggest(content);
    }
}
