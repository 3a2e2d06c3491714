/*
 * Main chat tab fragment that inflates fragment_main_chat and implements the chat view with empty
 * loading callbacks; any error reported to it shows a fixed short toast.
 */
package com.garbetix.chatlib.view;

import android.view.View;

import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpFragment;
import com.garbetix.chatlib.R;
import com.garbetix.chatlib.cuntract.ChatContract;
import com.garbetix.chatlib.presenter.ChatPresenter;

public class ChatMainFragment extends BaseMvpFragment<ChatPresenter> implements ChatContract.ChatView {
    @Override
    protected void initView(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_chat;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {
        // The toast text is fixed and does not depend on e.
        ToastUtils.showShort("网络异常，请稍后重试");
    }
}
