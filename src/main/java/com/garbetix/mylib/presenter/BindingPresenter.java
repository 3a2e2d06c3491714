/*
 * Binds a payment account, with one method for an Ali account and one for a WX account. Each sends
 * the caller's map through the model and shows loading while the request runs. Both report back
 * through the same pair of view callbacks.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.BindingModel;

import java.util.Map;

public class BindingPresenter extends BasePresenter<MyContract.BindingView> implements MyContract.BindingPresenter {

    MyContract.BindingModel model = new BindingModel();

    @Override
    public void BindingAli(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.BindingAli(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    // Both binding requests deliver to onDataSuccess, so the callback alone does
                    // not tell the view which account type was bound.
                    mView.onDataSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void bindingWX(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.bindingWX(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onDataSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    // Loading is hidden after onError, in the same order as on the success branch.
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
