/*
 * Lets a signed-in user buy the partner status on this screen: the user picks one of three payment
 * routes, the presenter creates an order, and the purchase is finished through the matching
 * channel. A tap on the pay button opens a chooser whose index (0, 1, 2) becomes the route code
 * "1", "2" or "3". Both the order request and onSuncess read that code. Route "1" sends the
 * server's parameters through IWXAPI and waits for a "com.garbetix.pay" broadcast. Route "2" runs
 * PayTask on a worker thread and reports back through mHandler. Route "3" asks for the payment
 * password, which is checked against a stored MD5 hash. Each completed route marks the first
 * stored UserinfoBean as partner, broadcasts "com.garbetix.finish" and closes the screen.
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
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.password.CustomerKeyboard;
import com.garbetix.baselib.password.PasswordEditText;
import com.garbetix.baselib.password.dialog.CommonDialog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.DreamFundPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.LitePal;

public class DreamFundActivtiy extends BaseMvpActivity<DreamFundPresenter> implements MyContract.DreamFundView,View.OnClickListener, PasswordEditText.PasswordFullListener, CustomerKeyboard.CustomerKeyboardClickListener {
    /**
     * Bottom sheet holding the password keyboard. It is created on the first balance payment and
     * reused afterwards, so the error paths may find it still null.
     */
    CommonDialog.Builder builder;
    private CustomerKeyboard mCustomerKeyboard;
    private PasswordEditText mPasswordEt;
    /**
     * Index picked in the chooser: -1 means none, and 0, 1 or 2 match the three buttons. It is
     * reset to -1 each time the chooser opens.
     */
    private int payTypes=-1;
    /**
     * Route code sent to the server as "types" and switched on in onSuncess. It is payTypes plus
     * one as a string, so index 2 becomes "3". It stays "" until the first confirmation.
     */
    private String payType = "";
    IWXAPI iwxapi;
    @Override
    public int getLayoutId() {
        return R.layout.activity_dream_fund;
    }

    @Override
    public void initView() {

        initTitle("梦想合伙人",true);


        // The presenter is created and attached here, so no order can be requested before initView
        // has run.
        mPresenter = new DreamFundPresenter();
        mPresenter.attachView(this);
        // Registering the app id lets the later sendReq call in onSuncess reach the payment
        // client.
        iwxapi = WXAPIFactory.createWXAPI(this, ConstantUtils.wxAppId);
        iwxapi.registerApp(ConstantUtils.wxAppId);
        // Listens for "com.garbetix.pay", the signal that a route "1" payment has completed. The
        // receiver stays registered until onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garbetix.pay");
        // From API 33 only this app's own payment result reaches the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver,intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver,intentFilter);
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
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in initView so it does not stay attached after the screen is
        // gone.
        if (mReceiver!=null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request can leave the password sheet open. Closing it, when it exists, returns
        // the user to the main screen.
        if (builder != null) {
            builder.dismiss();
        }
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    /**
     * Handles responses without data. Code 1 closes the screen. Code -1 resets the ConstantUtils
     * login state before logging out. Any other code only shows the message.
     */
    @Override
    public void onGeneralSuccess(BaseObjectBean<NullBean> baseObjectBean) {
        ToastUtils.showLong(baseObjectBean.getErrorMsg());
        if (baseObjectBean.getErrorCode()==1) {
            finish();
        } else if (baseObjectBean.getErrorCode() == -1) {
            ToastUtils.showShort(baseObjectBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    /**
     * Receives the created order and dispatches on payType, the route chosen before the request.
     * Error code 1 means the order exists and getResult() carries that channel's parameters.
     */
    @Override
    public void onSuncess(BaseObjectBean<PayInfoBean> payInfoBeanBaseObjectBean) {
        WLog.i("====>"+payType);
            if (payInfoBeanBaseObjectBean.getErrorCode()==1) {
                    switch (payType) {
                        case "1":
                            // The request is built and sent on a background thread. A false return
                            // from sendReq is only reported with a toast. Success is handled
                            // later, when mReceiver gets the "com.garbetix.pay" broadcast.
                            new Thread(() -> {
                                PayReq request = new PayReq();
                                request.appId =  payInfoBeanBaseObjectBean.getResult().getWeixin().getAppid();
                                request.partnerId =  payInfoBeanBaseObjectBean.getResult().getWeixin().getMch_id();
                                request.prepayId=  payInfoBeanBaseObjectBean.getResult().getWeixin().getPrepay_id();
                                request.packageValue =  payInfoBeanBaseObjectBean.getResult().getWeixin().getPackageX();

                                request.nonceStr=  payInfoBeanBaseObjectBean.getResult().getWeixin().getNonce_str();
                                // The server's timestamp is turned into a String by concatenation
                                // because the request field is a String.
                                request.timeStamp= payInfoBeanBaseObjectBean.getResult().getWeixin().getTimestamp()+"";
                                request.sign= payInfoBeanBaseObjectBean.getResult().getWeixin().getSign();
                                if(!iwxapi.sendReq(request)){
                                    ToastUtils.showShort("支付异常");
                                }
                            }).start();
                            break;
                        case "2":
                            // getAli() holds the whole order string that payV2 takes. No other
                            // field is read for this route.
                            final String orderInfo = payInfoBeanBaseObjectBean.getResult().getAli();
                            Runnable payRunnable = () -> {
                                PayTask alipay = new PayTask(DreamFundActivtiy.this);
                                // payV2 blocks until the payment UI returns, which is why it runs
                                // on its own thread. Its result map goes to mHandler as message 1,
                                // so the outcome is processed by the activity's handler and not on
                                // the worker.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                        // No client-side payment step follows for the balance route, so code 1
                        // counts as a completed purchase. The sheet is closed, then the same
                        // partner update and finish broadcast as the other routes run.
                        case "3":
                            builder.dismiss();
                            ToastUtils.showShort(payInfoBeanBaseObjectBean.getErrorMsg());
                            // Only the first stored UserinfoBean is updated. If none is stored the
                            // flag is skipped, but the screen still finishes.
                            List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
                            if (userinfoBeans.size()>0) {
                                userinfoBeans.get(0).setPartner(1);
                                userinfoBeans.get(0).save();
                            }
                            Intent intent = new Intent();
                            intent.setAction("com.garbetix.finish");
                            sendBroadcast(intent);
                            finish();
                            break;
                        default:
                            break;
                    }
            } else if (payInfoBeanBaseObjectBean.getErrorCode()==-1) {
                ToastUtils.showShort(payInfoBeanBaseObjectBean.getErrorMsg());
                ConstantUtils.isLogin = false;
                ConstantUtils.userToken = "";
                ConstantUtils.isPassWord = false;
                logout();
                finish();
            }else {
                if (builder != null) {
                    builder.dismiss();
                }
                ToastUtils.showShort(payInfoBeanBaseObjectBean.getErrorMsg());
            }

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 支付宝返回的此次支付结果
                    AuthResult mAuthResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = mAuthResult.getResultStatus();
                    WLog.i("返回数据：" + mAuthResult.toString() + "<=======>" + msg.obj);
                    // resultStatus 为“9000”或 result_code 为“200”时视为支付成功
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(mAuthResult.getResultCode(), "200")) {
                        ToastUtils.showLong("支付成功");
                        //更新用户信息
                        List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
                        if (userinfoBeans.size()>0) {
                            userinfoBeans.get(0).setPartner(1);
                            userinfoBeans.get(0).save();
                        }
                        Intent intent = new Intent();
                        intent.setAction("com.garbetix.finish");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        // 其他状态值视为支付失败
                        ToastUtils.showLong("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.fukuan) {
            payTypes=-1;
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
            SuperTextView wx_pay_btn = inflate.findViewById(R.id.wx_pay_btn);
            SuperTextView ali_pay_btn = inflate.findViewById(R.id.ali_pay_btn);
            SuperTextView ye_pay_btn = inflate.findViewById(R.id.ye_pay_btn);
            // Each button sets its index, highlights itself and dims the other two, so the colours
            // always match the current payTypes.
            wx_pay_btn.setOnClickListener(v -> {
                payTypes=0;
                wx_pay_btn.setTextColor(Color.parseColor("#FE5B16"));
                ali_pay_btn.setTextColor(Color.parseColor("#333333"));
                ye_pay_btn.setTextColor(Color.parseColor("#333333"));
            });
            ali_pay_btn.setOnClickListener(v -> {
                payTypes=1;
                wx_pay_btn.setTextColor(Color.parseColor("#333333"));
                ali_pay_btn.setTextColor(Color.parseColor("#FE5B16"));
                ye_pay_btn.setTextColor(Color.parseColor("#333333"));
            });
            ye_pay_btn.setOnClickListener(v -> {
                payTypes=2;
                wx_pay_btn.setTextColor(Color.parseColor("#333333"));
                ali_pay_btn.setTextColor(Color.parseColor("#333333"));
                ye_pay_btn.setTextColor(Color.parseColor("#FE5B16"));
            });
            new AlertDialog.Builder(this).setTitle("选择支付方式").setView(inflate).setPositiveButton("确定", (dialog, which) -> {
                // Confirming with nothing selected only shows a toast. The dialog still closes, so
                // the user has to tap pay again.
                if (payTypes==-1) {
                    ToastUtils.showLong("请选择支付方式");
                } else {
                    // Maps the index to the route code: 0 gives "1", 1 gives "2", 2 gives "3".
                    // This runs before any order request, because getCreateSkillOrder and
                    // onSuncess both read payType.
                    payType = (payTypes+1)+"";
                    if (payTypes == 2) {
                        // If no payment password is set, the user is sent to PayPassWordActivity
                        // with type "0" and no order is made on this tap.
                        if (!ConstantUtils.isPassWord) {
                            EventUtil.open(DreamFundActivtiy.this,"com.garbetix.mylib.view.PayPassWordActivity",new Intent().putExtra("type","0"));
                            return;
                        }
                        if (builder == null) {
                            builder = new CommonDialog.Builder(this);
                        }
                        // The sheet is rebuilt on every balance confirmation and its views are
                        // looked up again. So mPasswordEt and mCustomerKeyboard always point at
                        // the sheet on screen.
                        builder.setView(R.layout.dialog_customer_keyboard)
                                .fromBottom()
                                .fullWidth()
                                .create().show();
                        builder.getView(R.id.delete_dialog).setOnClickListener(v-> builder.dismiss());
                        mPasswordEt = builder.getView(R.id.password_edit_text);
                        mCustomerKeyboard = builder.getView(R.id.custom_key_board);
                        mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
                        // Disabling the field means input comes only from the custom keyboard
                        // through click and delete. passwordFull fires when the field is full.
                        mPasswordEt.setEnabled(false);
                        mPasswordEt.setOnPasswordFullListener(this);
                    } else {
                        // The other two routes need no password and request the order at once.
                        getCreateSkillOrder();
                    }
                }
            }).setNegativeButton("取消", null).show();

        }
    }
    /**
     * Receives the route "1" completion signal. It marks the first stored user as partner,
     * broadcasts finish and closes, without reading any payment data from the intent.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.garbetix.pay")) {
                List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
                if (userinfoBeans.size()>0) {
                    userinfoBeans.get(0).setPartner(1);
                    userinfoBeans.get(0).save();
                }
                Intent intent1 = new Intent();
                intent1.setAction("com.garbetix.finish");
                sendBroadcast(intent1);
                finish();
            }

        }
    };

    /**
     * Forwards a digit from the custom keyboard to the password field of the sheet currently
     * shown.
     */
    @Override
    public void click(String number) {
        mPasswordEt.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEt.deleteLastPassword();
    }

    @Override
    public void passwordFull(String password) {
        //密码输入完成回调

        for (int i = 0; i < 6; i++) {
            mPasswordEt.deleteLastPassword();
        }

        // The typed value was already passed in, so the field can be emptied first. The check
        // hashes the value with stringToMD5 and compares it to the first stored user's
        // pay_password. A match places the order under route "3".
        List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
        if (userinfoBeans.size()>0) {
            if (userinfoBeans.get(0).getPay_password().equals(ConstantUtils.stringToMD5(password))) {
                getCreateSkillOrder();
            } else {
                ToastUtils.showShort("密码错误");
                // On a mismatch the field is cleared again and the sheet stays open for another
                // try.
                for (int i = 0; i < 6; i++) {
                    mPasswordEt.deleteLastPassword();
                }
            }
        } else {
            // With no stored user the password cannot be checked, so the screen closes.
            ToastUtils.showShort("数据异常");
            finish();
        }
    }
    /**
     * Sends the order with a fixed price of "5000" and the current route code. For a balance
     * payment the map is {price=5000, types=3}. The reply arrives in onSuncess or onError.
     */
    private void getCreateSkillOrder() {
        Map<String,String> map = new HashMap<>();
        map.put("price","5000");
        map.put("types",payType);
        mPresenter.payPartner(map);
    }

}
