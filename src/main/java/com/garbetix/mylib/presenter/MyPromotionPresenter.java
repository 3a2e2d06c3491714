/*
 * Requests the promotion money data with the caller's parameters and returns it to the attached
 * view through onSuccess, or the failure through onError. The loading indicator is hidden in both
 * cases.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.MyPromotionModel;

import java.util.Map;

/**
 * Describe:我的推广
 */
public class MyPromotionPresenter extends BasePresenter<MyContract.MyPromotionView> implements MyContract.MyPromotionPresenter {

    MyContract.MyPromotionModel model = new MyPromotionModel();

    @Override
    public void recommendMoney(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // Only onNext and onError handlers are given, so a stream that completes without emitting
        // leaves hideLoading uncalled and the indicator shown.
        model.recommendMoney(params)
                .compose(RxScheduler.<BaseObjectBean>Flo_io_main())
                .as(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }
}
