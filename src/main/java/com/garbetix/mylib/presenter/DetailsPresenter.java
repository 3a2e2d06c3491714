/*
 * Fetches details for the entry described by the caller's map. The bean goes to the view's
 * onFollowSuccess, or the throwable to onError, with loading shown until either arrives.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.DetailsModel;

import java.util.Map;

public class DetailsPresenter extends BasePresenter<MyContract.DetailsView> implements MyContract.DetailsPresenter {

    MyContract.DetailsModel model = new DetailsModel();

    @Override
    public void getDetails(Map<String, String> map) {
        // The early return leaves the view untouched and starts no request when the view is
        // detached.
        if (!isViewAttached())return;
        mView.showLoading();
        model.getDetails(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onFollowSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
