/*
 * Fetches the gold detail list through the shared Retrofit client, built with the current user
 * token, and returns the client's Flowable unchanged.
 */
package com.garbetix.shoppingmalllib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.GoldenDetailedBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.shoppingmalllib.cuntract.MallContract;

import io.reactivex.Flowable;

import java.util.Map;

public class GoldenDetailedModel implements MallContract.GoldenDetailedModel {
    /**
     * 获取金币明细请求
     */
    @Override
    public Flowable<BaseObjectBean<GoldenDetailedBean>> getGoldenDetailed(Map<String, String> maps) {
        // Nothing is sent until the returned Flowable is subscribed.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getGoldenDetailed(maps);
    }
}
