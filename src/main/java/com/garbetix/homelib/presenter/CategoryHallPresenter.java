/*
 * Loads two data sets for the category hall through one CategoryHallModel: the right-hand menu,
 * chosen by an enum name, and the second-level type list, chosen by a parameter map. Both methods
 * run the same sequence. Each checks that the view is attached and shows loading, then passes the
 * model's stream through RxScheduler.Flo_io_main and the view's bindAutoDispose. It then delivers
 * the result or the throwable and hides loading.
 */
package com.garbetix.homelib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.model.CategoryHallModel;

import java.util.Map;

public class CategoryHallPresenter extends BasePresenter<HomeContract.CategoryHallView> implements HomeContract.CategoryHallPresenter {
    HomeContract.CategoryHallModel model = new CategoryHallModel();

    @Override
    public void getRightMenuData(String enumName) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getRightMenuData(enumName)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // The right-menu result goes to onRightSuccess, separate from the onSuccess
                    // used by getTypeSecondData, so the view can tell the two responses apart.
                    mView.onRightSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getTypeSecondData(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getTypeSecondData(map)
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
