/*
 * Runs a login request for the attached LoginView through LoginModel, wraps it with RxScheduler's
 * transformer and the view's bindAutoDispose, and reports the outcome to the view.
 */
package com.garbetix.loginlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.loginlib.cuntract.LoginContract;
import com.garbetix.loginlib.model.LoginModel;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {
    private LoginContract.LoginModel model = new LoginModel();

    @Override
    public void login(String username, String password, String token) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.login(username, password, token)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // onSuccess and onError each run before hideLoading, so the view gets the
                    // result while its loading state is still shown.
                    mView.onSuccess(bean);
                    mView.hideLoading();
                }, e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
