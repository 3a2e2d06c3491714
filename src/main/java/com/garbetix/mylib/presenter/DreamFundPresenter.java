/*
 * Backs the dream fund screen with two requests. getGeneral loads data for the given parameters,
 * and payPartner submits the payment described by the map. Each checks that the view is attached,
 * shows loading and subscribes to its model stream, then reports through its own success callback
 * or the shared onError.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.DreamFundModel;

import java.util.Map;

public class DreamFundPresenter extends BasePresenter<MyContract.DreamFundView> implements MyContract.DreamFundPresenter {

    MyContract.DreamFundModel model = new DreamFundModel();

    @Override
    public void getGeneral(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getGeneral(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    // This result goes to onGeneralSuccess, kept apart from the onSuncess callback
                    // used by payPartner, so the view can tell a data load from a payment result.
                    mView.onGeneralSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void payPartner(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.payPartner(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onSuncess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
