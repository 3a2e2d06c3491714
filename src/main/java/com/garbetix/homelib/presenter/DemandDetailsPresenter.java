/*
 * Requests the details of one demand through a DemandDetailsModel, using the caller's parameter
 * map. The result goes to the attached view's onSuccess, or the throwable to onError.
 */
package com.garbetix.homelib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.model.DemandDetailsModel;

import java.util.Map;

public class DemandDetailsPresenter extends BasePresenter<HomeContract.DemandDetailsView> implements HomeContract.DemandDetailsPresenter {

    HomeContract.DemandDetailsModel model = new DemandDetailsModel();

    @Override
    public void getDemandDetailsBean(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getDemandDetailsBean(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // hideLoading runs after the view callback on both paths, so the loading state
                    // ends whether the request succeeds or fails.
                    mView.onSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
