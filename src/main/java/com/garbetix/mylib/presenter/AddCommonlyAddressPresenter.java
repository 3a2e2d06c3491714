/*
 * Submits a new common address, given as string key-value pairs, to the model. The server's bean
 * or error goes back to the view, with show and hide loading on either side of the call.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.AddCommonlyAddressModel;

import java.util.Map;

public class AddCommonlyAddressPresenter extends BasePresenter<MyContract.AddCommonlyAddressView> implements MyContract.AddCommonlyAddressPresenter {

    /**
     * Each presenter instance builds its own model when it is created, and addAddress passes the
     * map to that model without reading or changing it.
     */
    MyContract.AddCommonlyAddressModel model = new AddCommonlyAddressModel();

    @Override
    public void addAddress(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.addAddress(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onAddSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
