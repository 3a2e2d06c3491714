/*
 * Runs the checkout screen for one skill listing. initView reads the listing and a price map from
 * the launching intent, fills the header, and works out the payable total. onClick handles
 * quantity, address, service mode, time and the pay-method dialog, while the address and time
 * pickers send their results back as broadcasts to mReceiver. Paying calls getCreateSkillOrder,
 * whose presenter result arrives in onSuccess; that requests payment data, which onPaySuccess
 * turns into a WeChat request, an Alipay task, or a plain finish for balance payment. Balance
 * payment first needs a password typed on the custom keyboard and checked in passwordFull.
 */
package com.garbetix.homelib.view;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.AuthResult;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CreateSkillOrderBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.SkillDetBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.password.CustomerKeyboard;
import com.garbetix.baselib.password.PasswordEditText;
import com.garbetix.baselib.password.dialog.CommonDialog;
import com.garbetix.homelib.R;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.presenter.PurchasePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.LitePal;

/**
 * The keyboard and password listener interfaces let the bottom keyboard dialog send key presses
 * and the completed password straight to this activity.
 */
public class PurchaseActivity extends BaseMvpActivity<PurchasePresenter> implements HomeContract.PurchaseView, View.OnClickListener, PasswordEditText.PasswordFullListener, CustomerKeyboard.CustomerKeyboardClickListener {
    ImageView commodity_head;
    SuperTextView commodity_price;
    SuperTextView commodity_distance;
    SuperTextView category_title;
    SuperTextView commodity_discount;
    SuperTextView show_number;
    SuperTextView xuanzexinxi;
    SuperTextView xuanzedizhi;
    SuperTextView xuanzeshijian;
    SuperTextView xueanzefangshi;
    SuperTextView show_jiage_info;
    /**
     * Quantity ordered, starting at 1. The minus button only lowers it while it is above 1, and
     * the plus button has no upper limit.
     */
    private int mNumber = 1;
    SkillDetBean mSkillDetBean;
    /**
     * Pay method picked in the dialog: -1 means none, 0 is the WeChat button, 1 is Alipay and 2 is
     * balance. It is reset to -1 each time the dialog opens.
     */
    int payTypes = -1;
    /**
     * These stay empty until the matching picker reports back, and the pay button refuses to
     * continue while any of them is empty.
     */
    private String address_id = "", servertime = "", server_id = "";
    /**
     * Filled by onSuccess from the created order, then sent by mReceiver and mHandler to confirm
     * payment.
     */
    private String order_id = "";
    private CustomerKeyboard mCustomerKeyboard;
    private PasswordEditText mPasswordEt;
    /**
     * Bottom keyboard dialog for balance payment, rebuilt on every balance attempt; onSuccess
     * dismisses it when order creation fails.
     */
    CommonDialog.Builder builder;
    /**
     * Unit price taken from message's "money" entry. showBottomTips parses it with
     * Double.parseDouble, so it must hold a number.
     */
    private String money = "";
    HashMap<String, String> message;
    IWXAPI iwxapi;
    /**
     * True when the listing's sale flag is 1: at or above top_money, sale_money is taken off the
     * subtotal.
     */
    private boolean isManJian = false;
    private String top_money = "", sale_money = "";
    /**
     * payType is the server's pay code, payTypes + 1, as a string. yingfuStr is the payable total
     * last computed by showBottomTips and is sent as the order's money.
     */
    private String payType = "", yingfuStr = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        initTitle("立即购买", true);
        // The app is registered under the WeChat app id here, so iwxapi.sendReq can be used later
        // in onPaySuccess.
        iwxapi = WXAPIFactory.createWXAPI(this, ConstantUtils.wxAppId);
        iwxapi.registerApp(ConstantUtils.wxAppId);
        Intent intent = getIntent();
        // Both extras must be present, because mSkillDetBean and message are used directly in the
        // lines below.
        mSkillDetBean = (SkillDetBean) intent.getSerializableExtra("list");
        message = (HashMap) intent.getSerializableExtra("message");
        commodity_price = findViewById(R.id.commodity_price);
        commodity_head = findViewById(R.id.commodity_head);
        commodity_distance = findViewById(R.id.commodity_distance);
        category_title = findViewById(R.id.category_title);
        commodity_discount = findViewById(R.id.commodity_discount);
        show_number = findViewById(R.id.show_number);
        xuanzexinxi = findViewById(R.id.xuanzexinxi);
        xuanzedizhi = findViewById(R.id.xuanzedizhi);
        xueanzefangshi = findViewById(R.id.xueanzefangshi);
        show_jiage_info = findViewById(R.id.show_jiage_info);
        xuanzeshijian = findViewById(R.id.xuanzeshijian);
        show_number.setText(mNumber + "");
        // Only the first main image is shown. With an empty list the image view is left as it is.
        if (mSkillDetBean.getSkill_info().getMain_images().size() > 0) {
            Glide.with(this).load(mSkillDetBean.getSkill_info().getMain_images().get(0)).into(commodity_head);
        }
        money = message.get("money");
        commodity_price.setText("￥" + money);
        isManJian = mSkillDetBean.getSkill_info().getSale() == 1;
        top_money = mSkillDetBean.getSkill_info().getTop_money();
        sale_money = mSkillDetBean.getSkill_info().getSale_money();
        if (isManJian) {
            commodity_discount.setText("满" + top_money + "减" + sale_money);
        }
        category_title.setText(mSkillDetBean.getSkill_info().getName());
        commodity_distance.setText("距您" + mSkillDetBean.getSkill_info().getDistance() + "km");
        // Covers the address picker, the date or time picker, and the payment-result action;
        // mReceiver tells them apart.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garbetix.returnaddress");
        filter.addAction("com.garbetix.pay");
        filter.addAction("com.garbetix.selectdata");
        filter.addAction("com.garbetix.selecttime");
        // From API 33 only this app's own payment result reaches the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        // The presenter is attached here so that the click, receiver and handler paths that call
        // it later have it ready.
        mPresenter = new PurchasePresenter();
        mPresenter.attachView(this);
        // Sets the first total and yingfuStr for quantity 1, so an order can be placed without
        // touching the quantity buttons.
        showBottomTips();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Each quantity change redraws the number and recomputes the total, and so also yingfuStr.
        if (i == R.id.add_number) {
            mNumber += 1;
            show_number.setText(mNumber + "");
            showBottomTips();
        } else if (i == R.id.reduce_number) {
            if (mNumber > 1) {
                mNumber -= 1;
                show_number.setText(mNumber + "");
                showBottomTips();
            }
        } else if (i == R.id.xuanzexinxi) {
            EventUtil.open(this, "com.garbetix.mylib.view.CommonlyAddressActivity", new Intent().putExtra("type", 1));
        } else if (i == R.id.xuanzedizhi) {
            EventUtil.open(this, "com.garbetix.mylib.view.CommonlyAddressActivity", new Intent().putExtra("type", 1));
        } else if (i == R.id.xueanzefangshi) {
            // Copies the listing's service labels into an array for the list dialog.
            final String[] ss = new String[mSkillDetBean.getSkill_server().size()];
            for (int p = 0; p < mSkillDetBean.getSkill_server().size(); p++) {
                ss[p] = mSkillDetBean.getSkill_server().get(p);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择规格");
            //    指定下拉列表的显示数据
            //    设置一个下拉的列表选择项
            builder.setItems(ss, (dialog, which) -> {
                WLog.i("你点击了" + ss[which]);
                xueanzefangshi.setText(ss[which]);
                // Each of the three known labels maps to server_id "1", "2" or "3". Any other
                // label changes the displayed text but leaves server_id as it was.
                if (ss[which].equals("线上")) {
                    server_id = "1";
                } else if (ss[which].equals("上门服务")) {
                    server_id = "2";
                } else if (ss[which].equals("到店服务")) {
                    server_id = "3";
                }
            });
            builder.show();
        } else if (i == R.id.xuanzeshijian) {
            // The picked date or time range comes back as a selectdata or selecttime broadcast.
            EventUtil.open(this, "com.garbetix.classificationlib.view.SelectDateDayActivity");
        } else if (i == R.id.quzhifu) {
            // The checks run in this order: address, then service mode, then time. Only the first
            // missing one is reported.
            if (TextUtils.isEmpty(address_id)) {
                ToastUtils.showShort("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(server_id)) {
                ToastUtils.showShort("请选择服务方式");
                return;
            }
            if (TextUtils.isEmpty(servertime)) {
                ToastUtils.showShort("请选择服务时间");
                return;
            }
            // Resets the choice, so a method picked in an earlier dialog does not carry over if
            // the user confirms without picking.
            payTypes = -1;
            // 自定义布局
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.dialog_pay, null);

            SuperTextView wx_pay_btn = dialogView.findViewById(R.id.wx_pay_btn);
            SuperTextView ali_pay_btn = dialogView.findViewById(R.id.ali_pay_btn);
            SuperTextView ye_pay_btn = dialogView.findViewById(R.id.ye_pay_btn);

            // Each button stores its method and gives itself a different text color from the other
            // two, so the last tap is the one shown.
            wx_pay_btn.setOnClickListener(v -> {
                payTypes = 0;
                wx_pay_btn.setTextColor(Color.parseColor("#FE5B16"));
                ali_pay_btn.setTextColor(Color.parseColor("#333333"));
                ye_pay_btn.setTextColor(Color.parseColor("#333333"));
            });
            ali_pay_btn.setOnClickListener(v -> {
                payTypes = 1;
                wx_pay_btn.setTextColor(Color.parseColor("#333333"));
                ali_pay_btn.setTextColor(Color.parseColor("#FE5B16"));
                ye_pay_btn.setTextColor(Color.parseColor("#333333"));
            });
            ye_pay_btn.setOnClickListener(v -> {
                payTypes = 2;
                wx_pay_btn.setTextColor(Color.parseColor("#333333"));
                ali_pay_btn.setTextColor(Color.parseColor("#333333"));
                ye_pay_btn.setTextColor(Color.parseColor("#FE5B16"));
            });
            // 创建一个 AlertDialog.Builder 对象
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 设置对话框标题
            builder.setTitle("选择支付方式");
            // 设置自定义布局
            builder.setView(dialogView);
            // 添加确定按钮，并设置点击事件
            builder.setPositiveButton("确定", (dialog, which) -> {
                // 在这里处理确定按钮点击事件
                if (payTypes == -1) {
                    ToastUtils.showLong("请选择支付方式");
                } else {
                    // Maps the button index to the server code: WeChat 0 becomes "1", Alipay 1
                    // becomes "2", balance 2 becomes "3".
                    payType = (payTypes + 1) + "";
                    if (payTypes == 2) {
                        WLog.i("密码状态：" + ConstantUtils.isPassWord);
                        // With no pay password set, this opens the set-password screen and stops;
                        // the user must press pay again afterwards.
                        if (!ConstantUtils.isPassWord) {
                            EventUtil.open(this, "com.garbetix.mylib.view.PayPassWordActivity", new Intent().putExtra("type", "0"));
                            return;
                        }
                        // A new keyboard dialog is built for each attempt, so this.builder always
                        // refers to the one currently shown.
                        this.builder = null;
                        this.builder = new CommonDialog.Builder(this);
                        this.builder.setView(R.layout.dialog_customer_keyboard)
                                .fromBottom()
                                .fullWidth()
                                .create()
                                .show();
                        this.builder.getView(R.id.delete_dialog).setOnClickListener(view1 -> {
                            this.builder.dismiss();
                        });
                        mPasswordEt = (PasswordEditText) this.builder.getView(R.id.password_edit_text);
                        mCustomerKeyboard = (CustomerKeyboard) this.builder.getView(R.id.custom_key_board);
                        mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
                        // The field is disabled, so digits arrive only through click and delete
                        // from the custom keyboard.
                        mPasswordEt.setEnabled(false);
                        mPasswordEt.setOnPasswordFullListener(this);
                    } else {
                        // WeChat and Alipay create the order right away; their payment step
                        // follows in onSuccess and onPaySuccess.
                        getCreateSkillOrder();
                    }
                }
            });

            // 添加取消按钮
            builder.setNegativeButton("取消", null);
            // 显示对话框
            builder.show();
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
        e.printStackTrace();
    }

    @Override
    public void onSuccess(BaseObjectBean<CreateSkillOrderBean> bean) {
        // Error code 1 means the order was created. Its id and the amount the server returned are
        // sent on to request payment data, together with payType.
        if (bean.getErrorCode() == 1) {
            order_id = String.valueOf(bean.getResult().getId());
            Map<String, String> map = new HashMap<>();
            map.put("order_id", bean.getResult().getId() + "");
            map.put("money", bean.getResult().getMoney());
            map.put("types", payType);
            WLog.i(map.toString());
            mPresenter.getPaySkillOrder(map);
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(bean.getErrorMsg());
            // builder is only non-null if a balance keyboard dialog was opened earlier.
            if (builder != null) {
                builder.dismiss();
            }
        }
    }

    @Override
    public void onPaySuccess(BaseObjectBean<PayInfoBean> bean) {
        // Turns the stored code back into a branch: "1" goes to 2 (WeChat), "2" to 1 (Alipay), "3"
        // to 0 (balance). Any other code leaves -1, which no case handles.
        if (bean.getErrorCode() == 1) {
            int payType = -1;
            switch (this.payType) {
                case "1":
                    payType = 2;
                    break;
                case "2":
                    payType = 1;
                    break;
                case "3":
                    payType = 0;
                    break;
            }
            switch (payType) {
                // Balance payment needs no client payment step: the server message is shown and
                // the screen closes.
                case 0:
                    ToastUtils.showShort(bean.getErrorMsg());
                    finish();
                    break;
                case 1:
                    // payV2 blocks until Alipay returns, so it runs on its own thread. The result
                    // map is passed to mHandler with what = 1.
                    final Runnable payRunnable = () -> {
                        PayTask alipay = new PayTask(this);
                        Map<String, String> result = alipay.payV2(bean.getResult().getAli(), true);
                        Message msg1 = new Message();
                        msg1.what = 1;
                        msg1.obj = result;
                        mHandler.sendMessage(msg1);
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                case 2:
                    // Copies the server's WeChat fields into a PayReq. A toast is shown when
                    // sendReq returns false.
                    final Runnable runnable = () -> {
                        PayReq request = new PayReq();
                        request.appId = bean.getResult().getWeixin().getAppid();
                        request.partnerId = bean.getResult().getWeixin().getMch_id();
                        request.prepayId = bean.getResult().getWeixin().getPrepay_id();
                        request.packageValue = bean.getResult().getWeixin().getPackageX();
                        request.nonceStr = bean.getResult().getWeixin().getNonce_str();
                        request.timeStamp = bean.getResult().getWeixin().getTimestamp() + "";
                        request.sign = bean.getResult().getWeixin().getSign();
                        if (!iwxapi.sendReq(request))
                            ToastUtils.showShort("支付异常");
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                    break;
            }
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

    /**
     * Collects results from the picker screens and the payment-result action. It is registered in
     * initView and unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.garbetix.returnaddress")) {
                address_id = intent.getStringExtra("id");
                xuanzexinxi.setText(intent.getStringExtra("name") + "   " + intent.getStringExtra("phone"));
                xuanzedizhi.setText(intent.getStringExtra("address") + "   " + intent.getStringExtra("detail_address"));
            } else if (Objects.equals(intent.getAction(), "com.garbetix.selecttime")) {
                // selecttime gives "start-end" and selectdata gives a single string; both write
                // servertime, so the most recent one wins.
                servertime = intent.getStringExtra("startTime") + "-" + intent.getStringExtra("endTime");
                xuanzeshijian.setText(servertime);
            } else if (Objects.equals(intent.getAction(), "com.garbetix.selectdata")) {
                servertime = intent.getStringExtra("data");
                xuanzeshijian.setText(servertime);
            } else if (Objects.equals(intent.getAction(), "com.garbetix.pay")) {
                // Confirms the current order_id along with the user token. order_id must already
                // have been set by onSuccess.
                Map<String, String> map = new HashMap<>();
                map.put("order_id", order_id);
                map.put("token", ConstantUtils.userToken);
                mPresenter.paySuccess(map);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Called once the presenter has confirmed the payment, and simply closes the screen.
     */
    @Override
    public void onPaySuccess() {
        finish();
    }

    /**
     * Builds the price line "discount, payable, subtotal" and stores the payable amount in
     * yingfuStr. For example, money "10" with mNumber 3 gives sum 30.0 and xiaoji "30.0", so the
     * text is "已优惠￥0  应付:￥30.0  ￥30.0".
     */
    private void showBottomTips() {
        double sum = Double.parseDouble(money) * mNumber;
        SpannableString spannableString;
        String childContent;
        RelativeSizeSpan sizeSpan2;
        RelativeSizeSpan sizeSpan0;
        ForegroundColorSpan wgrayColorSpan;
        ForegroundColorSpan hgrayColorSpan;
        if (isManJian) {
            String xiaoji = sum + "";
            // Example: top_money "100", sale_money "20", money "50", quantity 3 gives sum 150.0,
            // which reaches 100, so yingfu is "130.0".
            if (sum >= Double.parseDouble(top_money)) {
                String yingfu = (sum - Double.parseDouble(sale_money)) + "";
                childContent = "已优惠￥" + sale_money + "  应付:￥" + yingfu + "  ￥" + xiaoji;
                yingfuStr = yingfu;
                spannableString = new SpannableString(childContent);
                 sizeSpan0 = new RelativeSizeSpan(0.8f);
                 wgrayColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                 hgrayColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));

                // The offsets follow the fixed text: the discount label takes 4 characters before
                // sale_money, and "  应付:" brings the payable part to about 9 +
                // sale_money.length().
                spannableString.setSpan(sizeSpan0, 0, 4 + sale_money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(wgrayColorSpan, 0, 5 + sale_money.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(hgrayColorSpan, 9 + sale_money.length(), 10 + sale_money.length() + xiaoji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(wgrayColorSpan, 9 + sale_money.length() + xiaoji.length(), childContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sizeSpan2 = new RelativeSizeSpan(0.8f);
                spannableString.setSpan(sizeSpan2, 9 + sale_money.length() + xiaoji.length(), childContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Below the threshold nothing is deducted, and the trailing subtotal is shrunk and
                // struck through.
                childContent = "已优惠￥0  应付:￥" + xiaoji + "  ￥" + xiaoji;
                yingfuStr = xiaoji;
                spannableString = new SpannableString(childContent);
                 sizeSpan0 = new RelativeSizeSpan(0.8f);
                 wgrayColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                 hgrayColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));

                spannableString.setSpan(sizeSpan0, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(wgrayColorSpan, 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // ￥ sits at index 10 and xiaoji starts at 11, so this red span covers the currency
                // sign and the full payable amount.
                spannableString.setSpan(hgrayColorSpan, 10, 1 + 10 + xiaoji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(wgrayColorSpan, 2 + 11 + xiaoji.length(), childContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                 sizeSpan2 = new RelativeSizeSpan(0.8f);
                spannableString.setSpan(sizeSpan2, 13 + xiaoji.length(), childContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                final StrikethroughSpan deleteSpan = new StrikethroughSpan();
                spannableString.setSpan(deleteSpan, 13 + xiaoji.length(), childContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            // With no discount, payable equals subtotal. The layout matches the below-threshold
            // case but uses a 0.7 scale and no strikethrough.
            String xiaoji = sum + "";
            childContent = "已优惠￥0  应付:￥" + xiaoji + "  ￥" + xiaoji;
            yingfuStr = xiaoji;
            spannableString = new SpannableString(childContent);
            sizeSpan0 = new RelativeSizeSpan(0.7f);
            wgrayColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            hgrayColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));

            spannableString.setSpan(sizeSpan0, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(wgrayColorSpan, 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(hgrayColorSpan, 10, 1 + 10 + xiaoji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(wgrayColorSpan, 1 + 10 + xiaoji.length(), childContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sizeSpan2 = new RelativeSizeSpan(0.7f);
            spannableString.setSpan(sizeSpan2, 1 + 10 + xiaoji.length(), childContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        show_jiage_info.setText(spannableString);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                // 提取支付的状态，支付成功为 9000
                String resultStatus = authResult.getResultStatus();
                WLog.i("返回数据：" + authResult.toString() + "<=======>" + msg.obj);
                // resultStatus为”9000”或result_code为”200”时视为支付成功
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(authResult.getResultCode(), "200")) {
                    // 成功
                    ToastUtils.showLong("支付成功");
                    // Unlike mReceiver, this confirmation sends only order_id and no token.
                    Map<String, String> map = new HashMap<>();
                    map.put("order_id", order_id);
                    mPresenter.paySuccess(map);
                } else {
                    // 失败
                    ToastUtils.showLong("支付失败");
                }
            }
        }

    };

    @Override
    public void click(String number) {
        // Each digit from the custom keyboard is added to the disabled password field.
        mPasswordEt.addPassword(number);
    }

    @Override
    public void delete() {
        mPasswordEt.deleteLastPassword();
    }

    @Override
    public void passwordFull(String s) {
        // Six deletions clear the field whatever the outcome, so a retry starts empty.
        for (int i = 0; i < 6; i++) {
            mPasswordEt.deleteLastPassword();
        }
        // The MD5 of the typed password is compared with the pay_password of the first locally
        // stored user. Only a match creates the order.
        List<UserinfoBean> userinfoBeanslist = LitePal.findAll(UserinfoBean.class);
        if (userinfoBeanslist.size() > 0) {
            if (userinfoBeanslist.get(0).getPay_password().equals(ConstantUtils.stringToMD5(s))) {
                getCreateSkillOrder();
            } else {
                ToastUtils.showShort("密码错误");
            }
        } else {
            // With no stored user, the check cannot run, so the screen closes.
            ToastUtils.showShort("数据异常");
            finish();
        }
    }

    /**
     * skill_id and guigeid come from the launch map, the rest from the selections. The money sent
     * is yingfuStr from the most recent showBottomTips.
     */
    private void getCreateSkillOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("skill_id", message.get("skill_id"));
        map.put("skillspecs_id", message.get("guigeid"));
        map.put("address_id", address_id);
        map.put("server_id", server_id);
        map.put("servertime", servertime);
        map.put("num", mNumber + "");
        map.put("money", yingfuStr);
        WLog.i(map.toString());
        mPresenter.getCreateSkillOrder(map);
    }
}
