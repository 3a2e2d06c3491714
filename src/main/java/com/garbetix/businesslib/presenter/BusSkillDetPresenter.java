/*
 * Runs the requests behind a skill details view and sends each outcome back to it. Each public
 * method returns early when no view is attached. Otherwise it shows loading and gets a stream from
 * the model built in the constructor. That stream is passed through RxScheduler.Flo_io_main() and
 * bound with the view's bindAutoDispose() before subscribing. Only getSkillInfo delivers a typed
 * result. The other six methods report a BaseObjectBean through onSuccess. Every success and error
 * handler finishes with hideLoading, so the indicator never stays on after a handled result.
 */
package com.garbetix.businesslib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.businesslib.cuntract.BusinessCuntract;
import com.garbetix.businesslib.model.BusSkillDetModel;

import java.util.Map;

import io.reactivex.functions.Consumer;

public class BusSkillDetPresenter extends BasePresenter<BusinessCuntract.BusSkillDetView> implements BusinessCuntract.BusSkillDetPresenter {
    /**
     * The single BusSkillDetModel instance shared by all seven request methods; it is assigned
     * only in the constructor.
     */
    BusinessCuntract.BusSkillDetModel model;
    public BusSkillDetPresenter(){
        model=new BusSkillDetModel();
    }

    @Override
    public void getSkillInfo(Map<String, String> map) {
        // Skipping the call when the view is detached also skips showLoading, so showLoading and
        // hideLoading stay paired.
        if(!isViewAttached()) return;
        mView.showLoading();
        // The caller's map is passed to the model untouched; this class neither adds, removes nor
        // validates any entries.
        model.getSkillInfo(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(skillBean -> {
                    // onSkillSuccess runs before hideLoading, so the view can fill in the skill
                    // data while loading is still shown.
                    mView.onSkillSuccess(skillBean);
                    mView.hideLoading();
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors go to the view as the raw Throwable; no retry or mapping is done
                        // here.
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
                        // getFinishSkillOrder, getReceiveSkillOrder, getCancelSkillOrder,
                        // getStartSkillOrder, getDealNeedsDrawback and remindSkill all end in this
                        // same onSuccess, so the view cannot tell from the callback which action
                        // completed.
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
        // Same flow as getFinishSkillOrder; only the model method called differs.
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
        // Cancelling uses the same map-based request and the same success and error handling as
        // the other order actions.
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
        // Starting an order follows the same steps; if the view detaches first, the
        // bindAutoDispose() binding governs whether these handlers still run.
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
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getDealNeedsDrawback(Map<String, String> map) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // Matches the getDealNeedsDrawback in the demand details presenter, but it goes through
        // the skill model instead.
        model.getDealNeedsDrawback(map).compose(RxScheduler.Flo_io_main())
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
    public void remindSkill(Map<String, String> map) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // remindSkill reports through the generic onSuccess like the other order actions.
        model.remindSkill(map).compose(RxScheduler.Flo_io_main())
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
                        // hideLoading after onError keeps the loading state consistent when the
                        // request fails.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }
}
