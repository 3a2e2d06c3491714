/*
 * Handles verification. confirmSubmission posts form fields through the model, using the usual
 * loading indicator and view callbacks. uploadFile sends a single multipart file part together
 * with a token and streams the response body to an observer that the caller supplies.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.AuthenticationModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class AuthenticationPresenter extends BasePresenter<MyContract.AuthenticationView> implements MyContract.AuthenticationPresenter {

    MyContract.AuthenticationModel model = new AuthenticationModel();

    @Override
    public void confirmSubmission(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.confirmSubmission(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onConfirmSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void uploadFile(String token, MultipartBody.Part requestBody, FileDownLoadObserver<ResponseBody> ob) {
        if (!isViewAttached()) return;
        // The upload is subscribed on the RxJava io scheduler and its events are observed on the
        // Android main thread, so the observer's callbacks run where views can be touched.
        model.uploadFile(token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ob);
    }
}
