package com.garbetix.baselib.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * Every contract's view extends this. Presenters use bindAutoDispose() with Flowable.as(...), so
 * a request ends with the screen.
 */
public interface BaseView {

    /*显示加载中*/
    void showLoading();

    /*隐藏加载*/
    void hideLoading();

    /*数据获取失败*/
    void onError(Throwable e);

    /*绑定生命周期*/
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
