/*
 * Screen for the do-not-disturb (push) setting that only supplies its layout and title. The
 * loading hooks and the click handler are empty, so the only reaction to the presenter contract is
 * the error toast.
 */
package com.garbetix.mylib.view;

import android.view.View;

import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.PushSettingPresenter;

public class PushSettingActivity extends BaseMvpActivity<PushSettingPresenter> implements View.OnClickListener, MyContract.PushSettingView {
    @Override
    public int getLayoutId() {
        return R.layout.activity_push_setting;
    }

    @Override
    public void initView() {

        initTitle("勿扰模式",true);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Every failure produces the same fixed network-error toast; the throwable is neither shown
     * nor logged.
     */
    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onClick(View view) {

    }
}
