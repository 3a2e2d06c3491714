/*
 * Forwards each skill-order-details request to the API object that RetrofitClient returns, built
 * with the current ConstantUtils.userToken, and returns that call's Flowable. The class keeps no
 * fields. Several methods call an API method whose name differs from the interface method they
 * implement, so searching by one name misses the other.
 */
package com.garbetix.businesslib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusSkillDetBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.businesslib.cuntract.BusinessCuntract;

import io.reactivex.Flowable;

import java.util.Map;

public class BusSkillDetModel implements BusinessCuntract.BusSkillDetModel {
    @Override
    public Flowable<BaseObjectBean<BusSkillDetBean>> getSkillInfo(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getSkillInfo(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getFinishSkillOrder(Map<String, String> map) {
        // getFinishSkillOrder maps to the API's getFinishSkill, and getStartSkillOrder below maps
        // to getStartSkill.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getFinishSkill(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getReceiveSkillOrder(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getReceiveSkillOrder(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getCancelSkillOrder(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getCancelSkillOrder(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getStartSkillOrder(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getStartSkill(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getDealNeedsDrawback(Map<String, String> map) {
        // Calls getDealSkillDrawback, not the getDealNeedsDrawback call that BusDemDetailsModel
        // uses, so the two details screens reach separate API methods.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getDealSkillDrawback(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> remindSkill(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).remindSkill(map);
    }

}
