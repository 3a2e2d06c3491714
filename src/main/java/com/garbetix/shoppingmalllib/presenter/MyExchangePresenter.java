/*
 * Requests exchange records for an attached MyExchangeView through MyExchangeModel.getMyExchange,
 * showing loading first and hiding it after onExchangeSuccess or onError receives the outcome.
 */
package com.garbetix.shoppingmalllib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.model.MyExchangeModel;

import java.util.Map;

public class MyExchangePresenter extends BasePresenter<MallContract.MyExchangeView> implements MallContract.MyExchangePresenter {
    MallContract.MyExchangeModel model = new MyExchangeModel();

    @Override
    public void getMyExchange(Map<String, String> map) {
        // Without an attached view the method returns early, so no loading is shown and the model
        // is never called.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getMyExchange(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onExchangeSuccess(bean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
