/*
 * Shows one posted need that is waiting for a bidder to be chosen, and lets the user pick a bidder
 * and pay. initView wires the views and three lists, then asks the presenter for the need.
 * onNochoseSuccess fills the header fields and the bidder list, which both the avatar strip and
 * the bidder list display. Picking a bidder stores its id and amount. The pay button then opens a
 * method dialog whose choice goes into payType before getCreateSkillOrder sends needs_id,
 * compete_id and payType to the presenter. onPaySuccess routes the response to balance, Alipay or
 * WeChat handling, and the screen closes after a balance payment, a successful Alipay result or a
 * "com.garbetix.pay" broadcast.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alipay.sdk.app.PayTask;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.AuthResult;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NeedsInfoNochoseBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.password.CustomerKeyboard;
import com.garbetix.baselib.password.PasswordEditText;
import com.garbetix.baselib.password.dialog.CommonDialog;
import com.garbetix.orderlib.R;
import com.garbetix.orderlib.adapter.ChoiceAdapter;
import com.garbetix.orderlib.adapter.ChoiceAvatarAdapter;
import com.garbetix.orderlib.adapter.ChoiceBidderAdapter;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.presenter.ChoicePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.LitePal;

/**
 * Serves as the presenter's view, the button click handler, the password-full listener and the
 * custom keyboard listener, so this one instance receives every callback of the pay flow.
 */
public class ChoiceActivity extends BaseMvpActivity<ChoicePresenter> implements OrderContract.ChoiceView, View.OnClickListener, PasswordEditText.PasswordFullListener, CustomerKeyboard.CustomerKeyboardClickListener {
    private SuperTextView dingdanbianhao, skill_name, skill_price, skill_describe, zhifutishi, server_time, service_age, service_gender, show_service_address, show_server_type, choice_title, fabushijian, baomingrenshu;
    private String needs_id;
    private RecyclerView show_relevant_image, sign_up_list, all_select_list;//相关图片  报名列表  全部标
    private ChoiceAdapter mAdapter;
    /**
     * Image entries for the horizontal image list; the same list is passed to the picture viewer,
     * so tap positions line up with viewer pages.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Bidder list that backs both mAdapter1 and mAdapter0; onNochoseSuccess clears and refills it
     * in place so both adapters keep pointing at the same list.
     */
    private List<NeedsInfoNochoseBean.CompeteBean> mData1 = new ArrayList<>();
    private ChoiceAvatarAdapter mAdapter1;
    private ChoiceBidderAdapter mAdapter0;
    /**
     * Stays null until a bidder is picked, and the pay button refuses to go on while it is empty.
     */
    private String compete_id;//竞标Id
    /**
     * Amount of the picked bidder, shown in the pay prompt; it is "0" until a bidder is chosen.
     */
    private String mMoney = "0";
    private PasswordEditText mPasswordEt;
    private CustomerKeyboard mCustomerKeyboard;
    /**
     * Filled from the loaded need and copied to the clipboard by the copy button; null before the
     * load succeeds.
     */
    private String mOrderNumber;
    /**
     * Kept as a field so passwordFull can dismiss the keyboard dialog once the password matches.
     */
    private CommonDialog.Builder builder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice;
    }


    @Override
    public void initView() {
        initTitle("待选标", true);
        // The need id is used both for the first load and in the order request map.
        needs_id = getIntent().getStringExtra("needs_id");
        // The presenter is created and attached here, before the load request at the end of this
        // method, because its results come back through this view.
        mPresenter = new ChoicePresenter();
        // The WeChat API is created and registered with the app id up front, so the later sendReq
        // in payChannel uses a registered instance.
        iwxapi = WXAPIFactory.createWXAPI(this, ConstantUtils.wxAppId);
        iwxapi.registerApp(ConstantUtils.wxAppId);
        mPresenter.attachView(this);
        dingdanbianhao = findViewById(R.id.dingdanbianhao);
        skill_name = findViewById(R.id.skill_name);
        skill_price = findViewById(R.id.skill_price);
        skill_describe = findViewById(R.id.skill_describe);
        zhifutishi = findViewById(R.id.zhifutishi);
        server_time = findViewById(R.id.server_time);
        service_age = findViewById(R.id.service_age);
        service_gender = findViewById(R.id.service_gender);
        show_service_address = findViewById(R.id.show_service_address);
        show_server_type = findViewById(R.id.show_server_type);
        show_relevant_image = findViewById(R.id.show_relevant_image);
        sign_up_list = findViewById(R.id.sign_up_list);
        choice_title = findViewById(R.id.choice_title);
        fabushijian = findViewById(R.id.fabushijian);
        baomingrenshu = findViewById(R.id.baomingrenshu);
        all_select_list = findViewById(R.id.all_select_list);
        // "需支付：￥" is five characters, so the colour span from index 4 covers the "￥" and the
        // amount; with mMoney "0" the text is six characters long and the span covers "￥0".
        String s = "需支付：￥" + mMoney;
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan ForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        spannableString.setSpan(ForegroundColorSpan, 4, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        zhifutishi.setText(spannableString);
        // Any "com.garbetix.pay" broadcast closes this screen; the receiver is unregistered in
        // onDestroy.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.garbetix.pay");
        registerReceiver(mReceiver, intentFilter);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        show_relevant_image.setLayoutManager(linearLayoutManager1);
        mAdapter = new ChoiceAdapter(R.layout.choice_image_item, mData);
        show_relevant_image.setAdapter(mAdapter);
        // Tapping an image opens the pager over the whole image list, starting at the tapped
        // position.
        mAdapter.setOnItemClickListener((adapter, view, i) -> ImagePagerActivity.startActivity(ChoiceActivity.this, new PictureConfig.Builder()
                .setListData((ArrayList) mData)
                .setPosition(i)
                .setDownloadPath("pictureviewer")
                .setIsShowNumber(false)
                .needDownload(false)
                .setPlacrHolder(R.mipmap.image_bg_erweima)
                .build()));
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        sign_up_list.setLayoutManager(linearLayoutManager2);
        // The avatar strip shares mData1 with the bidder list below, so both show the same
        // bidders.
        mAdapter1 = new ChoiceAvatarAdapter(R.layout.choice_image_item2, mData1);
        sign_up_list.setAdapter(mAdapter1);
        mAdapter1.setOnItemClickListener((adapter, view, i) -> {
            WLog.i("点击的是第" + i);
        });
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        all_select_list.setLayoutManager(linearLayoutManager3);
        mAdapter0 = new ChoiceBidderAdapter(R.layout.choice_item, mData1);
        all_select_list.setAdapter(mAdapter0);
        mAdapter0.setOnItemClickListener((adapter, view, i) -> WLog.i("点击sadasdas的是第" + i));
        // The child views of a bidder row pick the bidder, dial their number, or open their
        // profile, chosen by view id.
        mAdapter0.setOnItemChildClickListener((adapter, view, i) -> {
            if (R.id.baozenjingbaioren == view.getId()) {
                // Clearing every check before setting one keeps a single bidder selected at a
                // time.
                for (int i1 = 0; i1 < mData1.size(); i1++) {
                    mData1.get(i1).setCheck(false);
                }
                mData1.get(i).setCheck(true);
                // The picked bidder's amount and id are stored for the pay prompt and for
                // getCreateSkillOrder.
                mMoney = mData1.get(i).getMoney();
                compete_id = mData1.get(i).getId() + "";
                String s1 = "需支付：￥" + mMoney;
                SpannableString spannableString1 = new SpannableString(s1);
                ForegroundColorSpan ForegroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                spannableString1.setSpan(ForegroundColorSpan1, 4, s1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                zhifutishi.setText(spannableString1);
                mAdapter0.notifyDataSetChanged();
            } else if (R.id.extension_number == view.getId()) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);//调到拨号界面
                dialIntent.setData(Uri.parse("tel:" + mData1.get(i).getMobile()));//设置拨打的电话号码
                startActivity(dialIntent);
            } else if (view.getId() == R.id.user_my_head) {
                // The profile screen is opened by class name through EventUtil, with the bidder's
                // user id as a string extra.
                EventUtil.open(this, "com.garbetix.mylib.view.FollowDetailsActivity", new Intent().putExtra("user_id", "" + mData1.get(i).getUser_id()));
            }
        });
        // The need is requested last, after every adapter exists, so onNochoseSuccess can notify
        // them.
        mPresenter.getNeedsInfoNochose(needs_id);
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
    public void onNochoseSuccess(BaseObjectBean<NeedsInfoNochoseBean> bean) {
        // Error code 1 fills the screen, -1 resets the login state and leaves, and any other code
        // shows the message and leaves.
        if (bean.getErrorCode() == 1) {
            dingdanbianhao.setText(bean.getResult().getNeed().getOut_trade_no());
            // The order number is kept so the copy button can put it on the clipboard.
            mOrderNumber = bean.getResult().getNeed().getOut_trade_no();
            skill_name.setText(bean.getResult().getNeed().getName());
            String s = "预算：￥" + bean.getResult().getNeed().getBudget();
            SpannableString spannableString = new SpannableString(s);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.6f);
            ForegroundColorSpan ForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            // "预算：￥" is four characters: the colour starts at 3 to include "￥", the size starts at
            // 4 to enlarge only the digits; budget 200 gives "预算：￥200" with red "￥200" and larger
            // "200".
            spannableString.setSpan(ForegroundColorSpan, 3, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(relativeSizeSpan, 4, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            skill_price.setText(spannableString);
            // The four leading spaces indent the first line of the description.
            skill_describe.setText("    " + bean.getResult().getNeed().getDescribe());
            server_time.setText(bean.getResult().getNeed().getServertime());
            show_service_address.setText(bean.getResult().getNeed().getAddress());
            service_age.setText(bean.getResult().getNeed().getAge());
            // Gender code 1 shows 男, and any other value shows 女.
            service_gender.setText(bean.getResult().getNeed().getGender() == 1 ? "男" : "女");
            String serverType = "";
            // Each server type is prefixed with a space, so ["a","b"] becomes " a b".
            for (int i = 0; i < bean.getResult().getNeed_server().size(); i++) {
                serverType += " " + bean.getResult().getNeed_server().get(i);
            }
            show_server_type.setText(serverType);
            choice_title.setText(bean.getResult().getNeed().getName());
            fabushijian.setText("发布时间:" + bean.getResult().getNeed().getServertime());
            // Both lists are refilled in place and all three adapters are notified afterwards,
            // since two of them share mData1.
            mData.clear();
            mData.addAll(bean.getResult().getNeed().getImages());
            mData1.clear();
            mData1.addAll(bean.getResult().getCompete());
            mAdapter1.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
            mAdapter0.notifyDataSetChanged();
            // The count's digits are enlarged and coloured; a count of 12 gives "12位服务者竞标" with
            // spans over indexes 0 to 2.
            String s1 = bean.getResult().getCompete_count() + "位服务者竞标";
            SpannableString spannableString1 = new SpannableString(s1);
            RelativeSizeSpan relativeSizeSpan1 = new RelativeSizeSpan(2.0f);
            spannableString1.setSpan(relativeSizeSpan1, 0, (bean.getResult().getCompete_count() + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan ForegroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            spannableString1.setSpan(ForegroundColorSpan1, 0, (bean.getResult().getCompete_count() + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            baomingrenshu.setText(spannableString1);
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showLong(bean.getErrorMsg());
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);

                    String resultStatus = authResult.getResultStatus();
                    // The payment counts as successful when the status is "9000" or the result
                    // code is "200"; only then is the screen closed.
                    if (TextUtils.equals(resultStatus, "9000")||TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showLong("支付成功");
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        ToastUtils.showLong("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Dialog choice: -1 means none, 0 WeChat, 1 Alipay, 2 balance; it is reset to -1 each time the
     * pay dialog opens.
     */
    private int payTypes = -1;
    /**
     * String form of the method sent as "types", one more than payTypes, and read again when the
     * pay response arrives.
     */
    String payType;

    @Override
    public void onPaySuccess(BaseObjectBean<PayInfoBean> bean) {
        if (bean.getErrorCode() == 1) {
            WLog.i("支付方式==" + payType);
            // Maps the sent type to a payChannel code: "1" WeChat goes to channel 2, "2" Alipay to
            // 1, "3" balance to 0.
            switch (payType) {
                case "1":
                    payChannel(2, bean);
                    break;
                case "2":
                    payChannel(1, bean);
                    break;
                case "3":
                    payChannel(0, bean);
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
     * Codes: 0 means the balance was already charged by the request, 1 starts Alipay with the
     * signed order string, 2 starts WeChat with the prepay fields.
     */
    private void payChannel(int payChanneL, BaseObjectBean<PayInfoBean> infoBeanBaseObjectBean) {
        switch (payChanneL) {
            case 0://余额
                ToastUtils.showShort(infoBeanBaseObjectBean.getErrorMsg());
                finish();
                break;
            case 1://支付宝
                String ali = infoBeanBaseObjectBean.getResult().getAli();
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread and sends
                // the result to mHandler as what 1.
                Runnable payRunnable = () -> {
                    PayTask payTask = new PayTask(ChoiceActivity.this);
                    Map<String, String> result = payTask.payV2(ali, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case 2://微信支付
                // Every PayReq field comes from the response's weixin part, and the numeric
                // timestamp is turned into a string as PayReq expects.
                Runnable payRunnable1 = () -> {
                    PayReq req = new PayReq();
                    req.appId = infoBeanBaseObjectBean.getResult().getWeixin().getAppid();
                    req.partnerId = infoBeanBaseObjectBean.getResult().getWeixin().getMch_id();
                    req.prepayId = infoBeanBaseObjectBean.getResult().getWeixin().getPrepay_id();
                    req.packageValue = infoBeanBaseObjectBean.getResult().getWeixin().getPackageX();
                    req.nonceStr = infoBeanBaseObjectBean.getResult().getWeixin().getNonce_str();
                    req.timeStamp = infoBeanBaseObjectBean.getResult().getWeixin().getTimestamp() + "";
                    req.sign = infoBeanBaseObjectBean.getResult().getWeixin().getSign();
                    // sendReq returns false when the request could not be handed to WeChat, which
                    // is shown as a pay error.
                    boolean b = iwxapi.sendReq(req);
                    if (!b)
                        ToastUtils.showShort("支付异常");
                };
                Thread payThread1 = new Thread(payRunnable1);
                payThread1.start();
                break;
        }
    }

    IWXAPI iwxapi;
    /**
     * Finishes the screen on the pay broadcast; the WeChat result path ends here, since payChannel
     * itself never finishes for WeChat.
     */
    BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")

        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.garbetix.pay")) {
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Copies the order number loaded in onNochoseSuccess.
        if (id == R.id.fuzhidingdanhao) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mOrderNumber);
                ToastUtils.showLong("订单号已复制到剪切板");
        } else if (id == R.id.zhifu) {
                // Paying needs a picked bidder, because compete_id goes into the order request.
                if (TextUtils.isEmpty(compete_id)) {
                    ToastUtils.showShort("请选择竞标者");
                    return;
                }
                // Resetting here stops a choice from an earlier dialog from being submitted
                // without a new pick.
                payTypes = -1;
                View customerInfoView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
                SuperTextView wxPayBtn = customerInfoView.findViewById(R.id.wx_pay_btn);
                SuperTextView aliPayBtn = customerInfoView.findViewById(R.id.ali_pay_btn);
                SuperTextView yePayBtn = customerInfoView.findViewById(R.id.ye_pay_btn);
                // Each method button records its code and highlights itself while greying the
                // other two.
                wxPayBtn.setOnClickListener(v1 -> {
                    payTypes = 0;
                    wxPayBtn.setTextColor(Color.parseColor("#FE5B16"));
                    aliPayBtn.setTextColor(Color.parseColor("#333333"));
                    yePayBtn.setTextColor(Color.parseColor("#333333"));
                });
                aliPayBtn.setOnClickListener(v12 -> {
                    payTypes = 1;
                    wxPayBtn.setTextColor(Color.parseColor("#333333"));
                    aliPayBtn.setTextColor(Color.parseColor("#FE5B16"));
                    yePayBtn.setTextColor(Color.parseColor("#333333"));
                });
                yePayBtn.setOnClickListener(v13 -> {
                    payTypes = 2;
                    wxPayBtn.setTextColor(Color.parseColor("#333333"));
                    aliPayBtn.setTextColor(Color.parseColor("#333333"));
                    yePayBtn.setTextColor(Color.parseColor("#FE5B16"));
                });
                new AlertDialog.Builder(this).setTitle("选择支付方式").setView(customerInfoView)
                        .setPositiveButton("确定", (dialog, which) -> {
                            if (payTypes == -1)
                                ToastUtils.showLong("请选择支付方式");
                            else {
                                // payTypes 0, 1, 2 becomes "1", "2", "3"; for example an Alipay
                                // pick (1) sends "2".
                                payType = (payTypes + 1) + "";//1：微信，2：支付宝，3：余额
                                if (payTypes == 2) {
                                    // Without a pay password set, a balance payment sends the user
                                    // to set one, with type "0", and nothing is ordered.
                                    if (!ConstantUtils.isPassWord) {
                                        EventUtil.open(this,"com.garbetix.mylib.view.PayPassWordActivity",new Intent().putExtra("type","0"));
                                        return;
                                    }
                                    // Balance payment first asks for the pay password on a bottom,
                                    // full-width keyboard dialog.
                                    builder = new CommonDialog.Builder(this);
                                    //自定义键盘从底部弹出-全屏宽度
                                    builder.setView(R.layout.dialog_customer_keyboard)
                                            .fromBottom()
                                            .fullWidth()
                                            .create()
                                            .show();
                                    View delete_dialog = builder.getView(R.id.delete_dialog);
                                    delete_dialog.setOnClickListener(v14 -> builder.dismiss());
                                    mPasswordEt = (PasswordEditText) builder.getView(R.id.password_edit_text);
                                    mCustomerKeyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
                                    mCustomerKeyboard.setOnCustomerKeyboardClickListener(this);
                                    // The field is disabled so digits come only from the custom
                                    // keyboard through click and delete.
                                    mPasswordEt.setEnabled(false);
                                    mPasswordEt.setOnPasswordFullListener(this);
                                } else getCreateSkillOrder();
                            }
                        }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        if(mReceiver!=null)
        unregisterReceiver(mReceiver);
    }

    @Override
    public void click(String number) {
        // Keyboard digits go into the password field, which calls passwordFull once it is full.
        mPasswordEt.addPassword(number);
    }

    @Override
    public void delete() {
        // The keyboard's delete key removes the last digit entered.
        mPasswordEt.deleteLastPassword();
    }

    @Override
    public void passwordFull(String password) {
        // Six deletions empty the field, so a wrong password can be typed again from the start.
        for (int i = 0; i < 6; i++) {
            mPasswordEt.deleteLastPassword();
        }
        // The password is checked against the MD5 pay_password of the first locally stored user;
        // with no stored user the screen closes.
        List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
        if (all.size() > 0) {
            if (all.get(0).getPay_password().equals(ConstantUtils.stringToMD5(password))) {
                builder.dismiss();
                getCreateSkillOrder();
            } else ToastUtils.showShort("密码错误");
        } else {
            ToastUtils.showShort("数据异常");
            finish();
        }
    }

    /**
     * The request carries the need, the picked bidder and the method code; its pay response
     * arrives in onPaySuccess.
     */
    private void getCreateSkillOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("needs_id", needs_id);
        map.put("compete_id", compete_id);
        map.put("types", payType);
        mPresenter.getChooseCompete(map);
    }

}
