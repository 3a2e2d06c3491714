/*
 * Loads general partner data in two ways: getGeneral takes request parameters in a map, and
 * getGeneralData takes none. Each checks for an attached view, shows loading and subscribes to its
 * model stream. It then sends the bean to its own success callback, or the throwable to onError.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.GeneralPartnerModel;

import java.util.Map;

public class GeneralPartnerPresenter extends BasePresenter<MyContract.GeneralPartnerView> implements MyContract.GeneralPartnerPresenter {

    MyContract.GeneralPartnerModel model = new GeneralPartnerModel();

    @Override
    public void getGeneral(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getGeneral(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onGeneralSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getGeneralData() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getGeneralData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    // Data from the parameterless load goes to onGenDataSuccess, separate from
                    // onGeneralSuccess, so the view can tell the two results apart even when both
                    // are requested.
                    mView.onGenDataSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
