/*
 * Supports submitting the verification request. uploadFile sends one multipart file under a type
 * label, and confirmSubmission sends the form map. Both calls are signed with the session token
 * and share no state.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * 审核认证
 */
public class AuthenticationModel implements MyContract.AuthenticationModel {

    @Override
    public Flowable<BaseObjectBean<NullBean>> confirmSubmission(Map<String, String> map) {
        // Returns a Flowable of the wrapped reply, unlike uploadFile, which yields an Observable
        // of the raw body.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).confirmSubmission(map);
    }


    @Override
    public Observable<ResponseBody> uploadFile(String type, MultipartBody.Part file) {
        // The ResponseBody comes back unparsed, so the caller must read and decode it itself.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).uploadFile(type,file);
    }
}
