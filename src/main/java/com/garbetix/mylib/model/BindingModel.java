/*
 * Binds one of two payment methods for the logged-in user. Each method sends its field map to its
 * own token-signed endpoint and returns the reply stream.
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
 * 绑定支付方式
 */
public class BindingModel implements MyContract.BindingModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> bindingWX(Map<String, String> map) {
        // The caller's map is forwarded unchanged to the bindingWX endpoint.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).bindingWX(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> BindingAli(Map<String, String> map) {
        // BindingAli keeps its capital B from the MyContract interface and forwards to the
        // lower-case bindingAli endpoint, so renaming it also means changing the contract.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).bindingAli(map);
    }
}
