/*
 * Loads the mall list for an attached MallListView by passing the caller's query map to
 * MallListModel.getMallListlData. Loading is shown before the request and hidden after the success
 * or error callback.
 */
package com.garbetix.shoppingmalllib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.model.MallListModel;

import java.util.Map;

public class MallListPresenter extends BasePresenter<MallContract.MallListView> implements MallContract.MallListPresenter {
    MallContract.MallListModel model = new MallListModel();

    @Override
    public void getMallListlData(Map<String, String> map) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getMallListlData(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    mView.onMallListSuccess(bean);
                    // hideLoading runs after the view callback, so the indicator stays up while
                    // onMallListSuccess runs.
                    mView.hideLoading();
                }, throwable -> {
                    mView.onError(throwable);
                    mView.hideLoading();
                });
    }
}
