/*
 * Declares the view, model and presenter interfaces for each screen of the home module, grouped in
 * one triple per feature. A presenter method takes the same arguments as the model method it
 * drives and returns nothing. The model returns an RxJava Flowable of a wrapped response. Results
 * reach the screen only through the view's success callbacks or onError, inherited from BaseView
 * alongside showLoading and hideLoading. The model classes in this module forward each argument
 * map or id unchanged to the Retrofit API.
 */
package com.garbetix.homelib.cuntract;

import com.garbetix.baselib.base.BaseView;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CategoryHallBean;
import com.garbetix.baselib.bean.CreateSkillOrderBean;
import com.garbetix.baselib.bean.DemandDetailsBean;
import com.garbetix.baselib.bean.DemandHallBean;
import com.garbetix.baselib.bean.HomeBottomBran;
import com.garbetix.baselib.bean.HomeTopBean;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.baselib.bean.MoreCommentBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.baselib.bean.SkillDetBean;
import com.garbetix.baselib.bean.UpdataAppBean;

import io.reactivex.Flowable;

import java.util.Map;

public interface HomeContract {

    interface HomeView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * Receives the left-menu list. HomeModel.getMenuData calls the same getLeftMenuData API as
         * DemandHallModel, so this callback and DemandHallView.onLeftSuccess get the same
         * LeftDataBean array type.
         */
        void onMenuSuccess(BaseArrayBean<LeftDataBean> bean);

        void onTopDataSucc(BaseObjectBean<HomeTopBean> bean);

        void onBottomDataSucc(BaseObjectBean<HomeBottomBran> bean);

        /**
         * Takes the bare UpdataAppBean, although HomeModel.updateApp emits
         * BaseObjectBean<UpdataAppBean>, so the presenter has to take the payload out of the
         * wrapper before calling this.
         */
        void onUpdateApp(UpdataAppBean bean);
    }

    interface HomeModel {
        Flowable<BaseObjectBean<HomeTopBean>> getHomeTopData(Map<String, String> map);

        Flowable<BaseArrayBean<LeftDataBean>> getMenuData();

        Flowable<BaseObjectBean<HomeBottomBran>> getHomeBottomData(Map<String, String> map);

        Flowable<BaseObjectBean<UpdataAppBean>> updateApp(String agentId);
    }

    /**
     * Presenter methods return void, and each result comes back later through a HomeView callback,
     * so callers get no data on return.
     */
    interface HomePresenter {
        void getMenuData();

        void getHomeTopData(Map<String, String> map);

        void getHomeBottomData(Map<String, String> map);

        /**
         * Spelled updataApp here but drives HomeModel.updateApp with the same agentId.
         */
        void updataApp(String agentId);
    }

    /**
     * Search has only the BaseView callbacks and empty model and presenter interfaces, so it
     * defines no request or result of its own.
     */
    interface SearchView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);
    }

    interface SearchModel {
    }

    interface SearchPresenter {
    }

    interface CategoryHallView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * onSuccess pairs with getTypeSecondData and onRightSuccess with getRightMenuData, matched
         * by the bean type each model call emits.
         */
        void onSuccess(BaseObjectBean<CategoryHallBean> bean);

        void onRightSuccess(BaseArrayBean<RightDataBean> bean);
    }

    interface CategoryHallModel {
        /**
         * The id goes to the API as-is. CategoryHallModel and DemandHallModel both route it to the
         * same getRightMenuData call.
         */
        Flowable<BaseArrayBean<RightDataBean>> getRightMenuData(String id);

        Flowable<BaseObjectBean<CategoryHallBean>> getTypeSecondData(Map<String, String> map);
    }

    interface CategoryHallPresenter {
        void getRightMenuData(String id);

        void getTypeSecondData(Map<String, String> map);
    }

    /**
     * Three callbacks, one per DemandHallModel call: the left menu, the right menu for an id, and
     * the demand list built from the request map.
     */
    interface DemandHallView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<DemandHallBean> bean);

        void onLeftSuccess(BaseArrayBean<LeftDataBean> bean);

        void onRightSuccess(BaseArrayBean<RightDataBean> bean);
    }

    interface DemandHallModel {
        Flowable<BaseArrayBean<LeftDataBean>> getLeftMenuData();

        Flowable<BaseArrayBean<RightDataBean>> getRightMenuData(String id);

        Flowable<BaseObjectBean<DemandHallBean>> getDemandData(Map<String, String> map);
    }

    interface DemandHallPresenter {
        void getLeftMenuData();

        void getRightMenuData(String id);

        void getDemandData(Map<String, String> map);
    }

    interface SkillDetailsView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<SkillDetBean> bean);

        /**
         * Gets a BaseObjectBean<NullBean>, the same response shape that
         * BiddingView.onCompeteSuccess receives.
         */
        void onAttSuccess(BaseObjectBean<NullBean> bean);
    }

    interface SkillDetailsModel {
        Flowable<BaseObjectBean<SkillDetBean>> getSkillDetData(Map<String, String> map);

        //关注
        Flowable<BaseObjectBean<NullBean>> attention(Map<String, String> map);
    }

    interface SkillDetailsPresenter {
        void getSkillDetData(Map<String, String> map);

        //关注
        void attention(Map<String, String> map);
    }

    interface DemandDetailsView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<DemandDetailsBean> bean);
    }

    interface DemandDetailsModel {
        Flowable<BaseObjectBean<DemandDetailsBean>> getDemandDetailsBean(Map<String, String> map);
    }

    interface DemandDetailsPresenter {
        void getDemandDetailsBean(Map<String, String> map);
    }

    interface MoreCommentView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onCommentSuccess(BaseObjectBean<MoreCommentBean> bean);
    }

    interface MoreCommentModel {
        Flowable<BaseObjectBean<MoreCommentBean>> getMoreComment(Map<String, String> map);
    }

    interface MoreCommentPresenter {
        /**
         * Named getComment here, while the model call it feeds is MoreCommentModel.getMoreComment.
         */
        void getComment(Map<String, String> map);
    }

    interface BiddingView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onCompeteSuccess(BaseObjectBean<NullBean> bean);
    }

    interface BiddingModel {
        Flowable<BaseObjectBean<NullBean>> getCompete(Map<String, String> map);
    }

    interface BiddingPresenter {
        void getCompete(Map<String, String> map);
    }

    /**
     * Callbacks pair with the model calls by type: onSuccess takes the order that
     * getCreateSkillOrder creates, and onPaySuccess with a PayInfoBean takes the result of
     * getPaySkillOrder. The no-argument onPaySuccess overload is the only purchase callback
     * without a payload.
     */
    interface PurchaseView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        void onSuccess(BaseObjectBean<CreateSkillOrderBean> bean);

        //支付信息回调
        void onPaySuccess(BaseObjectBean<PayInfoBean> bean);

        //支付成功
        void onPaySuccess();
    }

    interface PurchaseModel {
        Flowable<BaseObjectBean<CreateSkillOrderBean>> getCreateSkillOrder(Map<String, String> map);

        //获取支付信息
        Flowable<BaseObjectBean<PayInfoBean>> getPaySkillOrder(Map<String, String> map);

        /**
         * Its reply is a BaseObjectBean<String>, yet no PurchaseView callback takes a String, so
         * that value does not reach the view through this contract.
         */
        Flowable<BaseObjectBean<String>> paySuccess(Map<String, String> map);
    }

    interface PurchasePresenter {
        void getCreateSkillOrder(Map<String, String> map);

        //获取支付信息
        void getPaySkillOrder(Map<String, String> map);

        void paySuccess(Map<String, String> map);
    }

}
