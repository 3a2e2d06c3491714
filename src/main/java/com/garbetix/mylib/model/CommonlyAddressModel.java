/*
 * Lists and deletes the user's frequently used addresses. Both calls go through the token-signed
 * API client and the model keeps no cache, so after a delete the caller must call getAddressData
 * again to see the new list.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CommonlyBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 常用地址
 */
public class CommonlyAddressModel implements MyContract.CommonlyAddressModel {
    @Override
    public Flowable<BaseArrayBean<CommonlyBean>> getAddressData() {
        // Returns a BaseArrayBean rather than a BaseObjectBean, so the reply holds a list of
        // CommonlyBean items.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getAddressData();
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> delAddress(Map<String, String> map) {
        // The caller's map names the address to delete; the model forwards it unchanged.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).delAddress(map);
    }
}
