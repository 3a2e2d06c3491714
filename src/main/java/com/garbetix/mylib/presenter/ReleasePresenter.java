/*
 * Manages the user's published content: it loads skill, needs and dynamic lists, deletes items of
 * each kind, updates a live image and uploads files, reporting to the attached view. Each of the
 * three list loaders has its own success callback. The four write actions all report through the
 * single onSuccess, so the callback gives no sign of which action produced a result. Every call
 * except uploadFile shows the loading indicator first and hides it after success or failure, and
 * uploadFile sends its result straight to the caller's observer.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.network.RxScheduler;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.ReleaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Describe:发布
 */
public class ReleasePresenter extends BasePresenter<MyContract.ReleaseView> implements MyContract.ReleasePresenter {

    /**
     * One model instance serves all eight requests. The lambdas below name their response model
     * too, which hides this field inside them.
     */
    MyContract.ReleaseModel model = new ReleaseModel();

    @Override
    public void getSkillManage(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // The list loaders let the element type be inferred from the model's return type, whereas
        // the delete and update calls fix it to BaseObjectBean.
        model.getSkillManage(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onSkillSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    @Override
    public void getNeedsManage(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        // Needs and skill lists follow the same pattern but use different view callbacks, so a
        // view that shows both can tell them apart.
        mView.showLoading();
        model.getNeedsManage(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onNeedsSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    @Override
    public void getDynamic(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        // Each call shows and hides the indicator on its own and no count is kept here, so
        // overlapping calls each hide it when they end.
        mView.showLoading();
        model.getDynamic(params)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(
                        model -> {
                            mView.onDynamicSuccess(model);
                            mView.hideLoading();
                        }, throwable -> {
                            mView.onError(throwable);
                            mView.hideLoading();
                        }
                );
    }

    @Override
    public void getDelNeeds(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        // Deleting a need reports through the generic onSuccess, the same callback used by the
        // other delete calls and by updateLiveImage.
        model.getDelNeeds(params)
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

    @Override
    public void getDelSkill(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getDelSkill(params)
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

    /**
     * This call takes only a parameter map, and no file part is sent by it.
     */
    @Override
    public void updateLiveImage(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.updateLiveImage(params)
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

    @Override
    public void getDelDynamic(Map<String, String> params) {
        if (!isViewAttached()) {
            return;
        }
        mView.showLoading();
        model.getDelDynamic(params)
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

    /**
     * Unlike the other requests, no loading indicator is shown and the view is not called. The
     * upload runs on the io scheduler, and the observer passed in gets the response body or the
     * error on the Android main thread.
     */
    @Override
    public void uploadFile(String url, MultipartBody.Part partFile, FileDownLoadObserver<ResponseBody> body) {
        if (!isViewAttached()) {
            return;
        }
        // The url is forwarded to the model unchanged, together with the part.
        model.uploadFile(url, partFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body);
    }
}
