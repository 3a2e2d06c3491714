/*
 * Submits a withdrawal request, described by the caller's map, to the model. The returned bean or
 * the throwable goes to the view, with loading shown from the start of the call until either
 * outcome arrives.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.CashWithdrawalModel;

import java.util.Map;

public class CashWithdrawalPresenter extends BasePresenter<MyContract.CashWithdrawalView> implements MyContract.CashWithdrawalPresenter {

    MyContract.CashWithdrawalModel model = new CashWithdrawalModel();

    @Override
    public void getWithdraw(Map<String, String> map) {
        // Nothing is requested while the view is detached, and the caller gets no notice that the
        // request was skipped.
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getWithdraw(map)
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
