/*
 * Loads two agreement texts, the user agreement and the shop agreement, each from its own endpoint
 * through the API client without a user token. The two methods are independent, and neither relies
 * on the other having run first.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.ShopAgreementBean;
import com.garbetix.baselib.bean.UserAgreementBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

/**
 * 登录协议
 */
public class AgreementModel implements MyContract.AgreementModel {
    @Override
    public Flowable<BaseObjectBean<UserAgreementBean>> userAgreement() {
        // No token is passed, so this can be called before any login.
        return RetrofitClient.getInstance().getApi().userAgreement();
    }

    @Override
    public Flowable<BaseObjectBean<ShopAgreementBean>> shopAgreement() {
        // Uses the same client call pattern as userAgreement; only the endpoint and the returned
        // bean type differ.
        return RetrofitClient.getInstance().getApi().shopAgreement();
    }
}
