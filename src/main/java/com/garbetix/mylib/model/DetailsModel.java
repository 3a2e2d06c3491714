/*
 * Loads a money log detail record for the logged-in user through the token-signed API client,
 * using query fields that the caller supplies.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.DetailsBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 明细
 */
public class DetailsModel implements MyContract.DetailsModel {
    @Override
    public Flowable<BaseObjectBean<DetailsBean>> getDetails(Map<String, String> map) {
        // The contract method getDetails maps to the money_log_detail endpoint, and the map's
        // fields pass through unchanged.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).money_log_detail(map);
    }
}
