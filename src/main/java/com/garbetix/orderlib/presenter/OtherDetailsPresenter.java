/*
 * Drives the detail screen of one demand: fetches its details and sends confirm, refund, modified
 * refund and appeal requests, each as a map of form fields. Every method returns at once when no
 * view is attached; otherwise it shows loading, subscribes to the model's stream through the
 * view's bindAutoDispose, and on success or error calls the view before hiding loading. Details
 * reach onCommonSuccess, while all four actions reach onConfirmSuccess, so the view has to
 * remember which action it sent to read the answer.
 */
package com.garbetix.orderlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.model.OtherDetailsModel;

import java.util.Map;

/**
 * Presenter for OrderContract.OtherDetailsView: the demand's details go to onCommonSuccess; confirm,
 * refund, modify-refund and appeal all answer in onConfirmSuccess.
 */
public class OtherDetailsPresenter extends BasePresenter<OrderContract.OtherDetailsView> implements OrderContract.OtherDetailsPresenter {
    /**
     * Created with the presenter and used by all five requests.
     */
    OrderContract.OtherDetailsModel model = new OtherDetailsModel();

    @Override
    public void getNeedsInfoCNochose(String needs_id) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // The details come from the model's getNeedsInfoCommon and go to onCommonSuccess.
        model.getNeedsInfoCommon(needs_id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onCommonSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getConfirmNeeds(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getConfirmNeeds(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onConfirmSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    // An error goes to onError before loading is hidden, as in every request here.
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getRefund(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getRefund(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // A refund answer arrives in onConfirmSuccess, the same callback as a confirm.
                    mView.onConfirmSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getModifyRefund(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getModifyRefund(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onConfirmSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void needsAppeal(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.needsAppeal(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // An appeal, like a modified refund, also answers in onConfirmSuccess.
                    mView.onConfirmSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
