/*
 * Fetches the current user's wallet information through the shared API client, signed with the
 * session token, and hands the reply stream back to the caller.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.AccountBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

/**
 * 我的钱包
 */
public class AccountModel implements MyContract.AccountModel {
    @Override
    public Flowable<BaseObjectBean<AccountBean>> getWalletInfo() {
        // ConstantUtils.userToken is read on each call rather than stored, so a token set after
        // login is used by the next request.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getWalletInfo();
    }
}
