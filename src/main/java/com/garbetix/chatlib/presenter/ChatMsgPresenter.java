/*
 * Runs the user-info request for the chat message view: it shows loading, subscribes to the
 * model's Flowable, and passes the bean or the error to the view, hiding loading in both cases.
 */
package com.garbetix.chatlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.chatlib.cuntract.ChatContract;
import com.garbetix.chatlib.model.ChatMsgModel;

import java.util.Map;

public class ChatMsgPresenter extends BasePresenter<ChatContract.ChatMsgView> implements ChatContract.ChatMsgPresenter {
    private ChatContract.ChatMsgModel model = new ChatMsgModel();
    @Override
    public void getUserInfo(Map<String, String> map) {
        // Calls made while no view is attached are dropped, so nothing is fetched without a view
        // to report to.
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getUserInfo(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // onSuncess runs before hideLoading, so the view handles the bean while the
                    // progress bar is still shown.
                    mView.onSuncess(bean);
                    mView.hideLoading();
                },e->{
                    mView.onError(e);
                    mView.hideLoading();
                });

    }
}
