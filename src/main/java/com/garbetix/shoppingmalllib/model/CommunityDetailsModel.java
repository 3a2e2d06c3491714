/*
 * Supplies the community details and top banner requests. It calls the shared Retrofit API client,
 * built with the current user token, and returns the client's Flowable unchanged.
 */
package com.garbetix.shoppingmalllib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BannerBean;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CommunityDetailsBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.shoppingmalllib.cuntract.MallContract;

import io.reactivex.Flowable;

import java.util.Map;

public class CommunityDetailsModel implements MallContract.CommunityDetailsModel {
    /**
     * 获取商圈详情请求
     */
    @Override
    public Flowable<BaseObjectBean<CommunityDetailsBean>> getCommunityDetails(Map<String, String> maps) {
        // ConstantUtils.userToken is read each time the method runs.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getCommunityDetails(maps);
    }

    /**
     * 获取商圈广告数据
     */
    @Override
    public Flowable<BaseArrayBean<BannerBean>> getTopBanner() {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getTopBanner();
    }
}
