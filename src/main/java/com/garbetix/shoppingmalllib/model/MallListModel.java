/*
 * Fetches the mall item list through the shared Retrofit client, built with the current user
 * token, and returns the client's Flowable unchanged.
 */
package com.garbetix.shoppingmalllib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MallListBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.shoppingmalllib.cuntract.MallContract;

import io.reactivex.Flowable;

import java.util.Map;

public class MallListModel implements MallContract.MallListModel {
    /**
     * 获取积分商城请求
     */
    @Override
    public Flowable<BaseObjectBean<MallListBean>> getMallListlData(Map<String, String> maps) {
        // Paging or filter values travel only inside the map.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getMallListlData(maps);
    }
}
