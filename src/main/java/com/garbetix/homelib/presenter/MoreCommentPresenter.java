/*
 * Loads more comments by passing the caller's parameter map to MoreCommentModel.getMoreComment.
 * The result goes to onCommentSuccess, or the throwable to onError, and loading stays shown from
 * the start of the request until either callback has run.
 */
package com.garbetix.homelib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.model.MoreCommentModel;

import java.util.Map;

public class MoreCommentPresenter extends BasePresenter<HomeContract.MoreCommentView> implements HomeContract.MoreCommentPresenter {
    HomeContract.MoreCommentModel model = new MoreCommentModel();

    @Override
    public void getComment(Map<String, String> map) {
        // A view that is not attached returns here before any request is made.
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getMoreComment(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onCommentSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });

    }
}
