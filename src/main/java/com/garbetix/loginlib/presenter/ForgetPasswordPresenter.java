/*
 * Drives the forgot-password screen. Each call checks for an attached view, shows loading, and
 * runs a ForgetPasswordModel request. The pipeline composes RxScheduler's Flo_io_main transformer
 * and is bound to the view through bindAutoDispose before it subscribes.
 */
package com.garbetix.loginlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.loginlib.cuntract.LoginContract;
import com.garbetix.loginlib.model.ForgetPasswordModel;

public class ForgetPasswordPresenter extends BasePresenter<LoginContract.ForgetPasswordView> implements LoginContract.ForgetPasswordPresenter {
    private LoginContract.ForgetPasswordModel model = new ForgetPasswordModel();


    @Override
    public void forgetpassword(String phone, String password, String code) {
        // With no attached view the call returns at once, sending no request and never calling
        // showLoading, so no hideLoading is owed.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.forgetpassword(phone, password, code)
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
                    // A verification-code success goes to onVerificSuccess, apart from the
                    // password-reset onSuccess; both paths still end with hideLoading.
                    mView.onVerificSuccess(bean);
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
