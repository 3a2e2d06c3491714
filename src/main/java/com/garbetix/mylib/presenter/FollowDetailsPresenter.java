/*
 * Drives the follow-details screen. getAttentionInfo loads follow information for the map's
 * parameters, and attention sends a follow request. Both share the attach check, the loading
 * bracket and onError, and they send their results to onAttSuccess and onSuncess respectively.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.FollowDetailsModel;

import java.util.Map;

public class FollowDetailsPresenter extends BasePresenter<MyContract.FollowDetailsView> implements MyContract.FollowDetailsPresenter {

    MyContract.FollowDetailsModel model = new FollowDetailsModel();

    @Override
    public void getAttentionInfo(Map<String, String> map) {
        if (!isViewAttached())return;
        mView.showLoading();
        model.getAttentionInfo(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onAttSuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void attention(Map<String, String> map) {
        if (!isViewAttached())return;
        mView.showLoading();
        model.attention(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    // After a follow request succeeds the view receives only that response bean.
                    // This presenter does not reload the follow information on its own.
                    mView.onSuncess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
