/*
 * Drives the register screen with RegisterModel for both registration and verification-code
 * requests. Each call checks for an attached view, shows loading, subscribes through RxScheduler's
 * transformer and the view's bindAutoDispose, and ends loading after the result.
 */
package com.garbetix.loginlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.loginlib.cuntract.LoginContract;
import com.garbetix.loginlib.model.RegisterModel;

public class RegisterPresenter extends BasePresenter<LoginContract.RegisterView> implements LoginContract.RegisterPresenter {
    private LoginContract.RegisterModel model = new RegisterModel();

    @Override
    public void register(String username, String password, String token) {
        // A detached view means no request is sent and showLoading is not called.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.register(username, password, token)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onSuccess(bean);
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void getVerificationCode(String phone, String type){
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getVerificationCode(phone, type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // A sent code is reported through onVerificSuccess, so the view can tell it
                    // from a finished registration, which arrives through onSuccess; errors from
                    // both requests share onError.
                    mView.onVerificSuccess(bean);
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
