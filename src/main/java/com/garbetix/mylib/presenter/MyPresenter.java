/*
 * Loads the general data for the personal home page and hands it to the attached view through
 * onGenDataSuccess, or hands the error to onError. The loading indicator shown before the request
 * is hidden after either callback.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.MyModel;

/**
 * Describe:我的主页
 */
public class MyPresenter extends BasePresenter<MyContract.MyView> implements MyContract.MyPresenter {

    MyContract.MyModel model = new MyModel();

    @Override
    public void getGeneralData() {
        // Without an attached view, no request is made and the loading indicator is never shown.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getGeneralData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onGenDataSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }
}
