/*
 * Sends the bidding request map unchanged to the Retrofit API, passing ConstantUtils.userToken to
 * getApi, and returns the Flowable without subscribing to it.
 */
package com.garbetix.homelib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.homelib.cuntract.HomeContract;

import io.reactivex.Flowable;

import java.util.Map;

public class BiddingModel implements HomeContract.BiddingModel {

    @Override
    public Flowable<BaseObjectBean<NullBean>> getCompete(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getCompete(map);
    }
}
