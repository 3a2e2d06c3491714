/*
 * Connects the skill order details screen to its model through seven requests of one shape. Each
 * returns at once when no view is attached; otherwise it shows loading, calls the model method of
 * the same name, passes the stream through RxScheduler.Flo_io_main, binds it with bindAutoDispose
 * and subscribes. Fetching the info reports to onInfoSuccess and paying to onPaySuccess. Cancel,
 * confirm, drawback, modify and appeal all report to onSuccess, and every failure goes to onError.
 * On both paths hideLoading runs after the view's callback.
 */
package com.garbetix.orderlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.model.SkillOrderDetailsModel;

import java.util.Map;

/**
 * Presenter for OrderContract.SkillOrderDetailsView: each request shows loading, calls the model
 * and hands the result to its view callback before hiding loading.
 */
public class SkillOrderDetailsPresenter extends BasePresenter<OrderContract.SkillOrderDetailsView> implements OrderContract.SkillOrderDetailsPresenter {
    /**
     * One model instance is built with the presenter and used by every request; nothing replaces
     * it.
     */
    OrderContract.SkillOrderDetailsModel model = new SkillOrderDetailsModel();

    @Override
    public void getSkillInfo(String id) {
        // When no view is attached the request is not made at all, so no loading, callback or
        // error reaches anyone.
        if (!isViewAttached()) return;
        mView.showLoading();
        // bindAutoDispose ties the subscription to the view's lifecycle, so an answer arriving
        // after the view is gone is not delivered to it.
        model.getSkillInfo(id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // The view gets the result while loading is still shown; hideLoading comes
                    // second on this path and on the error path alike.
                    mView.onInfoSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getCancelSkill(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getCancelSkill(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // Cancel, confirm, drawback, modify and appeal all answer through this same
                    // onSuccess, so the callback alone does not say which of them finished.
                    mView.onSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getConfirmSkill(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getConfirmSkill(map)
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
    public void getDrawbackSkill(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getDrawbackSkill(map)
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
    public void getModifySkill(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getModifySkill(map)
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
    public void skillAppeal(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.skillAppeal(map)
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
                    // Payment answers through onPaySuccess rather than onSuccess, which keeps its
                    // result apart from the order actions above.
                    mView.onPaySuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
