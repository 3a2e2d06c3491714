/*
 * Backs the task center screen with six calls to the shared Retrofit API client, each built with
 * the current user token: the task list, the banner and four prize draws. Every method returns the
 * client's Flowable unchanged, leaving subscription, threading and error handling to the caller.
 */
package com.garbetix.shoppingmalllib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BannerBean;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.TaskCoreBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.shoppingmalllib.cuntract.MallContract;

import io.reactivex.Flowable;

import java.util.Map;

public class TaskCoreModel implements MallContract.TaskCoreModel {
    /**
     * 获取任务列表数据
     */
    @Override
    public Flowable<BaseObjectBean<TaskCoreBean>> getTaskCore() {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getTaskCore();
    }

    /**
     * 获取任务中心广告数据
     */
    @Override
    public Flowable<BaseArrayBean<BannerBean>> getTopBanner() {
        // Fulfils getTopBanner with the client's getTaskAdv call, not the getTopBanner used by
        // CommunityDetailsModel, so the two screens load banners through different API methods.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getTaskAdv();
    }

    /**
     * 新手任务抽奖
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> newDrawSkill() {
        // This is the only draw request that sends no parameters.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).newDrawSkill();
    }

    /*任务抽指定金币*/
    @Override
    public Flowable<BaseObjectBean<NullBean>> newDrawOther(Map<String, String> maps) {
        // The three mapped draws differ only in which client method receives the map.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).newDrawOther(maps);
    }

    /**
     * 签到抽大奖
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> dayDraw(Map<String, String> maps) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).dayDraw(maps);
    }

    /**
     * 邀请抽大奖
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> inviteDraw(Map<String, String> maps) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).inviteDraw(maps);
    }
}
