/*
 * Requests payment information for a shop bond from the caller's field map. The reply is a
 * PayInfoBean that the caller uses for the next payment step.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 支付保证金
 */
public class PayBondModel implements MyContract.PayBondModel {
    @Override
    public Flowable<BaseObjectBean<PayInfoBean>> payShop(Map<String, String> map) {
        // The token is read at call time, and the map passes through unchanged.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).payShop(map);
    }
}
