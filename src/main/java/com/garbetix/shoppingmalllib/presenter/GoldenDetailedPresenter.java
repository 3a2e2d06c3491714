/*
 * Fetches golden-detail data for an attached GoldenDetailedView: it shows loading, calls
 * GoldenDetailedModel.getGoldenDetailed with the caller's map, and passes the outcome to
 * onGoldenSuccess or onError, calling hideLoading after either.
 */
package com.garbetix.shoppingmalllib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.model.GoldenDetailedModel;

import java.util.Map;

public class GoldenDetailedPresenter extends BasePresenter<MallContract.GoldenDetailedView> implements MallContract.GoldenDetailedPresenter {
    MallContract.GoldenDetailedModel model = new GoldenDetailedModel();

    @Override
    public void getGoldenDetailed(Map<String, String> map) {
        // Returning here skips both the loading indicator and the request, so calls made before
        // attachView do nothing.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getGoldenDetailed(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(success -> {
                    mView.onGoldenSuccess(success);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
