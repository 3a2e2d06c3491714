/*
 * Manages the wallet's extra actions: changing or setting the pay password, applying for a refund
 * and recharging the deposit, all driven by extras from the wallet screen. The change-password and
 * refund paths both open a bottom dialog whose custom keyboard feeds digits into a
 * PasswordEditText. When that field reports full, passwordFull hashes the entry with MD5 and
 * compares it with the first UserinfoBean stored through LitePal. It then branches on the type
 * field, which is set just before the dialog opens. The refund request goes through the presenter,
 * and its result comes back through onSuccess.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.password.CustomerKeyboard;
import com.garbetix.baselib.password.PasswordEditText;
import com.garbetix.baselib.password.dialog.CommonDialog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.AccountMorePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * @describe:
 * <p> ${钱包更多信息管理界面} </p>
 */

public class AccountMoreActivity extends BaseMvpActivity<AccountMorePresenter> implements MyContract.AccountMoreView, View.OnClickListener, PasswordEditText.PasswordFullListener, CustomerKeyboard.CustomerKeyboardClickListener {

    /**
     * Labels for the refund notice text and the deposit recharge row.
     */
    private SuperTextView account_tips_text, baozhengjinchongzhi;

    //自定义键盘
    private PasswordEditText mPasswordEt;
    /**
     * Both keyboard views are re-bound each time a password dialog opens, so callbacks always act
     * on the dialog currently shown.
     */
    private CustomerKeyboard mCustomerKeyboard;
    /**
     * Only the change-password branch assigns this field; the refund branch builds its own local
     * builder instead.
     */
    CommonDialog.Builder builder;

    /**
     * Chooses what passwordFull does after a correct password. It stays 0 until one of the two
     * dialogs has been opened.
     */
    private int type;//1:修改支付密码  2申请退款

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_more;
    }

    @Override
    public void initView() {
        initTitle("更多", true);
        mPresenter = new AccountMorePresenter();
        mPresenter.attachView(this);
        account_tips_text = findViewById(R.id.account_tips_text);
        // The notice text is the refund wording supplied by the wallet screen.
        account_tips_text.setText(getIntent().getStringExtra("refund_word"));

        baozhengjinchongzhi = findViewById(R.id.baozhengjinchongzhi);

        // Without a break_status extra the default of 0 applies, which also hides the recharge
        // row.
        if (getIntent().getIntExtra("break_status", 0) == 0) {
            baozhengjinchongzhi.setVisibility(View.GONE);
        }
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

    @Override
    public void onSuccess(BaseObjectBean<NullBean> bean) {
        ToastUtils.showShort(bean.getErrorMsg());
        // On success the screen closes; -1 clears the login state as on the wallet screen; other
        // codes only show the message.
        if (bean.getErrorCode() == 1) {
            finish();
        } else if (bean.getErrorCode() == -1) {
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;//修改支付密码状态
            logout();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.modify_pay_password) {
            //修改支付密码
            if (!ConstantUtils.isPassWord) {//未设置支付密码
                EventUtil.open(this, PayPassWordActivity.class.getName(), new Intent().putExtra("type", "0"));
                return;
            }
            type = 1;
            //展示修改支付密码弹窗
            builder = new CommonDialog.Builder(this);
            builder.setView(R.layout.dialog_customer_keyboard)
                    .fromBottom()
                    .fullWidth()
                    .create()
                    .show();
            ((TextView) builder.getView(R.id.password_tips)).setText("输入原密码");
            builder.getView(R.id.delete_dialog).setOnClickListener(v -> builder.dismiss());
            mPasswordEt = (PasswordEditText) builder.getView(R.id.password_edit_text);
            mCustomerKeyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
            mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
            // The field is disabled so digits arrive only through the custom keyboard callbacks
            // click and delete.
            mPasswordEt.setEnabled(false);
            mPasswordEt.setOnPasswordFullListener(this);

        } else if (id == R.id.setting_pay_password) {
            //设置密码
            List<UserinfoBean> list = LitePal.findAll(UserinfoBean.class);
            if (list.size() > 0) {
                if (!TextUtils.isEmpty(list.get(0).getPay_password())) {
                    //已经设置了支付密码
                    ToastUtils.showShort("已设置支付密码，无需重新设置");
                    return;
                }
            }
            EventUtil.open(this, PayPassWordActivity.class.getName(), new Intent().putExtra("type", "0"));

        } else if (id == R.id.genggai_mima) {
            //修改密码
            if (!ConstantUtils.isPassWord) {//未设置支付密码
                EventUtil.open(this, PayPassWordActivity.class.getName(), new Intent().putExtra("type", "0"));
                return;
            }
            // Once a pay password exists, this row opens UntyingPhoneActivity with type 1.
            EventUtil.open(this, UntyingPhoneActivity.class.getName(), new Intent().putExtra("type", 1));
        } else if (id == R.id.tuikuan) {
            //申请退款
            //退款状态'0:不允许 1：允许 2：申请中 3：已退款
            if (getIntent().getStringExtra("refund_status") == null || getIntent().getStringExtra("refund_status").equals("0")) {
                if (!"已退款".equals(getIntent().getStringExtra("refund_word")) && !"申请中".equals(getIntent().getStringExtra("refund_word"))) {
                    //不允许退款
                    new AlertDialog.Builder(this).setTitle("退款说明").setMessage(getIntent().getStringExtra("refund_content"))
                            .setPositiveButton("确定", (dialogInterface, i) -> {

                            }).show();
                }
            } else {
                if (!ConstantUtils.isPassWord) {//未设置支付密码
                    EventUtil.open(this, PayPassWordActivity.class.getName(), new Intent().putExtra("type", "0"));
                    return;
                }
                type = 2;
                //申请退款
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setView(R.layout.dialog_customer_keyboard)
                        .fromBottom()
                        .fullWidth()
                        .create()
                        .show();
                mPasswordEt = (PasswordEditText) builder.getView(R.id.password_edit_text);
                builder.getView(R.id.delete_dialog).setOnClickListener(v -> builder.dismiss());
                mCustomerKeyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
                mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
                mPasswordEt.setEnabled(false);
                mPasswordEt.setOnPasswordFullListener(this);
            }

        } else if (id == R.id.baozhengjinchongzhi) {
            //充值保证金
            EventUtil.open(this, MarginRechargeActivity.class.getName(), new Intent()
                    .putExtra("money", getIntent().getStringExtra("money"))
                    .putExtra("break_price", getIntent().getStringExtra("break_price")));
        }
    }

    @Override
    public void click(String s) {
        // Keyboard callbacks that append or remove one digit in the password field.
        mPasswordEt.addPassword(s);
    }

    @Override
    public void delete() {
        mPasswordEt.deleteLastPassword();
    }

    @Override
    public void passwordFull(String password) {
        // Six deletions empty the field right away, so after a wrong password the user can type
        // again in the same dialog.
        for (int i = 0; i < 6; i++) {
            mPasswordEt.deleteLastPassword();
        }
        //相匹配，执行修改密码操作
        //先查询数据库的密码
        List<UserinfoBean> list = LitePal.findAll(UserinfoBean.class);
        if (list.size() > 0) {
            // Only the MD5 of the entry is compared with the stored value, but the plain entry is
            // what gets forwarded to the next screen or the refund request.
            if (list.get(0).getPay_password().equals(ConstantUtils.stringToMD5(password))) {

                if (type == 1) {
                    //修改密码
                    builder.dismiss();
                    // The next screen receives type "1" and the verified old password; this screen
                    // closes behind it.
                    EventUtil.open(this, PayPassWordActivity.class.getName(), new Intent().putExtra("type", "1").putExtra("password", password));
                    finish();
                } else {
                    //退款
                    Map<String, String> map = new HashMap<>();
                    map.put("paypassword", password);
                    // The refund request carries only the pay password; its reply arrives in
                    // onSuccess.
                    mPresenter.shopRefund(map);
                }
            } else {
                ToastUtils.showShort("密码错误");
            }
        } else {
            // With no stored user record the password cannot be checked, so the screen closes.
            ToastUtils.showShort("数据异常");
            finish();
        }
    }
}
