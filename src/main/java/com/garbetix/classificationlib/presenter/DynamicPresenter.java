/*
 * Publishes a dynamic and uploads files for an attached DynamicView. releaseDynamic shows loading,
 * subscribes with the view's auto-dispose binding, calls back and hides loading, while uploadFile
 * only picks threads and gives the stream to the caller's observer.
 */
package com.garbetix.classificationlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.model.DynamicModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class DynamicPresenter extends BasePresenter<ClassidicationContract.DynamicView> implements ClassidicationContract.DynamicPresenter {
    ClassidicationContract.DynamicModel model = new DynamicModel();
    @Override
    public void releaseDynamic(Map<String, String> map) {
        if (!isViewAttached())return;
        mView.showLoading();
        model.releaseDynamic(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onReleaseSucess(bean);
                    mView.hideLoading();
                },e -> {
                    mView.onError(e);
                    // Both branches end in hideLoading, so the indicator shown before the request
                    // is cleared after success and after failure alike.
                    mView.hideLoading();
                });
    }

    @Override
    public void uploadFile(String url, MultipartBody body, FileDownLoadObserver<ResponseBody> observer) {
        if (!isViewAttached())return;
        // This path shows no loading indicator and does not use bindAutoDispose: the result and
        // any error reach only the given observer, and the subscription is not tied to the view.
        model.uploadFiles(url , body)
                .subscribeOn(Schedulers.io()) //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程去处理请求结果
                .subscribe(observer);
    }
}
