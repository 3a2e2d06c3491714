/*
 * Holds a transfer model but declares no request methods, so a transfer view bound to this
 * presenter receives no calls from it.
 */
package com.garbetix.mylib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.model.TransferModel;

/**
 * Describe:转账
 * 业务展示层
 */
public class TransferPresenter extends BasePresenter<MyContract.TransferView> implements MyContract.TransferPresenter {

    MyContract.TransferModel model = new TransferModel();
}
