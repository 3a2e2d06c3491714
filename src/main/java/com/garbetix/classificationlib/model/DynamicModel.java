/*
 * Forwards dynamic publishing and multipart uploads to the API obtained with
 * ConstantUtils.userToken. Each method reads userToken when it runs, so a token set after this
 * model is constructed is still used.
 */
package com.garbetix.classificationlib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class DynamicModel implements ClassidicationContract.DynamicModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> releaseDynamic(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).releaseDynamic(map);
    }

    @Override
    public Observable<ResponseBody> uploadFiles(String url, MultipartBody body) {
        // The caller-supplied url and body are passed to the API unchanged.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).uploadFile(url , body);
    }
}
