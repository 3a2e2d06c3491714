/*
 * Sets, changes and resets the payment password, each through its own model call. Every result
 * goes to the same view callback, onPaySuccess, and every failure goes to onError. Because the
 * three share one success callback, the callback itself gives no sign of which operation finished.
 * Each method shows the loading indicator before its request and hides it after either outcome.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.PayPassWordModel;

import java.util.Map;

/**
 * Describe:设置、修改、重置支付密码
 */
public class PayPassWordPresenter extends BasePresenter<MyContract.PayPassWordView> implements MyContract.PayPassWordPresenter {

    MyContract.PayPassWordModel model = new PayPassWordModel();

    /**
     * Sends only the new password string, and the presenter passes a null or empty value on to the
     * model without checking it.
     */
    @Override
    public void setPaypassword(String password) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.setPaypassword(password)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onPaySuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    /**
     * The current and the new password go to the model in that order, and no comparison or check
     * happens here.
     */
    @Override
    public void modifyPayPassword(String oriPassword, String newPassword) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.modifyPayPassword(oriPassword,newPassword)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onPaySuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    /**
     * Reset takes a parameter map instead of the old password, and the map reaches the model
     * unchanged.
     */
    @Override
    public void resetPaypassword(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.resetPaypassword(params)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onPaySuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }
}
