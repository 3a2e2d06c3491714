/*
 * Saves a new frequently used address for the logged-in user by passing the caller's field map to
 * the token-signed API client.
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
 * 添加常用地址
 */
public class AddCommonlyAddressModel implements MyContract.AddCommonlyAddressModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> addAddress(Map<String, String> map) {
        // The token is read when this runs, not when the model is built, and the map is forwarded
        // without any check or change here.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).addAddress(map);
    }
}
