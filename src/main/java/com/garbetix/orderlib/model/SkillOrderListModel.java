/*
 * Backs the skill order list by forwarding each call, with its map unchanged, to the API object
 * from RetrofitClient built with the ConstantUtils.userToken current at call time. Several names
 * differ from the API methods they reach: getAcceptanceCheck goes to getConfirmSkill, getRefund to
 * getSkillDrawback and getCancel to getCancelSkill. These are the same API methods the details
 * model uses. No method subscribes; each returns the API's Flowable as is.
 */
package com.garbetix.orderlib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.SkillOrderBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.orderlib.cuntract.OrderContract;

import io.reactivex.Flowable;

import java.util.Map;

public class SkillOrderListModel implements OrderContract.SkillOrderListModel {

        @Override
        public Flowable<BaseObjectBean<String>> paySuccess(Map<String, String> params) {
            // Calls the API's paySueecss and yields a String payload, unlike getPaySkillOrder
            // below, which yields PayInfoBean.
            return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                    .paySueecss(params);    // 支付成功
        }

        @Override
        public Flowable<BaseObjectBean<SkillOrderBean>> getSkillList(Map<String, String> params) {
            return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                    .getSkillList(params);    // 获取接单列表
        }

        @Override
        public  Flowable<BaseObjectBean<NullBean>> getAcceptanceCheck(Map<String, String> params) {
            return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                    .getConfirmSkill(params);    // 验收技能 确认完成订单
        }

        @Override
        public Flowable<BaseObjectBean<NullBean>> getRefund(Map<String, String> params) {
            return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                    .getSkillDrawback(params);    // 申请技能 退款
        }

        @Override
        public Flowable<BaseObjectBean<NullBean>> getCancel(Map<String, String> params) {
            return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                    .getCancelSkill(params);    // 取消技能申请
        }

        @Override
        public Flowable<BaseObjectBean<PayInfoBean>> getPaySkillOrder(Map<String, String> params) {
            return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                    .getPaySkillOrder(params);    // 技能订单支付
        }

    }
