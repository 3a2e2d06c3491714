/*
 * Backs the skill publishing screen with two upload overloads and three form submissions, each a
 * one-line delegation to the API obtained with ConstantUtils.userToken, read at call time. The
 * uploads return an Observable for the presenter to hand to a caller's observer, while the
 * map-based calls return a Flowable.
 */
package com.garbetix.classificationlib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PubshSkillInfoBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class PublishingSkillsModel implements ClassidicationContract.PublishingSkillsModel {

    @Override
    public Observable<ResponseBody> uploadFile(String url, MultipartBody.Part body) {
        // This is the single-part upload; the list overload below calls an API method of the same
        // name, chosen by argument type.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).uploadFile(url , body);
    }

    @Override
    public Observable<ResponseBody> uploadFile(String url, List<MultipartBody.Part> body) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).uploadFile(url , body);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> publishSkill(Map<String, String> map) {
        // Model and API names differ here: publishSkill calls getPublishSkill, and getAlreadySkill
        // calls getMyPushSkillInfo.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getPublishSkill(map);
    }

    @Override
    public Flowable<BaseObjectBean<PubshSkillInfoBean>> getAlreadySkill(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getMyPushSkillInfo(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> pushSkillAgain(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).pushSkillAgain(map);
    }
}
