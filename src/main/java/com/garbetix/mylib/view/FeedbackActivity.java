/*
 * Collects free-text feedback and sends it through FeedbackPresenter when the submit button is
 * tapped. The screen closes when the server returns code 1, and the user is logged out on code -1.
 */
package com.garbetix.mylib.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.FeedbackPresenter;

public class FeedbackActivity extends BaseMvpActivity<FeedbackPresenter> implements View.OnClickListener, MyContract.FeedbackView {
    private EditText content_text;
    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        initTitle("帮助与反馈",true);
        content_text = findViewById(R.id.content_text);
        // The presenter is attached here, before any click can call ideaSuggest.
        mPresenter = new FeedbackPresenter();
        mPresenter.attachView(this);
    }


    @Override
    public void showLoading() {
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    /**
     * Any code other than 1 or -1 only shows the server message and leaves the text in place for
     * another try.
     */
    @Override
    public void onSuccess(BaseObjectBean<NullBean> objectBean) {
        ToastUtils.showShort(objectBean.getErrorMsg());
        if (objectBean.getErrorCode()==1) {
            finish();
        } else if (objectBean.getErrorCode()==-1) {
            ToastUtils.showShort(objectBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    /**
     * Only taps on tijiao_fankui submit. The text is trimmed first, so input made only of spaces
     * counts as empty and nothing is sent.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tijiao_fankui) {
            String string = content_text.getText().toString().trim();
            if (TextUtils.isEmpty(string)) {
                ToastUtils.showShort("请输入反馈内容");
                return;
            }
            mPresenter.ideaSuggest(string);
        }
    }
}
