/*
 * Publishes a demand and uploads a single file part for an attached ReleaseDemandView.
 * getPublishNeeds wraps the model's Flowable with loading, scheduling, auto-dispose and view
 * callbacks. uploadFile instead subscribes the caller's FileDownLoadObserver, with network work on
 * Schedulers.io and results on the Android main thread.
 */
package com.garbetix.classificationlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.model.ReleaseDemandModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class ReleaseDemandPresenter extends BasePresenter<ClassidicationContract.ReleaseDemandView> implements ClassidicationContract.ReleaseDemandPresenter {
    ClassidicationContract.ReleaseDemandModel model = new ReleaseDemandModel();

    @Override
    public void getPublishNeeds(Map<String, String> map) {
        // Skips both the loading indicator and the request when the view is detached, keeping
        // showLoading and hideLoading paired.
        if (!isViewAttached())return;
        mView.showLoading();
        model.getPublishNeeds(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onNeedsSucess(bean);
                    mView.hideLoading();
                },e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }


    @Override
    public void uploadFile(String url, MultipartBody.Part body, FileDownLoadObserver<ResponseBody> observer) {
        if (!isViewAttached())return;
        // The view's loading and error callbacks are not used here, so the caller observing the
        // upload must handle failure itself.
        model.uploadFiles(url , body)
                .subscribeOn(Schedulers.io()) //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程去处理请求结果
                .subscribe(observer);
    }
}
