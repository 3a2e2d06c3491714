/*
 * Loads one goods record and a banner list for an attached CommunityDetailsView through a
 * CommunityDetailsModel. Both requests follow the same steps: check that a view is attached, show
 * loading, pass the model's stream through RxScheduler.Flo_io_main and the view's bindAutoDispose,
 * then hand the result or the error to the view. Both the success path and the error path end in
 * hideLoading.
 */
package com.garbetix.shoppingmalllib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.model.CommunityDetailsModel;

import java.util.Map;

public class CommunityDetailsPresenter extends BasePresenter<MallContract.CommunityDetailsView> implements MallContract.CommunityDetailsPresenter {
    /**
     * Created along with the presenter and shared by both requests.
     */
    MallContract.CommunityDetailsModel model = new CommunityDetailsModel();

    @Override
    public void getMyExchange(Map<String, String> map) {
        // With no view attached, the call returns before showing loading or touching the model, so
        // the request is dropped without notice.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getCommunityDetails(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onCommunityDetailsSuccess(bean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getTopBanner() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getTopBanner().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onBannerSuccess(bean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
