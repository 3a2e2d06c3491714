/*
 * Implements the find model by forwarding each request map, or the upload URL and file part,
 * unchanged to the matching call on the Retrofit API object. It adds no threading or error
 * handling of its own; the presenter supplies those.
 */
package com.garbetix.findlib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.FindDataBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.findlib.cuntract.FindContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class FindModel implements FindContract.FindModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> upHtmlString(Map<String, String> map) {
        // The API object is fetched on every call with the current ConstantUtils.userToken, so a
        // token set after this model was built is still used by later requests.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).upHtmlString(map);
    }

    @Override
    public Flowable<BaseObjectBean<FindDataBean>> getFindData(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getFindData(map);
    }

    @Override
    public Flowable<BaseObjectBean<FindDataBean>> getUserLive(Map<String, String> map) {
        WLog.i("FindModel");
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getUserLive(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> updateLiveImage(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).updateLiveImage(map);
    }

    @Override
    public Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).uploadFile(url, file);
    }
}
