/*
 * Sends demand publications and single-part uploads to the API obtained with
 * ConstantUtils.userToken, which is read on each call. Both methods return the API's stream as is,
 * leaving threading and subscription to ReleaseDemandPresenter.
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

public class ReleaseDemandModel implements ClassidicationContract.ReleaseDemandModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> getPublishNeeds(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getPublishNeeds(map);
    }

    @Override
    public Observable<ResponseBody> uploadFiles(String url, MultipartBody.Part body) {
        // Passes (String, MultipartBody.Part), so it resolves to the same uploadFile API overload
        // as the single-part upload in PublishingSkillsModel.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).uploadFile(url , body);
    }
}
