/*
 * Fetches the user's team data without parameters and passes it to the attached view through
 * onTeamSuccess, or the error through onError. The loading indicator stays up while the request
 * runs.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.MyTeamModel;

/**
 * Describe:我的团队
 */
public class MyTeamPresenter extends BasePresenter<MyContract.MyTeamView> implements MyContract.MyTeamPresenter {

    MyContract.MyTeamModel model = new MyTeamModel();

    @Override
    public void getMyTeam() {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getMyTeam()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onTeamSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }
}
