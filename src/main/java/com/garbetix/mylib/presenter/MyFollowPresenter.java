/*
 * Fetches the follow and fan list and sends follow actions, and each pushes its result to the
 * attached view. getMyFollow ends in onFollowSuccess and attention ends in onAttSuccess, while
 * failures from both go to the shared onError. Both show the loading indicator first and hide it
 * on either outcome.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.MyFollowModel;

import java.util.Map;

/**
 * Describe:关注、粉丝
 */
public class MyFollowPresenter extends BasePresenter<MyContract.MyFollowView> implements MyContract.MyFollowPresenter {

    MyContract.MyFollowModel model = new MyFollowModel();

    @Override
    public void getMyFollow(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getMyFollow(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onFollowSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    @Override
    public void attention(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // Here the result type is fixed to BaseObjectBean, unlike getMyFollow, where it is
        // inferred from the model's return type.
        model.attention(params)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onAttSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }
}
