/*
 * Forwards the compete list and its start, finish and cancel actions to the API object that
 * RetrofitClient returns for the current ConstantUtils.userToken. Each method returns that call's
 * Flowable, and the class holds no state.
 */
package com.garbetix.businesslib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusinessDemandBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.businesslib.cuntract.BusinessCuntract;

import io.reactivex.Flowable;

import java.util.Map;

public class BusinessDemandModel implements BusinessCuntract.BusinessDemandModel {
    @Override
    public Flowable<BaseObjectBean<BusinessDemandBean>> getCompeteList(Map<String, String> map) {
        // The map goes to the API untouched, so any paging or filter keys must already be in it.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getCompeteList(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getStartServer(String competeId) {
        // Uses the same API calls as BusDemDetailsModel for start, finish and cancel, so a change
        // to any of these requests affects both screens.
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
}
