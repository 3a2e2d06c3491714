/*
 * Drives the home screen through a private HomeModel, covering top data, bottom data, menu data
 * and an app update check. Only getHomeTopData shows and hides loading. The bottom-data, menu and
 * update requests deliver their results without changing the loading state. Errors from all four
 * go to onError.
 */
package com.garbetix.homelib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.model.HomeModel;

import java.util.Map;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    private HomeContract.HomeModel model = new HomeModel();

    @Override
    public void getHomeTopData(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getHomeTopData(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // Top data reaches the view before hideLoading, so the view fills its content
                    // while it is still in the loading state.
                    mView.onTopDataSucc(bean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getHomeBottomData(Map<String, String> map) {
        if (!isViewAttached()) return;
        // There is no loading state here, so this request can run alongside getHomeTopData without
        // touching that state; only the view callbacks differ.
        model.getHomeBottomData(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> mView.onBottomDataSucc(result), throwable -> mView.onError(throwable));
    }

    @Override
    public void getMenuData() {
        if (!isViewAttached()) return;
        model.getMenuData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> mView.onMenuSuccess(result), throwable -> mView.onError(throwable));
    }

    @Override
    public void updataApp(String packageName) {
        // The view receives only the value from the response's getResult(), not the whole response
        // object.
        model.updateApp(packageName)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> mView.onUpdateApp(result.getResult()), throwable -> mView.onError(throwable));
    }

}
