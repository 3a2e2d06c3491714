/*
 * Handles a skill purchase in steps through one PurchaseModel: creating the order, paying for it,
 * and reporting the payment as successful. The create and pay requests show loading and send their
 * results to onSuccess and onPaySuccess(result). paySuccess sends its map without touching the
 * loading state and, on success, calls the no-argument onPaySuccess. Nothing here makes creation
 * come before payment; the caller decides the order.
 */
package com.garbetix.homelib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.model.PurchaseModel;

import java.util.Map;

public class PurchasePresenter extends BasePresenter<HomeContract.PurchaseView> implements HomeContract.PurchasePresenter {
    HomeContract.PurchaseModel model = new PurchaseModel();

    @Override
    public void getCreateSkillOrder(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getCreateSkillOrder(map)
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
                    mView.onPaySuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void paySuccess(Map<String, String> map) {
        model.paySuccess(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // The response value is dropped, so only the fact that the request emitted
                    // without error reaches the view, through the no-argument onPaySuccess
                    // overload.
                    mView.onPaySuccess();
                }, throwable -> mView.onError(throwable));
    }
}
