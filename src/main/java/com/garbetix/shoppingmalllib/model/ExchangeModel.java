/*
 * Sends the exchange request through the shared Retrofit client, built with the current user
 * token, and returns the Flowable for the caller to subscribe to.
 */
package com.garbetix.shoppingmalllib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.shoppingmalllib.cuntract.MallContract;

import io.reactivex.Flowable;

import java.util.Map;

public class ExchangeModel implements MallContract.ExchangeModel {
    /**
     * 兑换请求
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> getExchange(Map<String, String> maps) {
        // The query map is passed straight to the client without checks or defaults.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getExchange(maps);
    }
}
