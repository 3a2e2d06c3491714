/*
 * Runs the requests behind a details view and reports each result back to that view. Each public
 * method first checks that a view is attached and turns on its loading indicator. It then asks the
 * model created in the constructor for a stream, passes it through RxScheduler.Flo_io_main(),
 * binds it with the view's bindAutoDispose(), and subscribes one handler for data and one for
 * errors. Each handler ends with hideLoading, so every showLoading is matched on success and on
 * failure. The methods are independent, and none needs another to run first.
 */
package com.garbetix.businesslib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.businesslib.cuntract.BusinessCuntract;
import com.garbetix.businesslib.model.BusDemDetailsModel;

import java.util.Map;

import io.reactivex.functions.Consumer;

public class BusDemDetailsPresenter extends BasePresenter<BusinessCuntract.BusDemDetailsView> implements BusinessCuntract.BusDemDetailsPresenter {
    /**
     * Created once in the constructor and never reassigned here, so all six request methods go
     * through this one BusDemDetailsModel instance.
     */
    BusinessCuntract.BusDemDetailsModel model;
    public BusDemDetailsPresenter(){
        model=new BusDemDetailsModel();
    }

    @Override
    public void getCompeteInfo(Map<String, String> map) {
        // With no view attached the method returns before showLoading and before asking the model,
        // so this call gives the caller no callback at all.
        if(!isViewAttached()) return;
        mView.showLoading();
        // The subscription made at the end of this chain is bound through the view's
        // bindAutoDispose(), so how long it lives follows the scope that the view supplies.
        model.getCompeteInfo(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(competeBean -> {
                    // Only getCompeteInfo delivers a typed result, through onCompeteSuccess. The
                    // data callback runs before hideLoading, so the indicator is still showing
                    // while the view handles the result.
                    mView.onCompeteSuccess(competeBean);
                    mView.hideLoading();
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The Throwable reaches the view unchanged. hideLoading comes after
                        // onError so the indicator is cleared on failure too.
                        mView.onError(throwable);
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getStartServer(String serialNumber) {
        if(!isViewAttached()) return;
        mView.showLoading();
        model.getStartServer(serialNumber).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new Consumer<BaseObjectBean>() {
                    @Override
                    public void accept(BaseObjectBean baseObjectBean) throws Exception {
                        // getStartServer, getFilishServer, getCancelCompete, getDealNeedsDrawback
                        // and remind all report through this same onSuccess(BaseObjectBean), so
                        // the callback alone does not tell the view which of these actions
                        // finished.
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
    public void getFilishServer(String serialNumber) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // Same flow as getStartServer. The serial number goes to the model as given, with no null
        // or empty check in this class.
        model.getFilishServer(serialNumber).compose(RxScheduler.Flo_io_main())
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
    public void getCancelCompete(Map<String, String> map) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // The map is handed to the model unchanged. This presenter adds and checks no keys, so
        // building the request parameters is left to the caller.
        model.getCancelCompete(map).compose(RxScheduler.Flo_io_main())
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
        // Same pattern as getCancelCompete: the caller's map goes to the model, and the generic
        // onSuccess reports the result.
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
    public void remind(Map<String, String> map) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // remind follows the same steps, and its success is indistinguishable at the view from the
        // other onSuccess actions above.
        model.remind(map).compose(RxScheduler.Flo_io_main())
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
}
