/*
 * Loads the left and right menu lists for an attached ClassidicationsView. Each call shows loading
 * and subscribes to the model's Flowable through RxScheduler.Flo_io_main and the view's
 * bindAutoDispose. It then delivers the result or the error to the view and hides loading.
 */
package com.garbetix.classificationlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.model.ClassidicationsModel;

public class ClassidicationsPresenter extends BasePresenter<ClassidicationContract.ClassidicationsView> implements ClassidicationContract.ClassidicationsPresenter {
    ClassidicationContract.ClassidicationsModel model = new ClassidicationsModel();

    @Override
    public void getLeftMenuData() {
        // With no attached view, nothing is requested and no loading is shown, since every later
        // step dereferences mView.
        if (!isViewAttached())return;
        mView.showLoading();
        model.getLeftMenuData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onLeftSuccess(bean);
                    // hideLoading runs after the result callback, so the view still shows loading
                    // while it handles the data.
                    mView.hideLoading();
                },e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }

    @Override
    public void getRightMenuData(String parentId) {
        if (!isViewAttached())return;
        mView.showLoading();
        model.getRightMenuData(parentId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onRightSuccess(bean);
                    mView.hideLoading();
                },e -> {
                    mView.onError(e);
                    mView.hideLoading();
                });
    }
}
