/*
 * Forwards registration and verification-code requests to the API held by the RetrofitClient
 * singleton, and returns each Flowable unchanged for RegisterPresenter to schedule and subscribe.
 */
package com.garbetix.loginlib.model;

import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.RegisterBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.loginlib.cuntract.LoginContract;

import io.reactivex.Flowable;

public class RegisterModel implements LoginContract.RegisterModel {
    /**
     * Arguments pass by position, so username, password and token here carry the contract's phone,
     * password and verification code.
     */
    @Override
    public Flowable<BaseObjectBean<RegisterBean>> register(String username, String password, String token) {
        return RetrofitClient.getInstance().getApi().register( username, password, token);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getVerificationCode(String phone, String type){
        return RetrofitClient.getInstance().getApi().getVerificationCode( phone, type);
    }

}
