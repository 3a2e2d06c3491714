/*
 * Submits an exchange for an attached ExchangeView: it shows loading, sends the given map through
 * ExchangeModel.getExchange, and routes the result to onExchangeSuccess or the error to onError,
 * hiding loading in both cases.
 */
package com.garbetix.shoppingmalllib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.model.ExchangeModel;

import java.util.Map;

public class ExchangePresenter extends BasePresenter<MallContract.ExchangeView> implements MallContract.ExchangePresenter {
    MallContract.ExchangeModel model = new ExchangeModel();

    @Override
    public void getExchange(Map<String, String> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // The map is passed on unchanged; ExchangeActivity fills it with goods_id and address_id.
        model.getExchange(map).compose(RxScheduler.Flo_io_main())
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
