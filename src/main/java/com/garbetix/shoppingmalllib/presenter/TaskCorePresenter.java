/*
 * Drives a TaskCoreView through six requests on one TaskCoreModel: task data, a top banner, and
 * four draw calls. newDrawSkill takes no argument, and the other three draw calls forward a map
 * from the caller. Every method runs the same steps: check that a view is attached, call
 * showLoading, pass the model stream through RxScheduler.Flo_io_main and the view's
 * bindAutoDispose, then call a success or error callback followed by hideLoading. All four draw
 * calls pass their results to a view method named onSuccess.
 */
package com.garbetix.shoppingmalllib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.model.TaskCoreModel;

import java.util.Map;

public class TaskCorePresenter extends BasePresenter<MallContract.TaskCoreView> implements MallContract.TaskCorePresenter {
    /**
     * Shared by all six methods. Requests issued back to back run independently, and each one ends
     * with its own hideLoading.
     */
    MallContract.TaskCoreModel model = new TaskCoreModel();

    @Override
    public void getTaskCore() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getTaskCore().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onTaskCoreSuccess(bean);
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

    @Override
    public void newDrawSkill() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.newDrawSkill().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // Draw results go to onSuccess, unlike getTaskCore and getTopBanner, which
                    // each have a dedicated callback.
                    mView.onSuccess(bean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void newDrawOther(Map<String, String> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.newDrawOther(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onSuccess(bean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void dayDraw(Map<String, String> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // As in the other methods, hideLoading runs after both outcomes, so a failed draw still
        // clears the indicator.
        model.dayDraw(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onSuccess(bean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void inviteDraw(Map<String, String> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.inviteDraw(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onSuccess(bean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
