/*
 * Forwards each skill order detail operation to the API object got from RetrofitClient with the
 * current ConstantUtils.userToken, returning its Flowable without subscribing. Details take a bare
 * id, while cancel, confirm, drawback, modify, pay and appeal pass the caller's map through
 * unchanged. Cancel, confirm, drawback and pay reach the same API methods SkillOrderListModel
 * uses, so both skill screens share those calls.
 */
package com.garbetix.orderlib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.SkillInfoBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.orderlib.cuntract.OrderContract;

import io.reactivex.Flowable;

import java.util.Map;

public class SkillOrderDetailsModel implements OrderContract.SkillOrderDetailsModel {

    @Override
    public Flowable<BaseObjectBean<SkillInfoBean>> getSkillInfo(String id) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getSkillInfo(id);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getCancelSkill(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getCancelSkill(params);    // 取消技能申请
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getConfirmSkill(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getConfirmSkill(params);    // 验收技能申请
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getDrawbackSkill(Map<String, String> params) {
        // The interface name getDrawbackSkill maps to the API's getSkillDrawback.
        // SkillOrderListModel.getRefund reaches that same method.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getSkillDrawback(params);    // 申请技能 退款
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getModifySkill(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getModifySkill(params);    // 修改 技能订单详情
    }

    @Override
    public Flowable<BaseObjectBean<PayInfoBean>> getPaySkillOrder(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getPaySkillOrder(params);    // 技能订单支付
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> skillAppeal(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .skillAppeal(params);    // 技能订单申诉
    }


}
