/*
 * Edits the user's personal data: it uploads a file, saves profile fields, saves the city and
 * loads the user info, pushing results to the attached view. modifyData, userCity and getUserInfo
 * each show the loading indicator, report success or onError, and then hide it. modifyData and
 * userCity share onDataSuccess, while getUserInfo uses onSuccess. uploadFile works differently,
 * because its result goes only to the observer the caller passes in and never to the view.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.PersonalDataModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Describe:个人资料
 */
public class PersonalDataPresenter extends BasePresenter<MyContract.PersonalDataView> implements MyContract.PersonalDataPresenter {

    MyContract.PersonalDataModel model = new PersonalDataModel();

    /**
     * The call still requires an attached view, although the view itself is never used here.
     */
    @Override
    public void uploadFile(String url, MultipartBody.Part partFile, FileDownLoadObserver<ResponseBody> body) {
        if (!isViewAttached()) {
            return;
        }
        // The upload is subscribed on the io scheduler and observed on the Android main thread, so
        // the caller's observer runs on the UI thread. It is not routed through bindAutoDispose,
        // so its disposal rests with that observer.
        model.uploadFile(url, partFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body);
    }

    @Override
    public void modifyData(final Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.modifyData(params)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onDataSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    /**
     * userCity shares onDataSuccess with modifyData, so the view sees a city save and a profile
     * save through the same callback.
     */
    @Override
    public void userCity(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.userCity(params)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onDataSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    @Override
    public void getUserInfo() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getUserInfo()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        model -> {
                            // getUserInfo reports through onSuccess rather than onDataSuccess,
                            // which keeps the loaded info apart from save results.
                            mView.onSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }
}
