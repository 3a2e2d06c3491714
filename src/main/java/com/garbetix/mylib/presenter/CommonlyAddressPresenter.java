/*
 * Manages the saved address list. getAddressData loads the list as an array bean, and delAddress
 * removes an entry described by the caller's map. Both share the attach check, the loading bracket
 * and the error callback, and they differ only in the model call and the success callback.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.CommonlyAddressModel;

import java.util.Map;

public class CommonlyAddressPresenter extends BasePresenter<MyContract.CommonlyAddressView> implements MyContract.CommonlyAddressPresenter {

    MyContract.CommonlyAddressModel model = new CommonlyAddressModel();


    @Override
    public void getAddressData() {
        if (!isViewAttached())return;
        mView.showLoading();
        model.getAddressData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseArrayBean -> {
                    // List results go to onAddressSuccess and deletion results go to onSuccesss.
                    // This presenter does not reload the list after a deletion.
                    mView.onAddressSuccess(baseArrayBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void delAddress(Map<String, String> map) {
        if (!isViewAttached())return;
        mView.showLoading();
        model.delAddress(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onSuccesss(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
