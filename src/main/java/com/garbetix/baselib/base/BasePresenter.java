package com.garbetix.baselib.base;

/**
 * Presenter base. The view calls attachView(this) once it has created the presenter; until then
 * isViewAttached() is false and presenters make no request.
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;

    /*绑定view*/
    public void attachView(V view) {
        this.mView = view;
    }

    /*解除绑定*/
    public void detachView() {
        this.mView = null;
    }

    /*是否绑定了view*/
    public boolean isViewAttached() {
        return mView != null;
    }
}
