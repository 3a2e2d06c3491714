/*
 * Fetches competition data for the bidding screen. getCompete hands the caller's parameter map to
 * a BiddingModel and reports the result or the error to the attached view, with loading shown for
 * the length of the request.
 */
package com.garbetix.homelib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.model.BiddingModel;

import java.util.Map;

public class BiddingPresenter extends BasePresenter<HomeContract.BiddingView> implements HomeContract.BiddingPresenter {

    HomeContract.BiddingModel model = new BiddingModel();

    @Override
    public void getCompete(Map<String, String> map) {
        // Returning before showLoading means a view that is not attached never gets a loading
        // state that nothing would hide.
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getCompete(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onCompeteSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
