/*
 * Fetches recommendation earnings for the logged-in user, filtered by the caller's map, through
 * the token-signed API client.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.RecommendBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 我的推广
 */
public class MyPromotionModel implements MyContract.MyPromotionModel {
    @Override
    public Flowable<BaseObjectBean<RecommendBean>> recommendMoney(Map<String, String> map) {
        // The map is forwarded unchanged, and the reply arrives as a RecommendBean inside the
        // usual wrapper.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).recommendMoney(map);
    }
}
