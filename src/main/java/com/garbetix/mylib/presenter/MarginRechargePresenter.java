/*
 * Sends a shop recharge request with the caller's parameters and reports the outcome to the
 * attached view, with a loading indicator shown while the request runs. The view must be attached
 * when shopRecharge is called, or nothing happens.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.MarginRechargeModel;

import java.util.Map;

/**
 * Describe:保证金充值
 */
public class MarginRechargePresenter extends BasePresenter<MyContract.MarginRechargeView> implements MyContract.MarginRechargePresenter {

    MyContract.MarginRechargeModel model = new MarginRechargeModel();

    @Override
    public void shopRecharge(Map<String, String> params) {
        // When no view is attached, the call returns before the loading indicator is shown or
        // anything is sent, so no callback ever runs.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.shopRecharge(params)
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
}
