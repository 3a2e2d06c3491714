/*
 * Shows one skill order's details, chooses which action buttons to show from the "type" extra, and
 * fills the fields from the server's order record. The presenter loads the order in initView, and
 * its callbacks come back here. Cancel, refund, accept, appeal and pay requests each go out
 * through the presenter, and a success usually closes the screen. Paying has several steps: the
 * user picks a method in a dialog, the balance method first asks for a pay password on a custom
 * keyboard, getCreateSkillOrder requests pay data, and onPaySuccess then hands that data to the
 * WeChat or Alipay SDK. A broadcast with the "com.garbetix.pay" action also closes the screen.
 */
package com.garbetix.orderlib.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.AuthResult;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.SkillInfoBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.password.CustomerKeyboard;
import com.garbetix.baselib.password.PasswordEditText;
import com.garbetix.baselib.password.dialog.CommonDialog;
import com.garbetix.orderlib.R;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.presenter.SkillOrderDetailsPresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.LitePal;

/**
 * The activity is both the MVP view for its presenter and the listener for clicks, the password
 * field and the custom keyboard, so all of these callbacks arrive on this one instance.
 */
public class SkillOrderDetailsActivity extends BaseMvpActivity<SkillOrderDetailsPresenter>
        implements OrderContract.SkillOrderDetailsView, View.OnClickListener,
        PasswordEditText.PasswordFullListener, CustomerKeyboard.CustomerKeyboardClickListener {

    /**
     * Action buttons in the bottom bar and tip labels. initView shows them from the opening type,
     * and onInfoSuccess then adjusts them from the order's server status.
     */
    private SuperTextView lijifukuang, remind_tips_text, quxiaodingdan, quxiaodingdan1,
            shenqingtuikuan, yanshouchenggong, pinglun, my_pingjia, xiugaifukuan,
            text_tips, tuikuantishi, shensu_btn, commodity_discount;

    /**
     * Read-only detail labels that onInfoSuccess fills from the order record.
     */
    private SuperTextView dingdanbianhao,category_title, commodity_price,
            xuanzedizhi, xuanzeshijian, xueanzefangshi, xuanzexinxi,
            shuliang, xiadanshijian;

    private ImageView commodity_head;

    private LinearLayout skill_time_layout, bottom_layout, pingjia_layout;
    /**
     * mTypes and orderId come from the intent. orderStatus, mOrderNumber, mMoney, tuikuanliyou and
     * mMobile are copied from the loaded order for later clicks. payType holds the server pay
     * method code "1", "2" or "3" chosen in the pay dialog.
     */
    private String mTypes, orderId, orderStatus, payType = "",mOrderNumber,mMoney="",tuikuanliyou="",mMobile;
    /**
     * WeChat API handle, created and registered with ConstantUtils.wxAppId in initView before
     * weixinPay can use it.
     */
    IWXAPI iwxapi;
    /**
     * Pay timestamp copied from the loaded order.
     */
    private long payTime;
    /**
     * Builder for the bottom password-keyboard dialog. It is created on first use and reused on
     * later openings, and passwordFull uses it to dismiss the dialog.
     */
    CommonDialog.Builder builder;
    /**
     * The password field and keyboard are assigned only when the keyboard dialog opens, so click,
     * delete and passwordFull rely on that dialog having been shown.
     */
    private PasswordEditText mPasswordEt;
    private CustomerKeyboard mCustomerKeyboard;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //支付宝支付
                    // msg.obj is the Map returned by PayTask.payV2 in aliPay, and AuthResult is
                    // built from it here.
                    AuthResult payResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = payResult.getResultStatus();
                    // Either code counts as success. Success closes the screen, and any other
                    // result leaves the order open so the user can pay again.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(payResult.getResultCode(), "200")) {
                        ToastUtils.showLong("支付成功");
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_order_details;
    }

    @Override
    public void initView() {
        iwxapi = WXAPIFactory.createWXAPI(this, ConstantUtils.wxAppId);
        iwxapi.registerApp(ConstantUtils.wxAppId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garbetix.pay");
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        registerReceiver(mReceiver,intentFilter);
        my_pingjia = findViewById(R.id.my_pingjia);
        skill_time_layout = findViewById(R.id.skill_time_layout);
        bottom_layout = findViewById(R.id.bottom_layout);
        pingjia_layout = findViewById(R.id.pingjia_layout);
        text_tips = findViewById(R.id.text_tips);
        remind_tips_text = findViewById(R.id.remind_tips_text);
        quxiaodingdan1 = findViewById(R.id.quxiaodingdan1);
        lijifukuang = findViewById(R.id.lijifukuang);
        quxiaodingdan = findViewById(R.id.quxiaodingdan);
        shenqingtuikuan = findViewById(R.id.shenqingtuikuan);
        tuikuantishi = findViewById(R.id.tuikuantishi);
        shensu_btn = findViewById(R.id.shensu_btn);
        yanshouchenggong = findViewById(R.id.yanshouchenggong);
        xiugaifukuan = findViewById(R.id.xiugaifukuan);
        commodity_discount = findViewById(R.id.commodity_discount);

        // "type" picks the title and the first set of buttons, and "order_id" is sent with every
        // request this screen makes.
        mTypes = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("order_id");
        mPresenter = new SkillOrderDetailsPresenter();
        mPresenter.attachView(this);

        // The opening type sets the initial buttons: "1" gives cancel and pay, "2" gives cancel
        // with tips, "3" gives refund and accept, "4" gives modify refund, and "5" shows no
        // actions. onInfoSuccess can then show more views from the server status.
        switch (mTypes) {
            case "1":
                initTitle("待付款", true);
                bottom_layout.setVisibility(View.VISIBLE);
                quxiaodingdan1.setVisibility(View.VISIBLE);
                skill_time_layout.setVisibility(View.GONE);
                lijifukuang.setVisibility(View.VISIBLE);
                text_tips.setVisibility(View.GONE);
                break;
            case "2":
                initTitle("待完成", true);
                bottom_layout.setVisibility(View.VISIBLE);
                quxiaodingdan.setVisibility(View.VISIBLE);
                text_tips.setVisibility(View.VISIBLE);
                break;
            case "3":
                initTitle("待验收", true);
                bottom_layout.setVisibility(View.VISIBLE);
                shenqingtuikuan.setVisibility(View.VISIBLE);
                yanshouchenggong.setVisibility(View.VISIBLE);
                break;
            case "4":
                initTitle("售后", true);
                bottom_layout.setVisibility(View.VISIBLE);
                xiugaifukuan.setVisibility(View.VISIBLE);
                break;
            case "5":
                initTitle("已完成", true);
                break;
            default:
                initTitle("订单详情", true);
                break;
        }

        dingdanbianhao = findViewById(R.id.dingdanbianhao);
        commodity_head = findViewById(R.id.commodity_head);
        category_title = findViewById(R.id.category_title);
        commodity_price = findViewById(R.id.commodity_price);
        xuanzedizhi = findViewById(R.id.xuanzedizhi);
        xuanzeshijian = findViewById(R.id.xuanzeshijian);
        xueanzefangshi = findViewById(R.id.xueanzefangshi);
        xuanzexinxi = findViewById(R.id.xuanzexinxi);
        shuliang = findViewById(R.id.shuliang);
        xiadanshijian = findViewById(R.id.xiadanshijian);
        pinglun = findViewById(R.id.pinglun);
        // Loads the order. The result comes back to onInfoSuccess, and errors go to onError.
        mPresenter.getSkillInfo(orderId);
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
    public void onInfoSuccess(BaseObjectBean<SkillInfoBean> skillInfoBeanBaseObjectBean) {
        if (skillInfoBeanBaseObjectBean.getErrorCode() == 1) {
            // Saved for the quxiaodingdan click, where "1" or "2" adds a penalty warning to the
            // cancel dialog.
            orderStatus = skillInfoBeanBaseObjectBean.getResult().getOrder_status();
            mOrderNumber = skillInfoBeanBaseObjectBean.getResult().getOut_trade_no();
            // The order status picks the tip text and the refund-reason block. Within status "1",
            // the order_status sub-status picks which waiting message appears.
            switch (skillInfoBeanBaseObjectBean.getResult().getStatus()) {
                case "1":
                    bottom_layout.setVisibility(View.VISIBLE);
                    switch (skillInfoBeanBaseObjectBean.getResult().getOrder_status()) {
                        case "0":
                            text_tips.setVisibility(View.VISIBLE);
                            text_tips.setText("等待对方接单");
                            break;
                        case "1":
                            text_tips.setVisibility(View.VISIBLE);
                            text_tips.setText("等待对方服务");
                            break;
                        case "2":
                            text_tips.setVisibility(View.VISIBLE);
                            text_tips.setText("等待对方完成");
                            break;
                        case "3":
                            bottom_layout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;

                case "2":
                    bottom_layout.setVisibility(View.VISIBLE);
                    text_tips.setVisibility(View.VISIBLE);
                    text_tips.setText("订单已验收");
                    text_tips.setGravity(66);
                    break;
                case "3":
                    bottom_layout.setVisibility(View.VISIBLE);
                    text_tips.setVisibility(View.VISIBLE);
                    text_tips.setText("等待对方退款");
                    // The refund reason is kept so the refund and modify-refund dialogs open
                    // prefilled with it.
                    tuikuanliyou = skillInfoBeanBaseObjectBean.getResult().getDescribe();
                    if (TextUtils.isEmpty(skillInfoBeanBaseObjectBean.getResult().getDescribe())){
                        pingjia_layout.setVisibility(View.GONE);
                    }else {
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }
                    my_pingjia.setText("退款理由");
                    pinglun.setText(skillInfoBeanBaseObjectBean.getResult().getDescribe());
                    break;
                case "4":
                    bottom_layout.setVisibility(View.VISIBLE);
                    text_tips.setVisibility(View.VISIBLE);
                    text_tips.setText("订单已退款");
                    // The label is split into two spans: characters 0 to 5 are black, and the
                    // currency sign with the amount is red. For a refund of "30", the string
                    // "退款金额:￥30" has length 8, so red covers indices 5 to 8.
                    String money_url = "退款金额:￥" + skillInfoBeanBaseObjectBean.getResult().getDrawback_price();
                    SpannableString money_ss = new SpannableString(money_url);
                    ForegroundColorSpan money_one = new ForegroundColorSpan(Color.parseColor("#000000"));
                    ForegroundColorSpan money_two = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                    money_ss.setSpan(money_one, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    money_ss.setSpan(money_two, 5, money_url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    text_tips.setText(money_ss);
                    // The reason block is shown only when the server sent a non-empty describe.
                    if (TextUtils.isEmpty(skillInfoBeanBaseObjectBean.getResult().getDescribe())){
                        pingjia_layout.setVisibility(View.GONE);
                    }else {
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }
                    my_pingjia.setText("退款理由");
                    pinglun.setText(skillInfoBeanBaseObjectBean.getResult().getDescribe());
                    break;
                case "5":
                    // Only the rejected-refund status shows the appeal button, which sends
                    // skillAppeal.
                    shensu_btn.setVisibility(View.VISIBLE);
                    text_tips.setVisibility(View.VISIBLE);
                    text_tips.setText("商家拒绝退款");
                    bottom_layout.setVisibility(View.VISIBLE);
                    tuikuanliyou = skillInfoBeanBaseObjectBean.getResult().getDescribe();
                    if (TextUtils.isEmpty(skillInfoBeanBaseObjectBean.getResult().getDescribe())){
                        pingjia_layout.setVisibility(View.GONE);
                    }else {
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }
                    my_pingjia.setText("退款理由");
                    pinglun.setText(skillInfoBeanBaseObjectBean.getResult().getDescribe());
                    break;
                case "6":
                    bottom_layout.setVisibility(View.VISIBLE);
                    tuikuanliyou = skillInfoBeanBaseObjectBean.getResult().getDescribe();
                    String money_urls = "退款金额:￥" + skillInfoBeanBaseObjectBean.getResult().getDrawback_price();
                    SpannableString money_sss = new SpannableString(money_urls);
                    ForegroundColorSpan money_one1 = new ForegroundColorSpan(Color.parseColor("#000000"));
                    ForegroundColorSpan money_two1 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                    money_sss.setSpan(money_one1, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    money_sss.setSpan(money_two1, 5, money_urls.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    text_tips.setText(money_sss);
                    if (TextUtils.isEmpty(skillInfoBeanBaseObjectBean.getResult().getDescribe())){
                        pingjia_layout.setVisibility(View.GONE);
                    }else {
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }
                    // After a refund is done, modifying it is hidden and the refund notice is
                    // shown instead.
                    xiugaifukuan.setVisibility(View.GONE);
                    tuikuantishi.setVisibility(View.VISIBLE);
                    my_pingjia.setText("退款理由");
                    pinglun.setText(skillInfoBeanBaseObjectBean.getResult().getDescribe());
                    break;
                case "7":
                    bottom_layout.setVisibility(View.VISIBLE);
                    pingjia_layout.setVisibility(View.GONE);
                    text_tips.setVisibility(View.VISIBLE);
                    // cancel_status says who cancelled: "3" and "0" are merchant cases and "1" is
                    // a user case. For "1", an empty pay time means the order was never paid. Any
                    // other value shows a general cancelled message.
                    if (skillInfoBeanBaseObjectBean.getResult().getCancel_status().equals("3")) {
                        text_tips.setText("商家爽约");
                    } else if (skillInfoBeanBaseObjectBean.getResult().getCancel_status().equals("0")) {
                        text_tips.setText("商家取消订单");
                    } else if (skillInfoBeanBaseObjectBean.getResult().getCancel_status().equals("1")) {
                        if (TextUtils.isEmpty(skillInfoBeanBaseObjectBean.getResult().getPay())) {
                            text_tips.setText("用户未付款");
                        } else {
                            text_tips.setText("用户取消订单");
                        }
                    } else {
                        text_tips.setText("订单已取消");
                    }

                    break;
                default:
                    break;
            }

            // The reminder tip appears only on the awaiting-acceptance screen (type "3") when the
            // server's remind flag is "1".
            if (mTypes.equals("3") &&
                    skillInfoBeanBaseObjectBean.getResult().getRemind().equals("1")) {
                remind_tips_text.setVisibility(View.VISIBLE);
            }
            payTime = skillInfoBeanBaseObjectBean.getResult().getPay_timestamp();
            // Kept for the extension_number click, which dials this number.
            mMobile = skillInfoBeanBaseObjectBean.getResult().getAddress_mobile();
            dingdanbianhao.setText(skillInfoBeanBaseObjectBean.getResult().getOut_trade_no());
            Glide.with(this).load(skillInfoBeanBaseObjectBean.getResult().getImage()).into(commodity_head);
            category_title.setText(skillInfoBeanBaseObjectBean.getResult().getName());
            // The discount is shown as "满<top_money>减<sale_money>".
            commodity_discount.setText("满" + skillInfoBeanBaseObjectBean.getResult().getTop_money()
                    + "减" + skillInfoBeanBaseObjectBean.getResult().getSale_money());
            // The price label has the form "￥<price>/<unit>".
            String url = "￥" + skillInfoBeanBaseObjectBean.getResult().getPayprice() + "/"
                    + skillInfoBeanBaseObjectBean.getResult().getUnit();
            SpannableString ss = new SpannableString(url);
            RelativeSizeSpan one = new RelativeSizeSpan(1.6f);
            ForegroundColorSpan two = new ForegroundColorSpan(Color.parseColor("#FF0606"));
            // Red covers the currency sign and the price (0 to price length + 1), and the 1.6x
            // size covers only the price digits (1 to price length + 1). For payprice "88.00", red
            // spans 0 to 6, size spans 1 to 6, and "/unit" from index 6 stays plain.
            ss.setSpan(two, 0, skillInfoBeanBaseObjectBean.getResult().getPayprice().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(one, 1, skillInfoBeanBaseObjectBean.getResult().getPayprice().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commodity_price.setText(ss);
            shuliang.setText(skillInfoBeanBaseObjectBean.getResult().getNum() + "*");
            xuanzexinxi.setText(skillInfoBeanBaseObjectBean.getResult().getAddress_name() +
                    "   " + skillInfoBeanBaseObjectBean.getResult().getAddress_mobile());
            xuanzedizhi.setText(skillInfoBeanBaseObjectBean.getResult().getAddress_address() + "  " +
                    skillInfoBeanBaseObjectBean.getResult().getAddress_detail_address());
            xueanzefangshi.setText(skillInfoBeanBaseObjectBean.getResult().getServer_id());
            xiadanshijian.setText(skillInfoBeanBaseObjectBean.getResult().getPay());
            xuanzeshijian.setText(skillInfoBeanBaseObjectBean.getResult().getServertime());
            // The unit price is stored as the amount that getCreateSkillOrder sends when paying.
            mMoney = skillInfoBeanBaseObjectBean.getResult().getPayprice();
        }else if (skillInfoBeanBaseObjectBean.getErrorCode() == -1) {
            ToastUtils.showShort(skillInfoBeanBaseObjectBean.getErrorMsg());
            // The saved login state is cleared before logout() so nothing else reads the old token
            // afterward.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }else {
            ToastUtils.showShort(skillInfoBeanBaseObjectBean.getErrorMsg());
            finish();
        }
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> nullBeanBaseObjectBean) {
        ToastUtils.showShort(nullBeanBaseObjectBean.getErrorMsg());
        if (nullBeanBaseObjectBean.getErrorCode() == 1) {
            finish();
        }else if (nullBeanBaseObjectBean.getErrorCode() == -1) {
            ToastUtils.showShort(nullBeanBaseObjectBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onPaySuccess(BaseObjectBean<PayInfoBean> payInfoBeanBaseObjectBean) {
        if (payInfoBeanBaseObjectBean.getErrorCode() == 1) {
            WLog.i("====>" + payType);
            switch (payType) {
                case "1":
                    //微信支付
                    weixinPay(payInfoBeanBaseObjectBean);
                    break;
                case "2":
                    aliPay(payInfoBeanBaseObjectBean.getResult().getAli());
                    break;
                case "3":
                    ToastUtils.showShort(payInfoBeanBaseObjectBean.getErrorMsg());
                    finish();
                    break;
                default:
                    break;
            }
        } else if (payInfoBeanBaseObjectBean.getErrorCode() == -1) {
            ToastUtils.showShort(payInfoBeanBaseObjectBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }else {
            ToastUtils.showShort(payInfoBeanBaseObjectBean.getErrorMsg());
        }
    }

    /**
     * aliPay 支付宝支付
     * aliPay 支付订单信息
     */
    private void aliPay(String aliPay) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result Map goes
        // back through mHandler as message 1.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(SkillOrderDetailsActivity.this);
            Map<String, String> result = alipay.payV2(aliPay, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * weixinPay 微信支付
     */
    private void weixinPay(BaseObjectBean<PayInfoBean> payInfoBeanBaseObjectBean) {
        // The PayReq fields are copied one by one from the server's WeChat block. Timestamp is
        // turned into a string because PayReq takes strings. The outcome comes back outside this
        // method, and the "com.garbetix.pay" broadcast closes the screen.
        Runnable payRunnable = () -> {
            PayReq request = new PayReq();
            request.appId = payInfoBeanBaseObjectBean.getResult().getWeixin().getAppid();
            request.partnerId = payInfoBeanBaseObjectBean.getResult().getWeixin().getMch_id();
            request.prepayId = payInfoBeanBaseObjectBean.getResult().getWeixin().getPrepay_id();
            request.packageValue = payInfoBeanBaseObjectBean.getResult().getWeixin().getPackageX();
            request.nonceStr = payInfoBeanBaseObjectBean.getResult().getWeixin().getNonce_str();
            request.timeStamp = payInfoBeanBaseObjectBean.getResult().getWeixin().getTimestamp() + "";
            request.sign = payInfoBeanBaseObjectBean.getResult().getWeixin().getSign();
            // sendReq returns false when the request could not be handed to the WeChat app. In
            // that case a toast is shown and the order stays open.
            if (!iwxapi.sendReq(request)) {
                ToastUtils.showShort("支付异常");
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quxiaodingdan1:
                // Plain cancel for unpaid orders: once confirmed, only the order id is sent to
                // getCancelSkill.
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定取消订单？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            Map<String, String> map = new HashMap<>();
                            map.put("order_id", orderId);
                            mPresenter.getCancelSkill(map);
                            dialog.dismiss();
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.quxiaodingdan:
                // The confirmation text depends on orderStatus saved by onInfoSuccess. "2" warns
                // of a 40% penalty, "1" warns of a 5% penalty, and other values ask plainly. The
                // request sent is the same in all cases.
                String message = orderStatus.equals("2")
                        ? "本次取消将扣除服务费的40%作为违约金，详情参照订购须知，确认继续取消订单？" :
                        orderStatus.equals("1") ? "亲，本次订单商家已接单。取消订单将扣除服务费的5%作为违约金，详情参照订购须知，确认继续取消订单？"
                                : "确定取消订单？";
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(message)
                        .setPositiveButton("确定", (dialog, which) -> {
                            Map<String, String> map = new HashMap<>();
                            map.put("order_id", orderId);
                            mPresenter.getCancelSkill(map);
                            dialog.dismiss();
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.shenqingtuikuan:
                // The refund dialog asks for a reason, prefilled from tuikuanliyou, and an amount.
                // Both must be non-empty. Returning from the button handler only skips the
                // request, because the positive button has already closed the dialog.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.item_custom1, null);
                EditText accountEdit = dialogView.findViewById(R.id.account);
                EditText moneyEdit = dialogView.findViewById(R.id.money);
                accountEdit.setText(tuikuanliyou);
                new AlertDialog.Builder(this).setTitle("请输入退款理由").setView(dialogView)
                        .setPositiveButton("申请退款", (dialog, which) -> {
                            String account = accountEdit.getText().toString().trim();
                            String money = moneyEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(account)) {
                                ToastUtils.showShort("请输入退款理由");
                                return;
                            }
                            if (TextUtils.isEmpty(money)) {
                                ToastUtils.showShort("请输入退款金额");
                                return;
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("order_id", orderId);
                            map.put("describe", account);
                            // A new refund sends the amount under "price". The modify-refund
                            // dialog below sends it under "drawback_money" instead.
                            map.put("price", money);
                            mPresenter.getDrawbackSkill(map);
                        }).show();
                break;
            case R.id.lijifukuang:
                // The choice is reset each time the dialog opens, so an earlier selection never
                // carries over.
                payTypes = -1;
                View payDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
                SuperTextView wx_pay_btn, ali_pay_btn, ye_pay_btn;
                wx_pay_btn = payDialogView.findViewById(R.id.wx_pay_btn);
                ali_pay_btn = payDialogView.findViewById(R.id.ali_pay_btn);
                ye_pay_btn = payDialogView.findViewById(R.id.ye_pay_btn);

                // The three choices only record payTypes 0, 1 or 2 and highlight the chosen
                // button. Nothing is sent until the user confirms.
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
                new AlertDialog.Builder(this).setTitle("选择支付方式").setView(payDialogView)
                        .setPositiveButton("确定", (dialog, which) -> {
                            if (payTypes == -1) {
                                ToastUtils.showLong("请选择支付方式");
                            } else {
                                // Adds 1 before the string concatenation, so payTypes 0, 1 and 2
                                // become the server codes "1", "2" and "3" that onPaySuccess
                                // switches on.
                                payType = payTypes +1 + "";
                                if (payTypes == 2){
                                    // Balance payment needs a pay password. If none is set, the
                                    // password setup screen opens by class name with type "0" and
                                    // no order is submitted.
                                    if (!ConstantUtils.isPassWord) {
                                        Intent intent = new Intent().putExtra("type", "0");
                                        EventUtil.open(SkillOrderDetailsActivity.this,
                                                "com.garbetix.mylib.view.PayPassWordActivity", intent);
                                    }else {
                                        if (builder == null) {
                                            builder = new CommonDialog.Builder(SkillOrderDetailsActivity.this);
                                        }
                                        // The dialog must be created and shown before getView can
                                        // find its child views. The password field is disabled so
                                        // input comes only from the custom keyboard, which reports
                                        // to click and delete.
                                        builder.setView(R.layout.dialog_customer_keyboard)
                                                .fromBottom()
                                                .fullWidth()
                                                .create().show();
                                        builder.getView(R.id.delete_dialog).setOnClickListener(v -> builder.dismiss());

                                        mPasswordEt = builder.getView(R.id.password_edit_text);
                                        mCustomerKeyboard = builder.getView(R.id.custom_key_board);
                                        mCustomerKeyboard.setOnCustomerKeyboardClickListener(SkillOrderDetailsActivity.this);
                                        mPasswordEt.setEnabled(false);
                                        mPasswordEt.setOnPasswordFullListener(SkillOrderDetailsActivity.this);
                                    }
                                } else {
                                    // WeChat and Alipay skip the password step and request pay
                                    // data right away.
                                    getCreateSkillOrder();
                                }
                            }
                        }).setNegativeButton("取消", null).show();

                break;
            case R.id.xiugaifukuan:
                // Same dialog and checks as shenqingtuikuan, but it updates an existing refund
                // through getModifySkill.
                View dialog = LayoutInflater.from(this).inflate(R.layout.item_custom1, null);
                EditText account1 = dialog.findViewById(R.id.account);
                EditText money1 = dialog.findViewById(R.id.money);
                account1.setText(tuikuanliyou);
                new AlertDialog.Builder(this).setTitle("请输入退款理由").setView(dialog)
                        .setPositiveButton("申请退款", (dialog1, which) -> {
                            String account = account1.getText().toString().trim();
                            String money = money1.getText().toString().trim();
                            if (TextUtils.isEmpty(account)) {
                                ToastUtils.showShort("请输入退款理由");
                                return;
                            }
                            if (TextUtils.isEmpty(money)) {
                                ToastUtils.showShort("请输入退款金额");
                                return;
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("order_id", orderId);
                            map.put("describe", account);
                            map.put("drawback_money", money);
                            mPresenter.getModifySkill(map);
                        }).show();
                break;
            case R.id.yanshouchenggong:
                // Accepting the order requires a non-empty comment, which is sent with the order
                // id to getConfirmSkill.
                View dialogView1 = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
                EditText accountEdit1 = dialogView1.findViewById(R.id.account);
                new AlertDialog.Builder(this).setTitle("请输入评价").setView(dialogView1)
                        .setPositiveButton("确认", (dialog1, which) -> {
                            String account = accountEdit1.getText().toString().trim();
                            if (TextUtils.isEmpty(account)) {
                                ToastUtils.showShort("请输入评价内容");
                                return;
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("order_id", orderId);
                            map.put("comment", account);
                            mPresenter.getConfirmSkill(map);
                        }).show();
                break;
            case R.id.fuzhidingdanhao:
                // Copies the order number saved by onInfoSuccess to the clipboard.
                ClipboardManager cmb = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                cmb.setText(mOrderNumber);
                ToastUtils.showLong("订单号已复制到剪切板");
                break;
            case R.id.extension_number:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mMobile);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.shensu_btn:
                // Appeals the rejected refund using only the order id.
                Map<String, String> mapp = new HashMap<>();
                mapp.put("order_id", orderId);
                mPresenter.skillAppeal(mapp);
                break;
            default:
                break;
        }

    }

    /**
     * Closes the screen on any broadcast with the "com.garbetix.pay" action, which is the same
     * action registered in initView.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.garbetix.pay")) {
                finish();
            }
        }
    };

    /**
     * Selection in the pay dialog: -1 means none, and 0, 1 and 2 mean WeChat, Alipay and balance.
     */
    int payTypes = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void click(String s) {
        // Forwards each key from the custom keyboard to the password field. When the field fills
        // up, it calls passwordFull.
        mPasswordEt.addPassword(s);
    }

    @Override
    public void delete() {
        mPasswordEt.deleteLastPassword();
    }

    @Override
    public void passwordFull(String password) {
        // Six deletions empty the field, so every attempt starts from a blank field, whether it
        // succeeds or fails.
        for (int i = 0; i < 6; i++) {
            mPasswordEt.deleteLastPassword();
        }
        // Checks against the first locally stored user: the MD5 of the typed password must equal
        // the stored pay_password. A match closes the keyboard and submits the payment. If no user
        // is stored, the screen closes.
        List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
        if (all.size() > 0){
            if (all.get(0).getPay_password().equals(ConstantUtils.stringToMD5(password))) {
                builder.dismiss();
                getCreateSkillOrder();
            }else {
                ToastUtils.showShort("密码错误");
            }
        }else {
            ToastUtils.showShort("数据异常");
            finish();
        }
    }

    /**
     * Sends the order id, the amount saved from payprice and the chosen payType code. The reply
     * arrives in onPaySuccess, which completes payment for that method.
     */
    private void getCreateSkillOrder() {
        Map<String, String> mapp = new HashMap<>();
        mapp.put("order_id", orderId);
        mapp.put("money", mMoney);
        mapp.put("types", payType);
        mPresenter.getPaySkillOrder(mapp);
    }
}
