/*
 * Sets, changes and resets the payment password through three separate token-signed endpoints.
 * Setting and changing take plain strings, while resetting takes a map built by the caller.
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
 * 支付密码
 */
public class PayPassWordModel implements MyContract.PayPassWordModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> setPaypassword(String payPassword) {
        // The contract name setPaypassword forwards to the API method spelled setPayPasswoid, and
        // that spelling must match the API interface.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).setPayPasswoid(payPassword);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> modifyPayPassword(String oldPassword, String newPassword) {
        // The old and new passwords are passed in that order, so swapping the arguments changes
        // which value is sent as the current one.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).modifyPayPassword(oldPassword,newPassword);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> resetPaypassword(Map<String, String> map) {
        // The reset takes its fields only from the caller's map and does not use any of the string
        // arguments from the other two methods.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).resetPaypassword(map);
    }
}
