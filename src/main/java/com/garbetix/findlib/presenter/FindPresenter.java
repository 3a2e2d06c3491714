/*
 * Drives the find screen's requests: each method checks that a view is attached, shows loading,
 * subscribes to the model's stream and reports the result or error to the view before hiding
 * loading. getFindData and getUserLive both report through onFindSuccess, and upHtmlString and
 * updateLiveImage both report through onSucess, so the view cannot tell either pair apart by
 * callback.
 */
package com.garbetix.findlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.findlib.cuntract.FindContract;
import com.garbetix.findlib.model.FindModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class FindPresenter extends BasePresenter<FindContract.FindView> implements FindContract.FindPresenter {
    private FindContract.FindModel model;

    public FindPresenter() {
        this.model = new FindModel();
    }

    @Override
    public void upHtmlString(Map<String, String> map) {
        // A call made while no view is attached is dropped silently here, with no loading shown
        // and no callback.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // The stream is converted with the view's bindAutoDispose, which binds its lifetime to the
        // view.
        model.upHtmlString(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(s -> {
                            mView.onSucess(s);
                            // Loading is hidden on both the success and the error path, after the
                            // view callback, so the indicator is cleared whichever way the request
                            // ends.
                            mView.hideLoading();
                        }
                        , e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        }
                );
    }

    @Override
    public void getFindData(Map<String, String> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getFindData(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(s -> {
                            mView.onFindSuccess(s);
                            mView.hideLoading();
                        }
                        , e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        }
                );
    }

    @Override
    public void getUserLive(Map<String, String> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getUserLive(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(s -> {
                            mView.onFindSuccess(s);
                            mView.hideLoading();
                        }
                        , e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        }
                );

    }

    @Override
    public void updateLiveImage(Map<String, String> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.updateLiveImage(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(s -> {
                            mView.onSucess(s);
                            mView.hideLoading();
                        }
                        , e -> {
                            mView.onError(e);
                            mView.hideLoading();
                        }
                );
    }

    @Override
    public void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> fileDownLoadObserver) {
        if (!isViewAttached()) {
            return;
        }
        // Unlike the other requests, the upload shows no loading and is not bound to the view. It
        // subscribes on the io scheduler, delivers on the main thread, and reports only to the
        // caller's observer.
        model.uploadFile(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileDownLoadObserver);
    }
}
