/*
 * Loads check-in business data for its view. After the attach check it shows loading and
 * subscribes to the model's stream. The bean then goes to onBusinessSuccess, or the throwable to
 * onError.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.CheckInBusinessModrl;

public class CheckInBusinessPresenter extends BasePresenter<MyContract.CheckInBusinessView> implements MyContract.CheckInBusinessPresenter {

    /**
     * The field is typed by the contract interface and filled with a CheckInBusinessModrl
     * instance, created once for each presenter.
     */
    MyContract.CheckInBusinessModel model = new CheckInBusinessModrl();

    @Override
    public void getCheckInBusiness() {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getCheckInBusiness()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onBusinessSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
