/*
 * Sends a feedback submission for the given uid through the model. The resulting bean or error
 * goes to the feedback view, with a loading indicator shown around the call.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.FeedbackModel;

public class FeedbackPresenter extends BasePresenter<MyContract.FeedbackView> implements MyContract.FeedbackPresenter {

    MyContract.FeedbackModel model = new FeedbackModel();


    @Override
    public void ideaSuggest(String uid) {
        if (!isViewAttached()) return;
        mView.showLoading();
        // Only the uid string is handed to the model; this presenter adds no other fields to the
        // request.
        model.ideaSuggest(uid)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
