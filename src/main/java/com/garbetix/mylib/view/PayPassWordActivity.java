/*
 * Sets, changes or resets the six-digit pay password in two rounds of entry: the first entry and
 * then a confirmation. The "type" extra, "0", "1" or "2", picks the title and the presenter call
 * that is made. Keys from the custom keyboard feed the password field; when it fills, passwordFull
 * stores the value in onePassWord or twoPassWord, depending on isOne. The first press of wancheng
 * checks the entry and moves to the confirmation round, and the second press compares the two
 * entries and calls the presenter. On success, the MD5 hash of the new password is stored in the
 * first LitePal user and ConstantUtils.isPassWord is set; PayBondActivity reads both.
 */
package com.garbetix.mylib.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.password.CustomerKeyboard;
import com.garbetix.baselib.password.PasswordEditText;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.PayPassWordPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 描述: 支付密码
 */
public class PayPassWordActivity extends BaseMvpActivity<PayPassWordPresenter> implements MyContract.PayPassWordView, PasswordEditText.PasswordFullListener, CustomerKeyboard.CustomerKeyboardClickListener, View.OnClickListener {


    private CustomerKeyboard mCustomerKeyboard;
    private PasswordEditText mPasswordEt;

    private String onePassWord;
    private String twoPassWord;
    /**
     * True during the first entry and false during confirmation; the back key and the up button
     * move from confirmation back to the first round.
     */
    private boolean isOne = true;
    private TextView zhifu_tips;
    private SuperTextView wancheng;
    /**
     * Taken from the "type" extra: "0" sets a new password, "1" changes it using the old password
     * passed as "password", and "2" resets it.
     */
    private String mType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    public void initView() {
        zhifu_tips = findViewById(R.id.zhifu_tips);
        wancheng = findViewById(R.id.wancheng);
        mType = getIntent().getStringExtra("type");
        // Modes "1" and "2" use the same title and differ only in the request made in onClick.
        switch (mType) {
            case "0":
                initTitle("设置支付密码", true);
                break;
            case "1":
                initTitle("设置新的支付密码", true);
                break;
            case "2":
                initTitle("设置新的支付密码", true);
                break;
        }

        mPresenter = new PayPassWordPresenter();
        mPresenter.attachView(this);

        mCustomerKeyboard = findViewById(R.id.custom_key_board);
        mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);

        mPasswordEt = findViewById(R.id.password_edit_text);
        // Disabled so that digits only come from the custom keyboard.
        mPasswordEt.setEnabled(false);
        mPasswordEt.setOnPasswordFullListener(this);
    }

    @Override
    public void showLoading() {
        showProgressBar("修改中。。。");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onPaySuccess(BaseObjectBean<NullBean> bean) {
        // The server message is shown whatever the outcome; the error code then decides what
        // happens next.
        ToastUtils.showShort(bean.getErrorMsg());
        if (bean.getErrorCode() == 1) {
            List<UserinfoBean> l = LitePal.findAll(UserinfoBean.class);
            if (l.size() > 0) {
                // Storing the hash locally lets PayBondActivity check the password without a
                // request.
                l.get(0).setPay_password(ConstantUtils.stringToMD5(onePassWord));
                ConstantUtils.isPassWord = true;
                l.get(0).save();
            }
            finish();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void passwordFull(String password) {
        // The full entry goes to the variable for the current round, so a new confirmation entry
        // never overwrites the first password.
        if (isOne) {
            onePassWord = password;
        } else {
            twoPassWord = password;
        }
    }

    @Override
    public void click(String number) {
        mPasswordEt.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEt.deleteLastPassword();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // In the confirmation round, going up returns to the first round: the first
                // password is cleared, the button and tip text are restored, and six deletions
                // empty the field.
                if (!isOne) {
                    isOne = true;
                    onePassWord = "";
                    wancheng.setText("下一步");
                    for (int i = 0; i < 6; i++) {
                        mPasswordEt.deleteLastPassword();
                    }
                    zhifu_tips.setText("请设置美美上门支付密码，建议勿与银行卡取款密码相同");
                } else {
                    finish();
                }
                return true;
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the up button, and returning true keeps the system from
        // also closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isOne) {
                isOne = true;
                onePassWord = "";
                wancheng.setText("下一步");
                for (int i = 0; i < 6; i++) {
                    mPasswordEt.deleteLastPassword();
                }
                zhifu_tips.setText("请设置美美上门支付密码，建议勿与银行卡取款密码相同");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wancheng) {
            if (isOne) {
                // An empty or null first entry is rejected before its length is read.
                if (TextUtils.isEmpty(onePassWord)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                WLog.i(onePassWord.length() + "<====");
                // Shorter entries such as "1234" are rejected, and the round stays the same.
                if (onePassWord.length() < 6) {
                    ToastUtils.showShort("请输入完整密码");
                    return;
                }
                isOne = false;
                // Deleting as many characters as were entered empties the field for the
                // confirmation entry.
                for (int i = 0; i < onePassWord.length(); i++) {
                    mPasswordEt.deleteLastPassword();
                }
                wancheng.setText("完成");
                zhifu_tips.setText("请再次填写确认");
                ToastUtils.showShort("请再次输入密码");
            } else {
                WLog.i(onePassWord.length() + "    " + (twoPassWord == null ? 0 : twoPassWord.length()));
                // If no confirmation entry has been made, twoPassWord is null, equals returns
                // false, and the mismatch toast is shown.
                if (!onePassWord.equals(twoPassWord)) {
                    ToastUtils.showShort("两次输入的密码不一致");
                    return;
                }

                switch (mType) {
                    case "0":
                        mPresenter.setPaypassword(onePassWord);
                        break;
                    case "1":
                        // Changing the password sends the old password from the intent with the
                        // new one.
                        mPresenter.modifyPayPassword(getIntent().getStringExtra("password"), onePassWord);
                        break;
                    case "2":
                        // A reset sends only the new password in the map.
                        Map<String, String> map = new HashMap<>();
                        map.put("password", onePassWord);
                        mPresenter.resetPaypassword(map);
                        break;
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failure keeps the state of the confirmation round, so the user can press wancheng
        // again to retry.
        ToastUtils.showShort("设置失败，请重试");
    }
}
