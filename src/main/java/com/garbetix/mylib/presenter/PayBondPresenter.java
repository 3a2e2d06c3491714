/*
 * Submits a bond payment for a shop with the caller's parameters and reports the result to the
 * attached view through onSuncess, or the failure through onError.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.PayBondModel;

import java.util.Map;

/**
 * Describe:保证金支付
 */
public class PayBondPresenter extends BasePresenter<MyContract.PayBondView> implements MyContract.PayBondPresenter {

    MyContract.PayBondModel model = new PayBondModel();

    @Override
    public void payShop(Map<String, String> params) {
        // A detached view makes the call a no-op: no indicator is shown and no request is sent.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.payShop(params)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onSuncess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }
}
