/*
 * Lets a user bid on a need: the quote and advantage typed into two fields are checked on the
 * device, packed with the need id taken from the launching intent, and handed to BiddingPresenter.
 * The presenter, attached in initView, reports back through showLoading, hideLoading,
 * onCompeteSuccess or onError. A response code of 1 closes the screen, and -1 clears the shared
 * login state in ConstantUtils, logs out and closes.
 */
package com.garbetix.homelib.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.homelib.R;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.presenter.BiddingPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 参与竞标
 */
public class BiddingActivity extends BaseMvpActivity<BiddingPresenter> implements HomeContract.BiddingView, View.OnClickListener {
    private EditText my_baojia;
    private EditText my_youshi;


    @Override
    public int getLayoutId() {
        return R.layout.activity_bidding;
    }

    @Override
    public void initView() {
        initTitle("参与竞标",true);
        // The presenter is created and attached here, before any click, because onClick calls it
        // without a null check.
        mPresenter = new BiddingPresenter();
        mPresenter.attachView(this);

        my_baojia = findViewById(R.id.my_baojia);
        my_youshi = findViewById(R.id.my_youshi);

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
    public void onCompeteSuccess(BaseObjectBean<NullBean> mBean) {
        ToastUtils.showShort(mBean.getErrorMsg());
        if (mBean.getErrorCode() == 1) {
            finish();
        } else if (mBean.getErrorCode() == -1) {
            ToastUtils.showShort(mBean.getErrorMsg());
            // Code -1 resets the shared login flag, token and password flag before logout() and
            // finish(); any code other than 1 or -1 only shows the message and keeps the screen
            // open.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("竞标失败，请稍后重试");
    }

    @Override
    public void onClick(View v) {
        // Only the bid button is handled, and a failed check returns before any request is built.
        if (v.getId() == R.id.canyujingbiao) {
            String myBaojia = my_baojia.getText().toString().trim();
            String myYoushi = my_youshi.getText().toString().trim();

            if (TextUtils.isEmpty(myBaojia)) {
                ToastUtils.showShort("报价不能为空");
                return;
            }
            if (TextUtils.isEmpty(myYoushi)) {
                ToastUtils.showShort("优势不能为空");
                return;
            }
            double price;
            // Parsing only checks that the quote is numeric; the trimmed text itself, not the
            // double, is what goes into "money", so "1.50" is sent as "1.50".
            try {
                price = Double.parseDouble(myBaojia);
            } catch (NumberFormatException e) {
                ToastUtils.showShort("报价格式不正确");
                return;
            }
            // Rejects zero and negative quotes such as "0.0" or "-3".
            if (price <= 0) {
                ToastUtils.showShort("报价不能为0");
                return;
            }

            Map<String, String> map = new HashMap<>();
            // getStringExtra gives null if the launching intent has no "needs_id", and that null
            // is put into the map as is.
            map.put("needs_id", getIntent().getStringExtra("needs_id"));
            map.put("money", myBaojia);
            map.put("goodness", myYoushi);

            mPresenter.getCompete(map);
        }
    }

}
