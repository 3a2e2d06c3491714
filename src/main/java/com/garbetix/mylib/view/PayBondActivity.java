/*
 * Lets the user pay a fixed service bond of 300 by WeChat Pay, Alipay or account balance. onClick
 * opens a picker that stores 0 to 2 in payTypes, and confirming turns this into payType "1" to
 * "3". The balance choice first needs a six-digit pay password, checked on the device against the
 * MD5 hash stored in LitePal. getCreateSkillOrder then sends the price and type to the presenter.
 * onSuncess chooses a flow by payType: the Alipay PayTask runs on a worker thread and reports back
 * through mHandler, the WeChat request's outcome arrives as the "com.garbetix.pay" broadcast
 * handled by mReceiver, and a balance payment ends at once. Each success path sets identity 1 on
 * the first stored UserinfoBean and closes the screen.
 */
package com.garbetix.mylib.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.AuthResult;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.password.CustomerKeyboard;
import com.garbetix.baselib.password.PasswordEditText;
import com.garbetix.baselib.password.dialog.CommonDialog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.PayBondPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.LitePal;

/**
 * 描述: 缴纳保证金
 */
public class PayBondActivity extends BaseMvpActivity<PayBondPresenter> implements MyContract.PayBondView, View.OnClickListener, PasswordEditText.PasswordFullListener, CustomerKeyboard.CustomerKeyboardClickListener {

    /**
     * WeChat API handle, created and registered with ConstantUtils.wxAppId in initView before any
     * request is sent through it.
     */
    IWXAPI iwxapi;

    /**
     * -1 means no method is chosen yet; otherwise 0 is WeChat, 1 is Alipay and 2 is balance, as
     * set by the picker buttons.
     */
    private int payTypes = -1;

    /**
     * The string sent to the server as "types" and read again in onSuncess to pick a flow, so it
     * must be set before getCreateSkillOrder runs.
     */
    private String payType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_bond;
    }

    @Override
    public void initView() {
        initTitle("服务保证金", true);

        iwxapi = WXAPIFactory.createWXAPI(this, ConstantUtils.wxAppId);
        iwxapi.registerApp(ConstantUtils.wxAppId);
        IntentFilter filter = new IntentFilter();
        // This action is the one mReceiver checks before it marks the bond as paid.
        filter.addAction("com.garbetix.pay");
        // From API 33 only this app's own payment result reaches the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        mPresenter = new PayBondPresenter();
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
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the result map returned by payV2, and AuthResult reads the status
                    // and result code from it.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    WLog.i("返回数据：" + authResult.toString() + "<=======>" + msg.obj);
                    // Either the status "9000" or the result code "200" is treated as success;
                    // anything else shows the failure toast and keeps the screen open.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showLong("支付成功");
                        // Only the first stored user row is updated; with no rows stored the
                        // update is skipped, but the screen still closes.
                        List<UserinfoBean> l = LitePal.findAll(UserinfoBean.class);
                        if (l.size() > 0) {
                            l.get(0).setIdentity(1);
                            l.get(0).save();
                        }
                        finish();
                    } else {
                        ToastUtils.showLong("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 广播接受者
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again in code, and only a match updates the user and closes
            // the screen.
            if (Objects.equals(intent.getAction(), "com.garbetix.pay")) {
                List<UserinfoBean> l = LitePal.findAll(UserinfoBean.class);
                if (l.size() > 0) {
                    l.get(0).setIdentity(1);
                    l.get(0).save();
                }
                finish();
            }

        }
    };

    @Override
    public void onSuncess(BaseObjectBean<PayInfoBean> bean) {
        // Code 1 means the server created the order; the result carries an Alipay order string or
        // WeChat payment fields, depending on the method.
        if (bean.getErrorCode() == 1) {
            WLog.i("====>" + payType);
            // "1": 微信, "2": 支付宝, "3": 余额
            switch (payType) {
                case "2":
                    // payV2 waits for the Alipay flow to end, so it runs on a new thread and
                    // passes its result map to mHandler with what = 1.
                    new Thread(() -> {
                        Map<String, String> result = new PayTask(this).payV2(bean.getResult().getAli(), true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }).start();
                    break;
                case "1":
                    // Each PayReq field is copied from the server's weixin object, and the
                    // timestamp is turned into a String by concatenation; the payment result comes
                    // back later through mReceiver, not here.
                    new Thread(() -> {
                        PayReq request = new PayReq();
                        request.appId = bean.getResult().getWeixin().getAppid();
                        request.partnerId = bean.getResult().getWeixin().getMch_id();
                        request.prepayId = bean.getResult().getWeixin().getPrepay_id();
                        request.packageValue = bean.getResult().getWeixin().getPackageX();
                        request.nonceStr = bean.getResult().getWeixin().getNonce_str();
                        request.timeStamp = bean.getResult().getWeixin().getTimestamp() + "";
                        request.sign = bean.getResult().getWeixin().getSign();
                        if (!iwxapi.sendReq(request)) {
                            ToastUtils.showShort("支付异常");
                        }
                    }).start();
                    break;
                // Balance payment has no third-party step: the server reply is final, so the user
                // is marked and the screen closes right away.
                case "3":
                    ToastUtils.showShort(bean.getErrorMsg());
                    List<UserinfoBean> l = LitePal.findAll(UserinfoBean.class);
                    if (l.size() > 0) {
                        l.get(0).setIdentity(1);
                        l.get(0).save();
                    }
                    finish();
                    break;
            }
        } else if (bean.getErrorCode() == -1){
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
    public void onClick(View v) {
        if (v.getId() == R.id.ruzhuxieyi) {
            EventUtil.open(this, "com.garbetix.mylib.view.AgreementActivity", new Intent().putExtra("type", 1));
        } else if (v.getId() == R.id.lijichognzhi) {
            // Resetting the choice each time the picker opens keeps an earlier selection from
            // carrying into the new dialog.
            payTypes = -1;
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
            SuperTextView wx = view.findViewById(R.id.wx_pay_btn);
            SuperTextView ali = view.findViewById(R.id.ali_pay_btn);
            SuperTextView ye = view.findViewById(R.id.ye_pay_btn);
            // Each button records its method and colours itself as selected while putting the
            // other two back to the normal colour.
            wx.setOnClickListener((v1) -> {
                payTypes = 0;
                wx.setTextColor(Color.parseColor("#FE5B16"));
                ali.setTextColor(Color.parseColor("#333333"));
                ye.setTextColor(Color.parseColor("#333333"));
            });
            ali.setOnClickListener((v2) -> {
                payTypes = 1;
                wx.setTextColor(Color.parseColor("#333333"));
                ali.setTextColor(Color.parseColor("#FE5B16"));
                ye.setTextColor(Color.parseColor("#333333"));
            });
            ye.setOnClickListener((v3) -> {
                payTypes = 2;
                wx.setTextColor(Color.parseColor("#333333"));
                ali.setTextColor(Color.parseColor("#333333"));
                ye.setTextColor(Color.parseColor("#FE5B16"));
            });
            new AlertDialog.Builder(this)
                    .setTitle("选择支付方式")
                    .setView(view)
                    .setPositiveButton("确定", (dialog, which) -> {
                        // Confirming with nothing chosen only shows a toast, and no order is
                        // requested.
                        if (payTypes == -1) {
                            ToastUtils.showLong("请选择支付方式");
                        } else {
                            // The 0-based choice becomes the 1-based server code; for example,
                            // choosing Alipay sets payTypes to 1, which gives payType "2",
                            // matching case "2" in onSuncess.
                            payType = (payTypes + 1) + "";
                            if (payTypes == 2) {
                                // With no pay password set, the user is sent to
                                // PayPassWordActivity in mode "0" and must start the payment again
                                // afterwards.
                                if (!ConstantUtils.isPassWord) {
                                    EventUtil.open(PayBondActivity.this, "com.garbetix.mylib.view.PayPassWordActivity", new Intent().putExtra("type", "0"));
                                    return;
                                }
                                // A bottom keyboard dialog is built for each attempt, and
                                // mPasswordEt and mCustomerKeyboard are pointed at its new views
                                // so the callbacks below act on the dialog now on screen.
                                CommonDialog.Builder builder = new CommonDialog.Builder(PayBondActivity.this);
                                builder.setView(R.layout.dialog_customer_keyboard)
                                        .fromBottom()
                                        .fullWidth().create().show();
                                builder.getView(R.id.delete_dialog).setOnClickListener(v4 -> builder.dismiss());
                                mPasswordEt = (PasswordEditText) builder.getView(R.id.password_edit_text);
                                mCustomerKeyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
                                mCustomerKeyboard.setOnCustomerKeyboardClickListener(PayBondActivity.this);
                                // Disabling the field leaves the custom keyboard as the only way
                                // to enter digits.
                                mPasswordEt.setEnabled(false);
                                mPasswordEt.setOnPasswordFullListener(PayBondActivity.this);
                            } else {
                                getCreateSkillOrder();
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private CustomerKeyboard mCustomerKeyboard;
    private PasswordEditText mPasswordEt;

    @Override
    public void click(String number) {
        // Forwards keyboard input to the password field; this only works after the balance dialog
        // has set mPasswordEt.
        mPasswordEt.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEt.deleteLastPassword();
    }

    @Override
    public void passwordFull(String password) {
        // Six deletions empty a six-digit entry, so the field is ready for another try whether or
        // not the password matches.
        for (int i = 0; i < 6; i++) {
            mPasswordEt.deleteLastPassword();
        }
        List<UserinfoBean> l = LitePal.findAll(UserinfoBean.class);
        if (l.size() > 0) {
            // The entered password is hashed with MD5 and compared with the stored hash; no
            // request is made at this step.
            if (l.get(0).getPay_password().equals(ConstantUtils.stringToMD5(password))) {
                getCreateSkillOrder();
            } else {
                ToastUtils.showShort("密码错误");
            }
        } else {
            // With no stored user there is nothing to check against, so the screen closes.
            ToastUtils.showShort("数据异常");
            finish();
        }
    }

    /**
     * The price is always "300"; the server's reply comes back in onSuncess.
     */
    private void getCreateSkillOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("price", "300");
        map.put("types", payType);
        mPresenter.payShop(map);
    }

    @Override
    public void onError(Throwable e) {
        // A network failure only shows a toast, and payType is kept, so the user can confirm
        // again.
        ToastUtils.showShort("网络异常，请稍后重试");
    }
}
