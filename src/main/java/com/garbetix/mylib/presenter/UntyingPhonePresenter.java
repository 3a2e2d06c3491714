/*
 * Drives binding a new phone number or unbinding the old one: it requests a verification code,
 * checks a phone and changes the mobile number. Each step reports to its own view callback
 * (onVerificSuccess, onPhoneSuccess, onSuccess) and all share onError. The calls are independent
 * here, so any order, such as requesting a code before changing the number, is up to the view.
 * Each one shows the loading indicator and hides it after either outcome.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.UntyingPhoneModel;

import java.util.Map;

/**
 * Describe:解绑/绑定手机
 * 业务展示层
 */
public class UntyingPhonePresenter extends BasePresenter<MyContract.UntyingPhoneView> implements MyContract.UntyingPhonePresenter {

    MyContract.UntyingPhoneModel model = new UntyingPhoneModel();

    /**
     * The parameters reach the model as given, and this presenter does not check that a
     * verification code was requested first.
     */
    @Override
    public void changeMobile(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.changeMobile(params)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    /**
     * mobile and codeType go to the model unchanged, and codeType is not interpreted here.
     */
    @Override
    public void getVerificationCode(String mobile, String codeType) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getVerificationCode(mobile, codeType)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onVerificSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    /**
     * checkPhone reports through onPhoneSuccess, separate from the onSuccess used by changeMobile,
     * so the view can react to each step on its own.
     */
    @Override
    public void checkPhone(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.checkPhone(params)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onPhoneSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }
}
