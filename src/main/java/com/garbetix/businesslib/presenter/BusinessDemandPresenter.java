/*
 * Runs the list view's requests and reports each result to that view. Each method returns early if
 * no view is attached. Otherwise it shows loading and subscribes to a model stream passed through
 * RxScheduler.Flo_io_main() and bound with bindAutoDispose(). getCompeteList returns typed data
 * through onCompeteSuccess. The three actions keyed by serial number or map report through
 * onSuccess. Each handler calls hideLoading last.
 */
package com.garbetix.businesslib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.businesslib.cuntract.BusinessCuntract;
import com.garbetix.businesslib.model.BusinessDemandModel;

import java.util.Map;

import io.reactivex.functions.Consumer;

public class BusinessDemandPresenter extends BasePresenter<BusinessCuntract.BusinessDemandView> implements BusinessCuntract.BusinessDemandPresenter {
    /**
     * One BusinessDemandModel per presenter, created in the constructor and used by all four
     * methods.
     */
    BusinessCuntract.BusinessDemandModel model;
    public BusinessDemandPresenter(){
        model=new BusinessDemandModel();
    }

    @Override
    public void getCompeteList(Map<String, String> map) {
        // No view means no loading indicator, no model call and no callback for this invocation.
        if(!isViewAttached()) return;
        mView.showLoading();
        model.getCompeteList(map).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(competeBean -> {
                    // The list result goes to onCompeteSuccess before hideLoading runs, so loading
                    // is still shown while the view takes the data.
                    mView.onCompeteSuccess(competeBean);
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
    public void getStartServer(String serialNumber) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // getStartServer, getFilishServer and getCancelCompete share this
        // onSuccess(BaseObjectBean) path, so after success the view must refresh by its own means
        // if the list needs updating.
        model.getStartServer(serialNumber).compose(RxScheduler.Flo_io_main())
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
    public void getFilishServer(String serialNumber) {
        if(!isViewAttached()) return;
        mView.showLoading();
        // The serial number string goes straight to the model with no check here, as in
        // getStartServer.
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
        // The cancel parameters come entirely from the caller's map; on either outcome the
        // handlers end with hideLoading.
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
}
