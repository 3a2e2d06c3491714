/*
 * Forwards the skill-order list and its finish, receive, cancel and start actions to the API
 * object that RetrofitClient returns for the current ConstantUtils.userToken. Each method returns
 * that call's Flowable, and the class holds no state.
 */
package com.garbetix.businesslib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusinessSkillBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.businesslib.cuntract.BusinessCuntract;

import io.reactivex.Flowable;

import java.util.Map;

public class BusinessSkillModel implements BusinessCuntract.BusinessSkillModel {
    @Override
    public Flowable<BaseObjectBean<BusinessSkillBean>> getSkillOrderList(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getSkillOrderList(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getFinishSkillOrder(Map<String, String> map) {
        // Calls getFinishSkill, and getStartSkillOrder below calls getStartSkill. These are the
        // same API calls BusSkillDetModel makes, so the list and details screens share them.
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

}
