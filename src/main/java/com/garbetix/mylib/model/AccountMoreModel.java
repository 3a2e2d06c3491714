/*
 * Sends a shop refund request, whose form fields the caller builds as a map, through the
 * token-signed API client and returns the reply stream.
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
 * 更多
 */
public class AccountMoreModel implements MyContract.AccountMoreModel{
    @Override
    public Flowable<BaseObjectBean<NullBean>> shopRefund(Map<String, String> map) {
        // The map goes to the API exactly as given: this model adds no fields and checks none, so
        // the caller must supply every required key.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).shopRefund(map);
    }
}
