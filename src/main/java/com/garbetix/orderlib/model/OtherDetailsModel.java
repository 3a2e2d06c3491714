/*
 * Supplies the other-details screen: details by needs id, plus confirm, refund, modify-refund and
 * appeal requests built from caller maps. Each method gets the API object from RetrofitClient with
 * the ConstantUtils.userToken current at call time. It returns that API's Flowable untouched, so
 * errors and threading are left to whoever subscribes.
 */
package com.garbetix.orderlib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NeedsInfoCommonBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.orderlib.cuntract.OrderContract;

import io.reactivex.Flowable;

import java.util.Map;

public class OtherDetailsModel implements OrderContract.OtherDetailsModel {

    @Override
    public Flowable<BaseObjectBean<NeedsInfoCommonBean>> getNeedsInfoCommon(String needsn) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getNeedsInfoCommon(needsn);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getConfirmNeeds(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getConfirmNeeds(params);
    }


    // 需求订单退款
    @Override
    public Flowable<BaseObjectBean<NullBean>> getRefund(Map<String, String> params) {
        // Calls the API's getRefund, whereas the skill screens' refund goes to getSkillDrawback,
        // so demand and skill refunds use separate API methods.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getRefund(params);
    }

    // 需求订单 修改退款信息
    @Override
    public Flowable<BaseObjectBean<NullBean>> getModifyRefund(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getModifyRefund(params);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> needsAppeal(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .needsAppeal(params);
    }
}
