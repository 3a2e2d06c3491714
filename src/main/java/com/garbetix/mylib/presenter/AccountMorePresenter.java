/*
 * Sends a shop refund request, built from the caller's map, through the model. It reports the
 * response or the failure to the view and keeps the loading indicator shown for the span of the
 * call.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.AccountMoreModel;

import java.util.Map;

public class AccountMorePresenter extends BasePresenter<MyContract.AccountMoreView> implements MyContract.AccountMorePresenter {

    MyContract.AccountMoreModel model = new AccountMoreModel();

    @Override
    public void shopRefund(Map<String, String> map) {
        // When no view is attached, this returns without starting a request or calling the view,
        // and the caller gets no sign that it was skipped.
        if (!isViewAttached()) return;
        mView.showLoading();
        model.shopRefund(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
