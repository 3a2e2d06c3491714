/*
 * Declares the contracts for five screens, each with a Model, a View and a Presenter interface. A
 * presenter implementation calls its Model, which returns a reactive stream from the network
 * layer, and reports the results back through its View. Every View extends BaseView and redeclares
 * showLoading, hideLoading and onError, which presenters call around each request. Model calls
 * that return data produce Flowable streams that presenters consume themselves, while upload calls
 * produce Observable streams that presenters pass straight to a caller-supplied
 * FileDownLoadObserver.
 */
package com.garbetix.classificationlib.cuntract;

import com.garbetix.baselib.base.BaseView;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PubshSkillInfoBean;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.baselib.down.FileDownLoadObserver;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface ClassidicationContract {
    /**
     * Declares no methods, so its implementation and the matching presenter carry no behaviour.
     */
    interface ClassidicationModel {

    }

    /**
     * Adds nothing beyond the BaseView callbacks it redeclares.
     */
    interface ClassidicationView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);
    }

    interface ClassidicationPresenter {

    }

    /**
     * getLeftMenuData takes no argument, while getRightMenuData takes a parentId that the
     * implementation passes to the API unchanged to select which right-hand entries come back.
     */
    interface ClassidicationsModel {
        Flowable<BaseArrayBean<LeftDataBean>> getLeftMenuData();

        Flowable<BaseArrayBean<RightDataBean>> getRightMenuData(String parentId);
    }

    /**
     * Each menu result arrives through its own callback, onLeftSuccess or onRightSuccess, so a
     * screen can load both lists independently, and failures of either arrive at the shared
     * onError.
     */
    interface ClassidicationsView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);

        /**
         * 获取左侧菜单列表成功
         * @param bean
         */
        void onLeftSuccess(BaseArrayBean<LeftDataBean> bean);

        /**
         * 获取右侧菜单数据成功
         * @param bean
         */
        void onRightSuccess(BaseArrayBean<RightDataBean> bean);
    }

    /**
     * Implementations report only through ClassidicationsView, so these methods return nothing.
     */
    interface ClassidicationsPresenter {
        /**
         * 获取左侧菜单数据
         */
        void getLeftMenuData();

        /**
         * 获取右侧菜单数据
         */
        void getRightMenuData(String parentId);
    }

    /**
     * uploadFiles takes a whole MultipartBody and a target url, unlike the ReleaseDemand and
     * PublishingSkills uploads, which take one or more MultipartBody.Part values.
     */
    interface DynamicModel {
        /**
         * 发布动态
         */
        Flowable<BaseObjectBean<NullBean>> releaseDynamic(Map<String, String> map);

        /**
         * 上传文件
         *
         * @param url
         * @param body
         * @return 上传返回值
         */
        Observable<ResponseBody> uploadFiles(String url, MultipartBody body);

    }

    /**
     * Only releaseDynamic reports through this view; upload results go to the observer given to
     * DynamicPresenter.uploadFile instead.
     */
    interface DynamicView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);

        /**
         * 发布动态成功
         */
        void onReleaseSucess(BaseObjectBean<NullBean> bean);
    }

    /**
     * uploadFile returns nothing, and its caller receives the response through the observer
     * argument, so the upload does not touch the view's loading or error callbacks.
     */
    interface DynamicPresenter {
        /**
         * 发布动态
         */
        void releaseDynamic(Map<String, String> map);

        /**
         * 上传文件
         *
         * @param url
         * @param body
         * @param observer
         */
        void uploadFile(String url, MultipartBody body, FileDownLoadObserver<ResponseBody> observer);
    }

    /**
     * Publishing sends a string map of form fields, and the upload sends a single
     * MultipartBody.Part to the given url.
     */
    interface ReleaseDemandModel {
        /**
         * 发布需求
         * @param map
         * @return
         */
        Flowable<BaseObjectBean<NullBean>> getPublishNeeds(Map<String, String> map);

        /**
         * 上传文件
         *
         * @param url
         * @param body
         * @return 上传返回值
         */
        Observable<ResponseBody> uploadFiles(String url, MultipartBody.Part body);
    }

    /**
     * Only getPublishNeeds reports here; uploads bypass this view.
     */
    interface ReleaseDemandView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);

        /**
         * 发布需求返回成功
         * @param bean
         */
        void onNeedsSucess(BaseObjectBean<NullBean> bean);
    }

    interface ReleaseDemandPresenter {
        /**
         * 发布需求
         * @param map
         */
        void getPublishNeeds(Map<String, String> map);

        /**
         * 上传文件
         *
         * @param url
         * @param body
         * @param observer
         */
        void uploadFile(String url, MultipartBody.Part body, FileDownLoadObserver<ResponseBody> observer);
    }

    /**
     * The three success callbacks map one-to-one onto the three map-based presenter calls:
     * publishSkill to onSkillSucess, publishSkillInfo to onSkillInfoSucess, and publishSkillAgain
     * to onPushSkillAgainSucess.
     */
    interface PublishingSkillsView extends BaseView {
        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void onError(Throwable e);

        /**
         * 发布技能返回结果
         * @param bean
         */
        void onSkillSucess(BaseObjectBean<NullBean> bean);

        /**
         * 获取已发布的技能
         * @param bean
         */
        void onSkillInfoSucess(BaseObjectBean<PubshSkillInfoBean> bean);

        /**
         * 获取提交再次上架返回
         * @param bean
         */
        void onPushSkillAgainSucess(BaseObjectBean<NullBean> bean);
    }
    /**
     * uploadFile is overloaded to take either one MultipartBody.Part or a List of parts passed in
     * one call, and both return the raw ResponseBody for the caller's observer to interpret.
     */
    interface PublishingSkillsModel {
        /**
         * 上传封面图
         *
         * @param url
         * @param body
         * @return 上传返回值
         */
        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part body);
        /**
         * 上传附件
         *
         * @param url
         * @param body
         * @return 上传返回值
         */
        Observable<ResponseBody> uploadFile(String url, List<MultipartBody.Part> body);
        /**
         * 发布技能
         */
        Flowable<BaseObjectBean<NullBean>> publishSkill(Map<String, String> map);
        /**
         * 获取已发布的技能信息
         */
        Flowable<BaseObjectBean<PubshSkillInfoBean>> getAlreadySkill(Map<String, String> map);
        /**
         * 提交再次上架
         */
        Flowable<BaseObjectBean<NullBean>> pushSkillAgain(Map<String, String> map);
    }

    /**
     * Presenter method names differ from the model methods they use: publishSkillInfo calls
     * getAlreadySkill, and publishSkillAgain calls pushSkillAgain.
     */
    interface PublishingSkillsPresenter {
        /**
         * 上传文件
         *
         * @param url
         * @param body
         * @param observer
         */
        void uploadFile(String url, MultipartBody.Part body, FileDownLoadObserver<ResponseBody> observer);
        /**
         * 上传附件
         *
         * @param url
         * @param body
         * @param observer
         */
        void uploadFile(String url, List<MultipartBody.Part> body, FileDownLoadObserver<ResponseBody> observer);

        /**
         * 发布技能
         * @param map
         */
        void publishSkill(Map<String, String> map);

        /**
         * 获取技能信息
         * @param map
         */
        void publishSkillInfo(Map<String, String> map);

        /**
         * 重新上架
         * @param map
         */
        void publishSkillAgain(Map<String, String> map);
    }
}
