/*
 * Fetches two agreement texts for the agreement view, one for users and one for shops. Both
 * methods follow the same path: skip if no view is attached, show loading and run the model's
 * stream. The result then goes to a callback chosen by which agreement was asked for, and loading
 * is hidden.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.AgreementModel;

public class AgreementPresenter extends BasePresenter<MyContract.AgreementView> implements MyContract.AgreementPresenter {

    MyContract.AgreementModel model = new AgreementModel();

    @Override
    public void userAgreement() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.userAgreement()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    // User agreement results go to onSuccess while shopAgreement uses
                    // onShopSuccess, so the view can tell the two responses apart.
                    mView.onSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void shopAgreement() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.shopAgreement()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onShopSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    // Errors from both requests share onError, so a failure by itself does not say
                    // which agreement could not be loaded.
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
