/*
 * Submits a margin recharge by passing the caller's field map to the token-signed API client and
 * returning the reply stream.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 充值候保证金提交
 */
public class MarginRechargeModel implements MyContract.MarginRechargeModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> shopRecharge(Map<String, String> map) {
        // The map is forwarded without any check or added field, and the session token is read at
        // call time.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).shopRecharge(map);
    }
}
