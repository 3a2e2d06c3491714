/*
 * Holds a push-settings model but declares no request methods of its own, so it adds nothing
 * beyond what BasePresenter gives.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.PushSettingModel;

/**
 * Describe:推送设置
 */
public class PushSettingPresenter extends BasePresenter<MyContract.PushSettingView> implements MyContract.PushSettingPresenter {

    MyContract.PushSettingModel model = new PushSettingModel();
}
