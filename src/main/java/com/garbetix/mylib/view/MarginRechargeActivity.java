/*
 * Shows an amount and a remaining balance that the caller passed as intent extras. When the
 * binding_btn view is clicked, it sends the shown amount to the presenter's shopRecharge request.
 * The presenter answers through onSuccess or onError. Error code 1 closes the screen, -1 clears
 * the shared login state in ConstantUtils and logs out, and any other code only shows the server
 * message.
 */
package com.garbetix.mylib.view;

import android.view.View;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.MarginRechargePresenter;

import java.util.HashMap;
import java.util.Map;

public class MarginRechargeActivity extends BaseMvpActivity<MarginRechargePresenter> implements MyContract.MarginRechargeView, View.OnClickListener {
    private SuperTextView tixianjiner;
    private SuperTextView tixian_tips;

    @Override
    public int getLayoutId() {
        return R.layout.activity_margin_recharge;
    }

    @Override
    public void initView() {
        // The presenter has to be attached before any click, because onClick calls it directly.
        mPresenter = new MarginRechargePresenter();
        mPresenter.attachView(this);
        initTitle("保证金充值", true);
        tixianjiner = findViewById(R.id.tixianjiner);
        tixian_tips = findViewById(R.id.tixian_tips);
        tixianjiner.setText(getIntent().getStringExtra("break_price"));
        // If the "money" extra is absent, string concatenation renders it as the text null.
        tixian_tips.setText("账户所剩金额：￥" + getIntent().getStringExtra("money"));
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
    public void onSuccess(BaseObjectBean<NullBean> bean) {
        // The server message is shown for every code, before the branches below run.
        ToastUtils.showShort(bean.getErrorMsg());
        if (bean.getErrorCode() == 1) {
            finish();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(bean.getErrorMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.binding_btn) {
            // The amount sent is the trimmed text now in tixianjiner, which initView filled from
            // the "break_price" extra.
            String money = tixianjiner.getText().toString().trim();
            Map<String, String> map = new HashMap<>();
            map.put("money", money);
            mPresenter.shopRecharge(map);
        }
    }
}
