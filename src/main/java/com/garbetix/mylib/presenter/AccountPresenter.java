/*
 * Loads wallet information for the account view. getWalletInfo checks that the view is attached,
 * shows loading and subscribes to the model's stream, then delivers either the bean or the
 * throwable before hiding loading.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.AccountModel;

public class AccountPresenter extends BasePresenter<MyContract.AccountView> implements MyContract.AccountPresenter {

    MyContract.AccountModel model = new AccountModel();

    @Override
    public void getWalletInfo() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getWalletInfo()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    // Both branches end with hideLoading, so the indicator is cleared on success
                    // and on failure alike.
                    mView.onWallerSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
