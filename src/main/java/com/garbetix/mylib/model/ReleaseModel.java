/*
 * Manages three kinds of published items: skills, needs and dynamics. Each kind has a list call
 * and a delete call, and the model also has updateLiveImage and a file upload. All calls go
 * through the token-signed client and share no state, so after a delete the caller must list the
 * items again to see the change.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.ManageBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * 管理发布
 */
public class ReleaseModel implements MyContract.ReleaseModel {
    /**
     * All three list calls return ManageBean, so the caller can handle skills, needs and dynamics
     * the same way; only the endpoint differs.
     */
    @Override
    public Flowable<BaseObjectBean<ManageBean>> getSkillManage(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getSkillManage(map);
    }

    @Override
    public Flowable<BaseObjectBean<ManageBean>> getNeedsManage(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getNeedsManage(map);
    }

    @Override
    public Flowable<BaseObjectBean<ManageBean>> getDynamic(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getDynamic(map);
    }

    /**
     * The three delete calls return NullBean, and the caller's map names the item to delete.
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> getDelNeeds(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getDelNeeds(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getDelSkill(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getDelSkill(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getDelDynamic(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getDelDynamic(map);
    }

    /**
     * Sends a field map, not file data; file content is sent only through uploadFile.
     */
    @Override
    public Flowable<BaseObjectBean<NullBean>> updateLiveImage(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).updateLiveImage(map);
    }

    @Override
    public Observable<ResponseBody>  uploadFile(String type, MultipartBody.Part file) {
        // Uses the same upload endpoint as AuthenticationModel and PersonalDataModel and returns
        // the raw body as an Observable, not a Flowable.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).uploadFile(type,file);
    }
}
