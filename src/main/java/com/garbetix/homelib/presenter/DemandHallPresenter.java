/*
 * Feeds the demand hall screen from one DemandHallModel: a left menu that takes no arguments, a
 * right menu chosen by an enum name, and the demand list filtered by a parameter map. Each request
 * shows and hides loading on its own. If several run at once, the first to finish calls
 * hideLoading while the others are still pending. Each result goes to its own callback
 * (onLeftSuccess, onRightSuccess or onSuccess), and all errors share onError.
 */
package com.garbetix.homelib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.model.DemandHallModel;

import java.util.Map;

public class DemandHallPresenter extends BasePresenter<HomeContract.DemandHallView> implements HomeContract.DemandHallPresenter {
    HomeContract.DemandHallModel model = new DemandHallModel();

    @Override
    public void getLeftMenuData() {
        // The attached check comes before showLoading, so no loading state is started for a view
        // that cannot receive the result.
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getLeftMenuData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onLeftSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getRightMenuData(String enumName) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getRightMenuData(enumName)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onRightSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getDemandData(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getDemandData(map)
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
}
