/*
 * Edits the user's profile: it uploads a file, sends changed fields, sets the city, and reloads
 * the user info. All four calls use the session token, and the model keeps no copy of the profile,
 * so after modifyData or userCity the caller must call getUserInfo to see the new values.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.LoginBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * 个人资料
 */
public class PersonalDataModel implements MyContract.PersonalDataModel {

    @Override
    public Observable<ResponseBody> uploadFile(String type, MultipartBody.Part file) {
        // Returns the raw, unparsed body as an Observable, unlike the other three methods, which
        // return wrapped Flowables.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).uploadFile(type, file);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> modifyData(Map<String, String> map) {
        // The changed fields are whatever the caller puts in the map; none are added or checked
        // here.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).modifyData(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> userCity(Map<String, String> map) {
        // The city is sent through its own endpoint, separate from modifyData.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).userCity(map);
    }

    @Override
    public Flowable<BaseObjectBean<LoginBean>> getUserInfo() {
        // The contract's getUserInfo forwards to the API method getUserinfo, written with a
        // lower-case i, and the reply comes back as a LoginBean.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getUserinfo();
    }

}
