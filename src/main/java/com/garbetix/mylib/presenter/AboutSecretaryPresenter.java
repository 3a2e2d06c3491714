/*
 * Fetches app update information for the about screen. updataApp shows the loading indicator and
 * asks the model about the given version string. It then hands the response's result to the view,
 * or hands the error to onError, once the stream emits.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.AboutSecretaryModel;

public class AboutSecretaryPresenter extends BasePresenter<MyContract.AboutSecretaryView> implements MyContract.AboutSecretaryPresenter {

    MyContract.AboutSecretaryModel model = new AboutSecretaryModel();


    @Override
    public void updataApp(String ver) {
        mView.showLoading();
        model.updateApp(ver)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBaseMini -> {
                    // Loading is hidden before the result is handed on, so the indicator is
                    // already gone when onUpdateApp runs.
                    mView.hideLoading();
                    mView.onUpdateApp(baseObjectBaseMini.getResult());
                }, throwable -> {
                    mView.hideLoading();
                    mView.onError(throwable);
                });
    }

}
