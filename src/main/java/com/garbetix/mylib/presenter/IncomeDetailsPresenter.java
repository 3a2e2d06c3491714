/*
 * Loads income records for the income details view from two model requests. getMoneyLog calls the
 * money log request and getRecommend calls the recommend request, each taking the caller's map as
 * parameters. Both follow the same attach check, loading, subscribe and callback path.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.IncomeDetailsModel;

import java.util.Map;

public class IncomeDetailsPresenter extends BasePresenter<MyContract.IncomeDetailsView> implements MyContract.IncomeDetailsPresenter {

    MyContract.IncomeDetailsModel model = new IncomeDetailsModel();

    @Override
    public void getMoneyLog(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getMoneyLog(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    mView.onMoneySuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }

    @Override
    public void getRecommend(Map<String, String> map) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.getRecommend(map)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(baseObjectBean -> {
                    // Both requests deliver to onMoneySuccess, so the callback does not say which
                    // request produced the bean; the view has to track that itself.
                    mView.onMoneySuccess(baseObjectBean);
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
