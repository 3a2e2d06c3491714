/*
 * Loads a demand's details with its bids and submits the choice of one bid, reporting each result
 * to an OrderContract.ChoiceView. Both calls follow one pattern: return if no view is attached,
 * show loading, subscribe to the model's stream through the view's bindAutoDispose, then pass on
 * the result or the error and hide loading.
 */
package com.garbetix.orderlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.model.ChoiceModel;

import java.util.Map;

/**
 * Presenter for OrderContract.ChoiceView: loads a demand with its bids, and chooses (and pays) one
 * bid; each request shows loading and hands the result to the view before hiding it.
 */
public class ChoicePresenter extends BasePresenter<OrderContract.ChoiceView> implements OrderContract.ChoicePresenter {
    OrderContract.ChoiceModel model = new ChoiceModel();

    @Override
    public void getNeedsInfoNochose(String needs_id) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getNeedsInfoNochose(needs_id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // The callback runs while loading is still shown; hiding follows it on both
                    // success and error.
                    mView.onNochoseSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getChooseCompete(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getChooseCompete(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onPaySuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
