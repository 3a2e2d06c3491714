/*
 * Connects the skill order list screen to its model. Each request returns at once when no view is
 * attached; otherwise it passes the model's stream through RxScheduler.Flo_io_main, binds it to
 * the view with bindAutoDispose and hands the answer to a view callback. The list fetch reports to
 * onSkillSuccess and paying to onPaySuccess. Acceptance check, refund and cancel share one
 * onSuccess, and failures go to onError. Every request except paySuccess shows loading first and
 * hides it after the callback on either path.
 */
package com.garbetix.orderlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.model.SkillOrderListModel;

import java.util.Map;

/**
 * Presenter for OrderContract.SkillOrderListView: each request shows loading, calls the model and
 * hands the result to its view callback before hiding loading.
 */
public class SkillOrderListPresenter extends BasePresenter<OrderContract.SkillOrderListView> implements OrderContract.SkillOrderListPresenter {
    /**
     * Built with the presenter and shared by every request.
     */
    OrderContract.SkillOrderListModel model = new SkillOrderListModel();

    /**
     * Reports a paid order; no view callback takes its String result, and the fragment reloads
     * its list right after, so it runs without loading and only logs the answer.
     */
    @Override
    public void paySuccess(Map<String, String> map) {
        if (!isViewAttached()) return;
        // Loading is never shown here, so the error path calls onError alone and has no
        // hideLoading to pair with it.
        model.paySuccess(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> WLog.i("支付回调：" + result.getErrorMsg()), throwable -> mView.onError(throwable));
    }

    @Override
    public void getSkillList(Map<String, String> map) {
        // An unattached view means no request is made and no callback runs.
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getSkillList(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // onSkillSuccess gets the list before hideLoading, so the rows are handed over
                    // while loading is still shown.
                    mView.onSkillSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getAcceptanceCheck(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getAcceptanceCheck(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // Acceptance check, refund and cancel share onSuccess, so the callback by
                    // itself does not tell which action completed.
                    mView.onSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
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
                    mView.onSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getCancel(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getCancel(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getPaySkillOrder(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getPaySkillOrder(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // Payment answers through onPaySuccess, apart from the order actions that
                    // share onSuccess.
                    mView.onPaySuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
