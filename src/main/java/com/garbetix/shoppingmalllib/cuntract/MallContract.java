/*
 * Groups the view, presenter and model interfaces for six shopping-mall screens: community
 * details, gold details, task center, mall list, my exchanges and exchange. Model methods return
 * an RxJava Flowable for each network call. Presenter methods name the requests a screen can
 * start, and view methods receive loading, error or a typed success callback with the wrapped
 * response.
 */
package com.garbetix.shoppingmalllib.cuntract;

import com.garbetix.baselib.base.BaseView;
import com.garbetix.baselib.bean.BannerBean;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CommunityDetailsBean;
import com.garbetix.baselib.bean.GoldenDetailedBean;
import com.garbetix.baselib.bean.MallListBean;
import com.garbetix.baselib.bean.MyExchangeBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.TaskCoreBean;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Acts only as a namespace for the nested interfaces and declares no members of its own.
 */
public interface MallContract {
    /**
     * 商圈详情Contract
     */
    interface CommunityDetailsView extends BaseView {
        /**
         * Re-declared from BaseView with the same signature, as in every view interface below.
         */
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * 数据请求成功回调
         */
        void onCommunityDetailsSuccess(BaseObjectBean<CommunityDetailsBean> baseObjectBean);

        void onBannerSuccess(BaseArrayBean<BannerBean> baseArrayBean);
    }

    /**
     * The details request is named getMyExchange here, while the model side calls it
     * getCommunityDetails. Both take the same query map.
     */
    interface CommunityDetailsPresenter {
        /**
         * 获取商圈详情请求
         */
        void getMyExchange(Map<String, String> maps);

        void getTopBanner();
    }

    /**
     * Each method returns a Flowable that performs the request when subscribed, so nothing is sent
     * at call time.
     */
    interface CommunityDetailsModel {
        /**
         * 获取商圈详情请求
         */
        Flowable<BaseObjectBean<CommunityDetailsBean>> getCommunityDetails(Map<String, String> maps);

        /**
         * 获取商圈广告数据
         */
        Flowable<BaseArrayBean<BannerBean>> getTopBanner();
    }

    /**
     * 金币明细Contract
     */
    interface GoldenDetailedView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * 数据请求成功回调
         */
        void onGoldenSuccess(BaseObjectBean<GoldenDetailedBean> baseObjectBean);
    }

    interface GoldenDetailedPresenter {
        /**
         * 获取金币明细请求
         */
        void getGoldenDetailed(Map<String, String> maps);
    }

    interface GoldenDetailedModel {
        /**
         * 获取金币明细请求
         */
        Flowable<BaseObjectBean<GoldenDetailedBean>> getGoldenDetailed(Map<String, String> maps);
    }

    /**
     * 任务中心Contract
     */
    interface TaskCoreView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * TaskCoreModel fulfils this with the client's getTaskAdv call rather than the
         * getTopBanner call used for community details.
         */
        void onBannerSuccess(BaseArrayBean<BannerBean> baseArrayBean);

        /**
         * 数据请求成功回调
         */
        void onTaskCoreSuccess(BaseObjectBean<TaskCoreBean> baseObjectBean);

        /**
         * One callback is shared by all four draw requests, each answering with an empty NullBean
         * payload, so the argument does not show which draw completed.
         */
        void onSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    /**
     * newDrawSkill takes no map, while the other three draw requests pass their parameters as a
     * string map.
     */
    interface TaskCorePresenter {
        /**
         * 获取顶部广告
         */
        void getTopBanner();

        /**
         * 获取任务列表数据
         */
        void getTaskCore();

        /**
         * 新手任务抽奖
         */
        void newDrawSkill();

        /**
         * 任务抽指定金币
         */
        void newDrawOther(Map<String, String> maps);

        /**
         * 签到抽大奖
         */
        void dayDraw(Map<String, String> maps);

        /**
         * 邀请抽大奖
         */
        void inviteDraw(Map<String, String> maps);
    }

    /**
     * Mirrors TaskCorePresenter one to one, except that each call returns its Flowable instead of
     * void.
     */
    interface TaskCoreModel {
        /**
         * 获取任务列表数据
         */
        Flowable<BaseObjectBean<TaskCoreBean>> getTaskCore();

        /**
         * 获取顶部广告
         */
        Flowable<BaseArrayBean<BannerBean>> getTopBanner();

        /**
         * 新手任务抽奖
         */
        Flowable<BaseObjectBean<NullBean>> newDrawSkill();

        /*任务抽指定金币*/
        Flowable<BaseObjectBean<NullBean>> newDrawOther(Map<String, String> map);

        /**
         * 签到抽大奖
         */
        Flowable<BaseObjectBean<NullBean>> dayDraw(Map<String, String> map);

        /**
         * 邀请抽大奖
         */
        Flowable<BaseObjectBean<NullBean>> inviteDraw(Map<String, String> map);
    }

    /**
     * 积分商城Contract
     */
    interface MallListView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * 数据请求成功回调
         */
        void onMallListSuccess(BaseObjectBean<MallListBean> baseObjectBean);
    }

    /**
     * The method name, spelled with the extra l, matches the model and the API client call.
     */
    interface MallListPresenter {
        /**
         * 获取积分商城数据
         */
        void getMallListlData(Map<String, String> maps);

    }

    interface MallListModel {
        /**
         * 获取积分商城请求
         */
        Flowable<BaseObjectBean<MallListBean>> getMallListlData(Map<String, String> maps);
    }

    /**
     * 我的兑换Contract
     */
    interface MyExchangeView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * 数据请求成功回调
         */
        void onExchangeSuccess(BaseObjectBean<MyExchangeBean> baseObjectBean);
    }

    interface MyExchangePresenter {
        /**
         * 获取我的兑换数据
         */
        void getMyExchange(Map<String, String> maps);
    }

    interface MyExchangeModel {
        /**
         * 获取我的兑换请求
         */
        Flowable<BaseObjectBean<MyExchangeBean>> getMyExchange(Map<String, String> maps);
    }

    /**
     * 兑换Contract
     */
    interface ExchangeView extends BaseView {
        /**
         * Its success callback shares the name onExchangeSuccess with MyExchangeView but takes a
         * NullBean response, so a class implementing both gets two overloads.
         */
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable throwable);

        /**
         * 数据请求成功回调
         */
        void onExchangeSuccess(BaseObjectBean<NullBean> baseObjectBean);
    }

    interface ExchangePresenter {
        /**
         * 兑换请求
         */
        void getExchange(Map<String, String> maps);
    }

    interface ExchangeModel {
        /**
         * 兑换请求
         */
        Flowable<BaseObjectBean<NullBean>> getExchange(Map<String, String> maps);
    }
}
