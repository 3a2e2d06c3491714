/*
 * Maps a login request onto the API's login call through the RetrofitClient singleton and returns
 * its Flowable unchanged; LoginPresenter does the scheduling and subscribing.
 */
package com.garbetix.loginlib.model;

import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.LoginBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.loginlib.cuntract.LoginContract;

import io.reactivex.Flowable;

public class LoginModel implements LoginContract.LoginModel {
    @Override
    public Flowable<BaseObjectBean<LoginBean>> login(String username, String password, String token) {
        return RetrofitClient.getInstance().getApi().login( username, password, token);
    }
}
