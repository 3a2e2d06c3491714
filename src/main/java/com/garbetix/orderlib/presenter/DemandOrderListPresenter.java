/*
 * Fetches the demand list for a filter map and cancels a demand by id, reporting to an
 * OrderContract.DemandOrderListView. Each call returns at once without a view, shows loading,
 * subscribes to the model's stream through the view's bindAutoDispose, and hides loading after
 * passing on the result or the error.
 */
package com.garbetix.orderlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.model.DemandOrderListModel;

import java.util.Map;

/**
 * Presenter for OrderContract.DemandOrderListView: each request shows loading, calls the model and
 * hands the result to its view callback before hiding loading.
 */
public class DemandOrderListPresenter extends BasePresenter<OrderContract.DemandOrderListView> implements OrderContract.DemandOrderListPresenter {
    /**
     * One model per presenter, shared by both requests.
     */
    OrderContract.DemandOrderListModel model = new DemandOrderListModel();

    @Override
    public void getNeedsList(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getNeedsList(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onDemandSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getNeedsCancel(String needs_id) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getNeedsCancel(needs_id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // A cancel reports to onCancelSuccess, apart from the list's onDemandSuccess,
                    // so the view can tell the two answers apart.
                    mView.onCancelSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
