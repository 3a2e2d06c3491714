/*
 * Checks for an app update by passing the given version string to the shared API client and
 * returning the reply stream to the caller.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.UpdataAppBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

public class AboutSecretaryModel implements MyContract.AboutSecretaryModel {
    @Override
    public Flowable<BaseObjectBean<UpdataAppBean>> updateApp(String version) {
        // No user token is passed here, so the check works even before anyone has logged in.
        return RetrofitClient.getInstance().getApi().updateApp(version);
    }
}
