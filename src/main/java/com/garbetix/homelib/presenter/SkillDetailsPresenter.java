/*
 * Serves the skill details screen from one SkillDetailsModel. getSkillDetData loads the details
 * and attention sends the attention request, each with the caller's parameter map. Both show
 * loading, pass the model's stream through RxScheduler.Flo_io_main and the view's bindAutoDispose,
 * and hide loading after delivering the result or the error.
 */
package com.garbetix.homelib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.model.SkillDetailsModel;

import java.util.Map;

public class SkillDetailsPresenter extends BasePresenter<HomeContract.SkillDetailsView> implements HomeContract.SkillDetailsPresenter {
    HomeContract.SkillDetailsModel model = new SkillDetailsModel();

    @Override
    public void getSkillDetData(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getSkillDetData(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    mView.onSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void attention(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.attention(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(result -> {
                    // The attention result goes to onAttSuccess rather than onSuccess, so it can
                    // arrive after the details without being taken for them.
                    mView.onAttSuccess(result);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
