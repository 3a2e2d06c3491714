/*
 * Groups the model, view and presenter interfaces of the find feature's MVP split. The presenter
 * methods mirror the model's requests. The model returns Rx streams of BaseObjectBean results,
 * which the presenter relays to the view's loading, error and success callbacks. Uploads differ:
 * the model returns an Observable of the raw body, and the presenter hands it to an observer
 * supplied by the caller instead of to the view.
 */
package com.garbetix.findlib.cuntract;

import com.garbetix.baselib.base.BaseView;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.FindDataBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.down.FileDownLoadObserver;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface FindContract {
    interface FindModel {
        Flowable<BaseObjectBean<NullBean>> upHtmlString(Map<String, String> map);

        Flowable<BaseObjectBean<FindDataBean>> getFindData(Map<String, String> map);

        Flowable<BaseObjectBean<FindDataBean>> getUserLive(Map<String, String> map);

        Flowable<BaseObjectBean<NullBean>> updateLiveImage(Map<String, String> map);

        Observable<ResponseBody> uploadFile(String url, MultipartBody.Part file);
    }

    interface FindView extends BaseView {

        void showLoading();

        void hideLoading();

        void onError(Throwable e);

        void onSucess(BaseObjectBean<NullBean> bean);

        void onFindSuccess(BaseObjectBean<FindDataBean> bean);
    }

    interface FindPresenter {
        void upHtmlString(Map<String, String> map);

        void getFindData(Map<String, String> map);

        void getUserLive(Map<String, String> map);

        void updateLiveImage(Map<String, String> map);

        void uploadFile(String url, MultipartBody.Part file, FileDownLoadObserver<ResponseBody> fileDownLoadObserver);
    }
}
