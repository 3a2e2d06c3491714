/*
 * Runs the requests for a skill order list view and passes each result to that view. Every public
 * method checks isViewAttached, then shows loading and takes a stream from the model built in the
 * constructor. The stream is passed through RxScheduler.Flo_io_main() and bound with the view's
 * bindAutoDispose(). getSkillOrderList returns typed list data through onSkillSucess. The four
 * order actions report a BaseObjectBean through onSuccess. All handlers end with hideLoading.
 */
package com.garbetix.businesslib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.businesslib.cuntract.BusinessCuntract;
import com.garbetix.businesslib.model.BusinessSkillModel;

import java.util.Map;

import io.reactivex.functions.Consumer;

public class BusinessSkillPresenter extends BasePresenter<BusinessCuntract.BusinessSkillView> implements BusinessCuntract.BusinessSkillPresenter{
    /**
     * The one BusinessSkillModel instance used by all five methods; it is set only in the
     * constructor.
     */
    BusinessCuntract.BusinessSkillModel model;
    public BusinessSkillPresenter(){
        model=new BusinessSkillModel();
    }

    @Override
    public void getSkillOrderList(Map<String, String> map) {
        // The early return keeps showLoading from running without a matching hideLoading, because
        // no stream is subscribed in that case.
        if(!isViewAttached()) return;
        mView.showLoading();
        model.getSkillOrderList(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(skillBean -> {
                    // The view callback is spelled onSkillSucess, unlike onSkillSuccess in the
                    // details presenter. It runs before hideLoading.
                    mView.onSkillSucess(skillBean);
                    mView.hideLoading();
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getFinishSkillOrder(Map<String, String> map) {
        if(!isViewAttached()) return;
        mView.showLoading();
        model.getFinishSkillOrder(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<BaseObjectBean>() {
                    @Override
                    public void accept(BaseObjectBean baseObjectBean) throws Exception {
                        // Finish, receive, cancel and start all end in this same onSuccess, so the
                        // view gets no sign of which action produced the BaseObjectBean.
                        mView.onSuccess(baseObjectBean);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getReceiveSkillOrder(Map<String, String> map) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // Receiving an order uses the same map-driven flow; the map is forwarded to the model
        // without checks.
        model.getReceiveSkillOrder(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<BaseObjectBean>() {
                    @Override
                    public void accept(BaseObjectBean baseObjectBean) throws Exception {
                        mView.onSuccess(baseObjectBean);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getCancelSkillOrder(Map<String, String> map) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // Cancelling follows the identical pattern, and only the model method differs.
        model.getCancelSkillOrder(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<BaseObjectBean>() {
                    @Override
                    public void accept(BaseObjectBean baseObjectBean) throws Exception {
                        mView.onSuccess(baseObjectBean);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getStartSkillOrder(Map<String, String> map) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // Starting an order follows the same steps, and both outcomes clear the loading indicator.
        model.getStartSkillOrder(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<BaseObjectBean>() {
                    @Override
                    public void accept(BaseObjectBean baseObjectBean) throws Exception {
                        mView.onSuccess(baseObjectBean);
                        mView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed start still reaches hideLoading after onError, so the indicator
                        // does not stay on.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
