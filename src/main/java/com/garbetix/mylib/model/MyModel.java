/*
 * Fetches the logged-in user's GeneralBean data through the token-signed API client, using the
 * same endpoint that GeneralPartnerModel reads.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.GeneralBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

public class MyModel implements MyContract.MyModel {
    @Override
    public Flowable<BaseObjectBean<GeneralBean>> getGeneralData() {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getGeneralData();
    }
}
