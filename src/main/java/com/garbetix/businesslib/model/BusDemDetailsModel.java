/*
 * Forwards each compete-details request unchanged to the API object that RetrofitClient returns
 * and hands back that call's Flowable. The class holds no state. Every method fetches the
 * singleton and reads ConstantUtils.userToken at call time, so the token in effect is the one
 * current at each call.
 */
package com.garbetix.businesslib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusDemDetailsBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.businesslib.cuntract.BusinessCuntract;

import io.reactivex.Flowable;

import java.util.Map;

public class BusDemDetailsModel implements BusinessCuntract.BusDemDetailsModel {
    @Override
    public Flowable<BaseObjectBean<BusDemDetailsBean>> getCompeteInfo(Map<String, String> map) {
        // The map is passed through as given, and nothing here checks its keys or values.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getCompeteInfo(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getStartServer(String competeId) {
        // Uses the same API call as BusinessDemandModel.getStartServer, so the list and details
        // screens share this request, and likewise for finish and cancel.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getStartServer(competeId);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getFilishServer(String competeId) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getFilishServer(competeId);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getCancelCompete(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getCancelCompete(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getDealNeedsDrawback(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getDealNeedsDrawback(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> remind(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).remind(map);
    }
}
