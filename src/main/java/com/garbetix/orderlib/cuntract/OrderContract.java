/*
 * Groups, for each of five order screens, a model, a view and a presenter interface that together
 * fix how requests and results move through this module. Each presenter method takes the same id
 * string or string-to-string map as its model counterpart but returns nothing, so results can only
 * come back through the screen's view. Each model method returns an RxJava Flowable wrapping a
 * BaseObjectBean, and the view declares callbacks whose bean types match those results. Where a
 * screen has several operations that return NullBean, its view has a single callback that matches
 * all of them.
 */
package com.garbetix.orderlib.cuntract;

import com.garbetix.baselib.base.BaseView;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.DemandOrderBean;
import com.garbetix.baselib.bean.NeedsInfoCommonBean;
import com.garbetix.baselib.bean.NeedsInfoNochoseBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.SkillInfoBean;
import com.garbetix.baselib.bean.SkillOrderBean;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Only a holder: nested interfaces are implicitly public and static, so implementations name them
 * as OrderContract.SkillOrderListModel and so on.
 */
public interface OrderContract {

    // =======================技能订单主页面  SkillOrderList=============================
    interface SkillOrderListModel {
        /**
         * This is the one skill-list call typed with a String payload, and no method of
         * SkillOrderListView takes BaseObjectBean<String>.
         */
        Flowable<BaseObjectBean<String>> paySuccess(Map<String, String> params);   // 支付成功回调

        Flowable<BaseObjectBean<SkillOrderBean>> getSkillList(Map<String, String> params);   // 获取接单列表

        /**
         * Acceptance check, refund and cancel all yield NullBean, so onSuccess is the only view
         * method whose type fits any of their results.
         */
        Flowable<BaseObjectBean<NullBean>> getAcceptanceCheck(Map<String, String> params);   // 验收技能
        Flowable<BaseObjectBean<NullBean>> getRefund(Map<String, String> params);           // 技能申请退款
        Flowable<BaseObjectBean<NullBean>> getCancel(Map<String, String> params);        // 取消技能订单
        /**
         * PayInfoBean is the type onPaySuccess accepts, so that callback matches this call and not
         * paySuccess.
         */
        Flowable<BaseObjectBean<PayInfoBean>> getPaySkillOrder(Map<String, String> params);        // 技能订单支付
    }

    interface SkillOrderListView extends BaseView {
        void onPaySuccess(BaseObjectBean<PayInfoBean> bean);   //  支付信息
        void onSkillSuccess(BaseObjectBean<SkillOrderBean> bean);   //  seccess  接单列表
        void onSuccess(BaseObjectBean<NullBean> bean);   //  seccess  其他的操作接口
    }

    /**
     * Mirrors SkillOrderListModel name for name with the same maps, returning void instead of a
     * Flowable.
     */
    interface SkillOrderListPresenter {
        void paySuccess(Map<String, String> params);

        void getSkillList(Map<String, String> params);

        void getAcceptanceCheck(Map<String, String> params);
        void getRefund(Map<String, String> params);
        void getCancel(Map<String, String> params);
        void getPaySkillOrder(Map<String, String> params);          // 技能订单支付
    }

    // =======================需求订单    DemandOrderList=============================
    interface DemandOrderListModel {
        /**
         * Listing takes a parameter map, while cancel takes only the needs id as a string.
         */
        Flowable<BaseObjectBean<DemandOrderBean>> getNeedsList(Map<String, String> params);    // 需求列表
        Flowable<BaseObjectBean<NullBean>> getNeedsCancel(String needs_Id);   // 取消 需求订单
    }

    interface DemandOrderListView extends BaseView {
        void onDemandSuccess(BaseObjectBean<DemandOrderBean> bean);   // 需求订单列表
        void onCancelSuccess(BaseObjectBean<NullBean> bean);   // 取消需求订单
    }

    interface DemandOrderListPresenter {
        void getNeedsList(Map<String, String> params);    // 需求列表
        void getNeedsCancel(String needs_Id);   // 取消 需求订单
    }


    // =======================选稿列表  Choice=============================
    interface ChoiceModel {
        /**
         * Loads details by needs id alone. Choosing takes a map and returns PayInfoBean, which
         * matches ChoiceView.onPaySuccess.
         */
        Flowable<BaseObjectBean<NeedsInfoNochoseBean>> getNeedsInfoNochose(String needs_Id);    // 选稿列表详情
        Flowable<BaseObjectBean<PayInfoBean>> getChooseCompete(Map<String, String> params);   // 选稿
    }

    interface ChoiceView extends BaseView {
        void onNochoseSuccess(BaseObjectBean<NeedsInfoNochoseBean> bean);
        void onPaySuccess(BaseObjectBean<PayInfoBean> bean);   // 选稿
    }

    interface ChoicePresenter {
        void getNeedsInfoNochose(String needs_Id);
        void getChooseCompete(Map<String, String> params);
    }

   // =======================其他详情  OtherDetails=============================

    interface OtherDetailsModel {
        /**
         * The matching presenter method is named getNeedsInfoCNochose. Both take the needs id
         * string, and the result type matches onCommonSuccess.
         */
        Flowable<BaseObjectBean<NeedsInfoCommonBean>> getNeedsInfoCommon(String needs_Id);   // 获取 其他 需求详情
        Flowable<BaseObjectBean<NullBean>> getConfirmNeeds(Map<String, String> params);   // 确认需求

        Flowable<BaseObjectBean<NullBean>> getRefund(Map<String, String> params);   // 申请退款
        Flowable<BaseObjectBean<NullBean>> getModifyRefund(Map<String, String> params);   // 修改退款信息

        Flowable<BaseObjectBean<NullBean>> needsAppeal(Map<String, String> params);   // Dispute appeal我要申诉
    }

    interface OtherDetailsView extends BaseView {
        void onCommonSuccess(BaseObjectBean<NeedsInfoCommonBean> bean);    // 获取 其他 需求详情
        /**
         * This is the only NullBean callback here, so confirm, refund, modify-refund and appeal
         * results all match it alone.
         */
        void onConfirmSuccess(BaseObjectBean<NullBean> bean);   // seccess  其他的操作接口
    }

    interface OtherDetailsPresenter {
        void getNeedsInfoCNochose(String needs_Id);
        void getConfirmNeeds(Map<String, String> params);


        void getRefund(Map<String, String> params);
        void getModifyRefund(Map<String, String> params);

        void needsAppeal(Map<String, String> params);   // Dispute appeal我要申诉
    }

   // =======================技能订单详情     SkillOrderDetails=============================

    interface SkillOrderDetailsModel {
        /**
         * Details are fetched by a bare id string, while the other six calls take maps.
         */
        Flowable<BaseObjectBean<SkillInfoBean>> getSkillInfo(String id);     // 获取 技能订单详情

        /**
         * Cancel, confirm, drawback, modify and appeal return NullBean and match the single
         * onSuccess callback. Only getPaySkillOrder returns PayInfoBean, matching onPaySuccess.
         */
        Flowable<BaseObjectBean<NullBean>> getCancelSkill(Map<String, String> params);   // 技能订单未接单时 取消
        Flowable<BaseObjectBean<NullBean>> getConfirmSkill(Map<String, String> params);   // 验收技能订单
        Flowable<BaseObjectBean<NullBean>> getDrawbackSkill(Map<String, String> params);   // 申请退款

        Flowable<BaseObjectBean<NullBean>> getModifySkill(Map<String, String> params);   // 修改 技能 订单信息
        Flowable<BaseObjectBean<NullBean>> skillAppeal(Map<String, String> params);   // 技能订单申诉


        /**
         * Same signature as SkillOrderListModel.getPaySkillOrder, and both implementations call
         * the same API method.
         */
        Flowable<BaseObjectBean<PayInfoBean>> getPaySkillOrder(Map<String, String> params);        // 技能订单支付
    }

    interface SkillOrderDetailsView extends BaseView {
        void onInfoSuccess(BaseObjectBean<SkillInfoBean> bean);   //  seccess  技能订单详情

        void onSuccess(BaseObjectBean<NullBean> bean);   //  seccess  其他的操作接口

        void onPaySuccess(BaseObjectBean<PayInfoBean> bean);   //  支付信息

    }

    /**
     * Mirrors SkillOrderDetailsModel method for method with the same parameters but no return
     * values.
     */
    interface SkillOrderDetailsPresenter {
        void getSkillInfo(String id);

        void getCancelSkill(Map<String, String> params);
        void getConfirmSkill(Map<String, String> params);
        void getDrawbackSkill(Map<String, String> params);

        void getModifySkill(Map<String, String> params);

        void skillAppeal(Map<String, String> params);
        
        void getPaySkillOrder(Map<String, String> params);          // 技能订单支付

    }
}
