/*
 * Drives the skill publishing screen: uploading one part or a list of parts, publishing a skill,
 * fetching an already published skill and submitting it again. Each of the three map-based calls
 * shows loading and subscribes through RxScheduler.Flo_io_main and the view's bindAutoDispose.
 * Each then ends in one view callback plus hideLoading. The two uploads subscribe the caller's
 * observer on the IO scheduler, with results on the Android main thread, and bypass the view.
 */
package com.garbetix.classificationlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.model.PublishingSkillsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class PublishingSkillsPresenter extends BasePresenter<ClassidicationContract.PublishingSkillsView> implements ClassidicationContract.PublishingSkillsPresenter {
    ClassidicationContract.PublishingSkillsModel model = new PublishingSkillsModel();

    @Override
    public void uploadFile(String url, MultipartBody.Part body, FileDownLoadObserver<ResponseBody> observer) {
        // Returns before subscribing when no view is attached, so in that case the observer
        // receives nothing at all.
        if (!isViewAttached())return;
        model.uploadFile(url , body)
                .subscribeOn(Schedulers.io()) //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程去处理请求结果
                .subscribe(observer);
    }

    @Override
    public void uploadFile(String url, List<MultipartBody.Part> body, FileDownLoadObserver<ResponseBody> observer) {
        if (!isViewAttached())return;
        // Follows the same flow as the single-part overload; the list is passed to the model
        // unchanged.
        model.uploadFile(url , body)
                .subscribeOn(Schedulers.io()) //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程去处理请求结果
                .subscribe(observer);
    }

    @Override
    public void publishSkill(Map<String, String> map) {
        if (!isViewAttached())return;
        mView.showLoading();
        model.publishSkill(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onSkillSucess(bean);
                    mView.hideLoading();
                },e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void publishSkillInfo(Map<String, String> map) {
        mView.showLoading();
        model.getAlreadySkill(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // The fetched PubshSkillInfoBean wrapper is handed to the view as received,
                    // and hideLoading runs after it.
                    mView.onSkillInfoSucess(bean);
                    mView.hideLoading();
                },e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void publishSkillAgain(Map<String, String> map) {
        mView.showLoading();
        model.pushSkillAgain(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // The resubmission result goes to onPushSkillAgainSucess rather than to
                    // onSkillSucess, which serves a first publication, so the view can tell the
                    // two apart.
                    mView.onPushSkillAgainSucess(bean);
                    mView.hideLoading();
                },e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
