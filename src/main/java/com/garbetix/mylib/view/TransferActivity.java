/*
 * Transfer screen: it sets its layout and its title, but clicks and the loading callbacks do
 * nothing, and any error passed to onError only shows a network-error toast.
 */
package com.garbetix.mylib.view;

import android.view.View;

import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.TransferPresenter;

/**
 * 类的功能描述：转账
 */
public class TransferActivity extends BaseMvpActivity<TransferPresenter> implements View.OnClickListener, MyContract.TransferView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer;
    }

    /**
     * This handler has no branches, so a click reaches it and nothing happens.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        initTitle("转账",true);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }
}
