/*
 * Uploads one multipart file part to a given url and delivers the response body to the caller's
 * observer on the main thread.
 */
package com.garbetix.htmllib.presenter;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.htmllib.contract.HtmlContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class HtmlPresenter extends BasePresenter<HtmlContract.HtmlView> {

    /**
     * 上传图片，结果和进度都交给 observer
     */
    public void uploadFile(String url, MultipartBody.Part part, FileDownLoadObserver<ResponseBody> observer) {
        // With no view attached nothing is sent and the observer gets no callback.
        if (!isViewAttached()) return;
        // The token is read from ConstantUtils.userToken at each call.
        RetrofitClient.getInstance().getApi(ConstantUtils.userToken).uploadFile(url, part)
                .subscribeOn(Schedulers.io()) //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程去处理请求结果
                .subscribe(observer);
    }
}
