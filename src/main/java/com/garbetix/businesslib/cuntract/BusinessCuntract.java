/*
 * Declares the Model, View and Presenter interfaces for four screens: the compete list, compete
 * details, the skill-order list and skill-order details. Each Model method returns an RxJava
 * Flowable of BaseObjectBean wrapping a data bean, or a NullBean for actions that carry no
 * payload. Each Presenter mirrors its Model method for method but returns void. Each View takes
 * back exactly those bean types through a data callback and a shared onSuccess, beside the loading
 * and error hooks it re-declares from BaseView.
 */
package com.garbetix.businesslib.cuntract;

import com.garbetix.baselib.base.BaseView;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusDemDetailsBean;
import com.garbetix.baselib.bean.BusSkillDetBean;
import com.garbetix.baselib.bean.BusinessDemandBean;
import com.garbetix.baselib.bean.BusinessSkillBean;
import com.garbetix.baselib.bean.NullBean;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Only groups the nested interfaces and declares no methods of its own. Nested interfaces are
 * implicitly public and static, so callers name them as BusinessCuntract.BusinessDemandModel and
 * so on.
 */
public interface BusinessCuntract {
    /**
     * 商家需求
     */
    interface BusinessDemandModel {
        //竞标列表
        Flowable<BaseObjectBean<BusinessDemandBean>> getCompeteList(Map<String, String> map);

        //开始服务
        Flowable<BaseObjectBean<NullBean>> getStartServer(String competeId);

        //结束服务
        Flowable<BaseObjectBean<NullBean>> getFilishServer(String competeId);

        //取消竞标
        Flowable<BaseObjectBean<NullBean>> getCancelCompete(Map<String, String> map);
    }

    /**
     * onCompeteSuccess takes the same type that getCompeteList emits. onSuccess takes the NullBean
     * result shared by start, finish and cancel, so the callback alone does not tell which of the
     * three completed.
     */
    interface BusinessDemandView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onCompeteSuccess(BaseObjectBean<BusinessDemandBean> bean);

        void onSuccess(BaseObjectBean<NullBean> bean);
    }

    /**
     * Matches BusinessDemandModel one for one but returns nothing, so the view callbacks are the
     * only declared way for a result to reach the screen.
     */
    interface BusinessDemandPresenter {
        //竞标列表
        void getCompeteList(Map<String, String> map);

        //开始服务
        void getStartServer(String competeId);

        //结束服务
        void getFilishServer(String competeId);

        //取消竞标
        void getCancelCompete(Map<String, String> map);
    }

    /**
     * 竞标详情
     */
    interface BusDemDetailsModel {
        /**
         * Returns a single BusDemDetailsBean, not the list's BusinessDemandBean. Start and finish
         * below take a bare competeId, while cancel, drawback and remind take a parameter map
         * whose keys the caller chooses.
         */
        Flowable<BaseObjectBean<BusDemDetailsBean>> getCompeteInfo(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> getStartServer(String competeId);

        Flowable<BaseObjectBean<NullBean>> getFilishServer(String competeId);

        Flowable<BaseObjectBean<NullBean>> getCancelCompete(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> getDealNeedsDrawback(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> remind(Map<String, String> map);
    }

    interface BusDemDetailsView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onCompeteSuccess(BaseObjectBean<BusDemDetailsBean> bean);

        /**
         * A single callback serves all five NullBean actions of the details model: start, finish,
         * cancel, drawback and remind.
         */
        void onSuccess(BaseObjectBean<NullBean> bean);
    }

    /**
     * Adds getDealNeedsDrawback and remind to the list presenter's operations, again with void
     * returns that mirror BusDemDetailsModel.
     */
    interface BusDemDetailsPresenter {
        void getCompeteInfo(Map<String, String> map);

        void getStartServer(String competeId);

        void getFilishServer(String competeId);

        void getCancelCompete(Map<String, String> map);

        void getDealNeedsDrawback(Map<String, String> map);

        void remind(Map<String, String> map);
    }

    /**
     * 服务需求
     */
    interface BusinessSkillModel {
        //服务订单列表
        Flowable<BaseObjectBean<BusinessSkillBean>> getSkillOrderList(Map<String, String> map);

        //完结单订单
        Flowable<BaseObjectBean<NullBean>> getFinishSkillOrder(Map<String, String> map);

        //确认接单
        Flowable<BaseObjectBean<NullBean>> getReceiveSkillOrder(Map<String, String> map);

        //取消接单
        Flowable<BaseObjectBean<NullBean>> getCancelSkillOrder(Map<String, String> map);

        //开始服务
        Flowable<BaseObjectBean<NullBean>> getStartSkillOrder(Map<String, String> map);

    }

    interface BusinessSkillView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSkillSucess(BaseObjectBean<BusinessSkillBean> bean);

        void onSuccess(BaseObjectBean<NullBean> bean);
    }


    /**
     * Every operation here takes a parameter map, including start. On the compete side, start and
     * finish take a bare competeId instead.
     */
    interface BusinessSkillPresenter {
        //服务订单列表
        void getSkillOrderList(Map<String, String> map);

        //完结单订单
        void getFinishSkillOrder(Map<String, String> map);

        //确认接单
        void getReceiveSkillOrder(Map<String, String> map);

        //取消接单
        void getCancelSkillOrder(Map<String, String> map);

        //开始服务
        void getStartSkillOrder(Map<String, String> map);
    }

    /**
     * 服务需求详情
     */
    interface BusSkillDetModel {
        //详情接口
        Flowable<BaseObjectBean<BusSkillDetBean>> getSkillInfo(Map<String, String> map);

        //完结订单
        Flowable<BaseObjectBean<NullBean>> getFinishSkillOrder(Map<String, String> map);

        //确认接单
        Flowable<BaseObjectBean<NullBean>> getReceiveSkillOrder(Map<String, String> map);

        //取消接单
        Flowable<BaseObjectBean<NullBean>> getCancelSkillOrder(Map<String, String> map);

        //开始服务
        Flowable<BaseObjectBean<NullBean>> getStartSkillOrder(Map<String, String> map);

        /**
         * Shares its name with BusDemDetailsModel.getDealNeedsDrawback, but BusSkillDetModel
         * routes it to a different API method.
         */
        Flowable<BaseObjectBean<NullBean>> getDealNeedsDrawback(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> remindSkill(Map<String, String> map);
    }

    interface BusSkillDetView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSkillSuccess(BaseObjectBean<BusSkillDetBean> detBean);

        /**
         * Shared by all six NullBean actions of BusSkillDetModel: finish, receive, cancel, start,
         * drawback and remindSkill.
         */
        void onSuccess(BaseObjectBean<NullBean> deBean);
    }

    interface BusSkillDetPresenter {
        //详情接口
        void getSkillInfo(Map<String, String> map);

        //完结订单
        void getFinishSkillOrder(Map<String, String> map);

        //确认接单
        void getReceiveSkillOrder(Map<String, String> map);

        //取消接单
        void getCancelSkillOrder(Map<String, String> map);

        //开始服务
        void getStartSkillOrder(Map<String, String> map);

        void getDealNeedsDrawback(Map<String, String> map);

        void remindSkill(Map<String, String> map);
    }

}
