/*
 * Shows the business-side detail screen for one service order and lets the merchant act on it.
 * initView reads the "type" and "order_id" extras, binds the views, attaches a
 * BusSkillDetPresenter and requests the order info. onSkillSuccess fills the fields, then uses
 * status, order_status and the type to choose which action bar, refund panel and tips to show, and
 * caches the phone, order number, pay timestamp and order_status. onClick uses that cached state
 * to send accept, start, finish, cancel, reject, refund-decision and remind requests through the
 * presenter. onSuccess closes the screen when an action returns code 1, and code -1 in either
 * callback clears the login state in ConstantUtils and logs out.
 */
package com.garbetix.businesslib.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusSkillDetBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.businesslib.R;
import com.garbetix.businesslib.cuntract.BusinessCuntract;
import com.garbetix.businesslib.presenter.BusSkillDetPresenter;

import java.util.HashMap;
import java.util.Map;

public class BusSkillDetActivity extends BaseMvpActivity<BusSkillDetPresenter> implements BusinessCuntract.BusSkillDetView, View.OnClickListener {
    /**
     * Order id from the launching intent. Every request sends it under the key "order_id", except
     * the remind request, which sends it under "id".
     */
    private String order_id;


    /**
     * Type extra from the launching intent. "1" to "5" pick the title, "4" enables the refund
     * panel and "5" hides the user info and shows the comment. It must not be null, because a
     * switch on a null String throws NullPointerException.
     */
    private String mTypes;
    /**
     * 订单号
     */
    private String mOrderNumber = "";

    private SuperTextView dingdanbianhao;
    private SuperTextView dingdan_type;
    private SuperTextView category_title;
    private SuperTextView commodity_distance;
    ImageView commodity_head;
    private SuperTextView commodity_price;
    private SuperTextView lijifukuang;
    private SuperTextView quxiaodingdan;
    /**
     * Phone from the order's address, used to prefill the dialer.
     */
    private String mMobile;
    private LinearLayout bottom_layout;

    private LinearLayout bottom_tips_layout;
    private SuperTextView shangpinshuliang;
    private SuperTextView xuanzeshijian;
    private SuperTextView shangpinjiage;
    private SuperTextView hejijiage;
    private SuperTextView xiadanshijian;
    private SuperTextView xuanzexinxi;
    private SuperTextView xuanzedizhi;
    private SuperTextView xueanzefangshi;
    private SuperTextView bus_tips;
    private SuperTextView bottom_tips_btn;
    private SuperTextView keyongyouhui;

    private SuperTextView pinglun_title;

    private SuperTextView pinglun;
    private LinearLayout pingjia_layout;

    private LinearLayout add_bottom_layout;
    private SuperTextView jujue_tuikuan;
    private SuperTextView tongyi_tuikuan;
    private SuperTextView tuikuan_money;
    private LinearLayout user_info_layout;
    /**
     * Holds order_status, not the result's status field. The lijifukuang click branches on it, and
     * it stays null until a load succeeds.
     */
    private String status;
    /**
     * Compared with currentTimeMillis()/1000, so it is treated as epoch seconds. While it stays 0
     * (nothing loaded yet), timeStamp minus now is negative, so a cancel always takes the
     * penalty-warning branch.
     */
    private long timeStamp=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bus_skill_det;
    }

    @Override
    public void initView() {

        // Both extras are read before anything else because the title switch and the first request
        // depend on them.
        mTypes = getIntent().getStringExtra("type");
        order_id = getIntent().getStringExtra("order_id");
        bottom_layout = findViewById(R.id.bottom_layout);
        jujue_tuikuan = findViewById(R.id.jujue_tuikuan);
        tongyi_tuikuan = findViewById(R.id.tongyi_tuikuan);
        bus_tips = findViewById(R.id.bus_tips);
        dingdanbianhao = findViewById(R.id.dingdanbianhao);
        dingdan_type = findViewById(R.id.dingdan_type);
        commodity_price = findViewById(R.id.commodity_price);
        commodity_head = findViewById(R.id.commodity_head);
        bottom_tips_layout = findViewById(R.id.bottom_tips_layout);
        hejijiage = findViewById(R.id.hejijiage);
        tuikuan_money = findViewById(R.id.tuikuan_money);
        bottom_tips_btn = findViewById(R.id.bottom_tips_btn);
        add_bottom_layout = findViewById(R.id.add_bottom_layout);
        pinglun = findViewById(R.id.pinglun);
        commodity_distance = findViewById(R.id.commodity_distance);
        lijifukuang = findViewById(R.id.lijifukuang);
        quxiaodingdan = findViewById(R.id.quxiaodingdan);
        pinglun_title = findViewById(R.id.pinglun_title);
        category_title = findViewById(R.id.category_title);
        xuanzexinxi = findViewById(R.id.xuanzexinxi);
        pingjia_layout = findViewById(R.id.pingjia_layout);
        keyongyouhui = findViewById(R.id.keyongyouhui);
        shangpinshuliang = findViewById(R.id.shangpinshuliang);
        xuanzeshijian = findViewById(R.id.xuanzeshijian);
        user_info_layout = findViewById(R.id.user_info_layout);
        xuanzedizhi = findViewById(R.id.xuanzedizhi);
        shangpinjiage = findViewById(R.id.shangpinjiage);
        xiadanshijian = findViewById(R.id.xiadanshijian);
        xueanzefangshi = findViewById(R.id.xueanzefangshi);
        // The presenter is attached before the request below is sent, so its callbacks have a view
        // to reach.
        mPresenter = new BusSkillDetPresenter();
        mPresenter.attachView(this);
        // Any type outside "1" to "5" falls to default and leaves the title unset.
        switch (mTypes) {
            case "1":
                initTitle("待接单", true);
                break;
            case "2":
                initTitle("待完成", true);
                break;
            case "3":
                initTitle("待验收", true);
                break;

            case "4":
                initTitle("售后", true);
                break;
            case "5":
                initTitle("已完成 ", true);
                // Only the completed tab hides the user info block.
                user_info_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The reply arrives in onSkillSuccess, or in onError if the request fails.
        Map<String, String> intermediary = new HashMap<>();
        intermediary.put("order_id", order_id);
        mPresenter.getSkillInfo(intermediary);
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
        // Only shows a toast; the screen stays open with whatever was already shown.
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onSkillSuccess(BaseObjectBean<BusSkillDetBean> bean) {
        // Error code 1 fills the screen, -1 forces a logout, and any other code shows the message
        // and closes the screen.
        if (bean.getErrorCode() == 1) {
            mMobile = bean.getResult().getAddress_mobile();
            timeStamp = bean.getResult().getPay_timestamp();
            mOrderNumber = bean.getResult().getOut_trade_no();
            dingdanbianhao.setText(bean.getResult().getOut_trade_no());
            Glide.with(this).load(bean.getResult().getImage()).into(commodity_head);
            category_title.setText(bean.getResult().getName());
            // A negative distance leaves the field blank; for example, 2.5 becomes "2.5km".
            commodity_distance.setText(bean.getResult().getDistance() >= 0 ? bean.getResult().getDistance() + "km" : "");
            // An empty pay field is treated as unpaid; the same field is also shown as the order
            // time further down.
            if (TextUtils.isEmpty(bean.getResult().getPay())) {
                commodity_price.setText("对方未支付");
            } else {
                // For payprice 88 the text is "对方已支付:￥88". The black span covers indices 0–5
                // ("对方已支付:"), the 1.6x size span covers index 7 to the end ("88"), and the "￥" at
                // index 6 gets neither span.
                String temp = "对方已支付:￥" + bean.getResult().getPayprice();
                SpannableString spannableString = new SpannableString(temp);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.6f);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(relativeSizeSpan, 7, temp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                commodity_price.setText(spannableString);
            }
            xuanzexinxi.setText(bean.getResult().getAddress_name());
            xuanzedizhi.setText(bean.getResult().getAddress_address() + bean.getResult().getAddress_detail_address());
            /**
             * 技能服务ID
             */
            xueanzefangshi.setText(bean.getResult().getServer_id());
            xiadanshijian.setText(bean.getResult().getPay());
            xuanzeshijian.setText(bean.getResult().getServertime());
            shangpinjiage.setText("￥" + bean.getResult().getCostprice());
            shangpinshuliang.setText("" + bean.getResult().getNum());
            status = bean.getResult().getOrder_status();
            // In "合计:￥…" index 3 is "￥", so the red span covers the currency sign and the amount.
            String temp = "合计:￥" + bean.getResult().getPayprice();
            SpannableString spannableString = new SpannableString(temp);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 3, temp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            hejijiage.setText(spannableString);
            // When sale is 1 this shows the threshold discount, for example "满100减10"; otherwise
            // the text is cleared.
            if (bean.getResult().getSale() == 1) {
                keyongyouhui.setText("满" + bean.getResult().getTop_money() + "减" + bean.getResult().getSale_money());
            } else {
                keyongyouhui.setText("");
            }
            // The price line is hidden when status is "0".
            if (bean.getResult().getStatus().equals("0")) {
                commodity_price.setVisibility(View.GONE);
            }
            // The reminder bar is shown only for status "1" with order_status "3"; this method
            // only ever makes it visible, never hides it.
            if (bean.getResult().getStatus().equals("1") && bean.getResult().getOrder_status().equals("3")) {
                bottom_tips_layout.setVisibility(View.VISIBLE);
            }
            // On the after-sale tab, describe is shown as the refund reason, and the panel is
            // hidden when describe is empty.
            if (mTypes.equals("4")) {
                if (TextUtils.isEmpty(bean.getResult().getDescribe())) {
                    pingjia_layout.setVisibility(View.GONE);
                } else {
                    pinglun.setText(bean.getResult().getDescribe());
                    pinglun_title.setText("退款理由");
                    pingjia_layout.setVisibility(View.VISIBLE);
                }
                // Status "3" shows the refund amount with both the agree and reject buttons. In
                // "退款金额:￥…" index 5 is "￥", so the red covers the sign and the amount.
                if (bean.getResult().getStatus().equals("3")) {
                    add_bottom_layout.setVisibility(View.VISIBLE);
                    String temp2 = "退款金额:￥" + bean.getResult().getDrawback_price();
                    SpannableString spannableString2 = new SpannableString(temp2);
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, temp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tuikuan_money.setVisibility(View.VISIBLE);
                    jujue_tuikuan.setVisibility(View.VISIBLE);
                    tongyi_tuikuan.setVisibility(View.VISIBLE);
                    tuikuan_money.setText(spannableString2);
                } else if (bean.getResult().getStatus().equals("6")) {
                    add_bottom_layout.setVisibility(View.VISIBLE);
                    String temp2 = "退款金额:￥" + bean.getResult().getDrawback_price();
                    SpannableString spannableString2 = new SpannableString(temp2);
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, temp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tuikuan_money.setVisibility(View.VISIBLE);
                    dingdan_type.setVisibility(View.VISIBLE);
                    jujue_tuikuan.setVisibility(View.GONE);
                    tongyi_tuikuan.setVisibility(View.GONE);
                    tuikuan_money.setText(spannableString2);
                } else {
                    add_bottom_layout.setVisibility(View.GONE);
                }
            }
            // The completed tab reuses the same panel, with a different title, for the
            // counterparty's comment when one exists.
            if (mTypes.equals("5") && !TextUtils.isEmpty(bean.getResult().getComment())) {
                pinglun.setText(bean.getResult().getComment());
                pinglun_title.setText("对方评价");
                pingjia_layout.setVisibility(View.VISIBLE);
            }
            WLog.i("====>" + bean.getResult().getStatus());
            // Status "2" shows the tips and skips the action bar, and status "7" skips it without
            // tips. Otherwise order_status "0", "1" or "2" shows the bar. The label written into
            // quxiaodingdan is itself state, because onClick compares that text to choose between
            // cancel and reject.
            if (bean.getResult().getStatus().equals("2")) {
                bus_tips.setVisibility(View.VISIBLE);
            } else if (!bean.getResult().getStatus().equals("7")) {
                switch (bean.getResult().getOrder_status()) {
                    case "0":
                        bottom_layout.setVisibility(View.VISIBLE);
                        quxiaodingdan.setText("拒绝订单");
                        lijifukuang.setText("接受订单");
                        break;
                    case "1":
                        bottom_layout.setVisibility(View.VISIBLE);

                        quxiaodingdan.setText("取消订单");
                        lijifukuang.setText("开始服务");
                        break;

                    case "2":
                        bottom_layout.setVisibility(View.VISIBLE);

                        quxiaodingdan.setText("取消订单");
                        lijifukuang.setText("完成服务");
                        break;
                    default:
                        break;
                }
            }
            // This runs after the action-bar block, so status "4" can show both the action bar and
            // the refund tips. The black span covers the label (indices 0–4) and the red span
            // covers "￥" and the amount.
            if (bean.getResult().getStatus().equals("4")) {
                pinglun.setText(bean.getResult().getDescribe());
                pinglun_title.setText("退款理由");
                if (TextUtils.isEmpty(bean.getResult().getDescribe())) {
                    pingjia_layout.setVisibility(View.GONE);
                } else {
                    pingjia_layout.setVisibility(View.VISIBLE);
                }
                bus_tips.setVisibility(View.VISIBLE);
                String temp2 = "退款金额:￥" + bean.getResult().getDrawback_price();
                SpannableString spannableString2 = new SpannableString(temp2);
                ForegroundColorSpan img1Span = new ForegroundColorSpan(Color.parseColor("#000000"));
                ForegroundColorSpan img2Span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                spannableString2.setSpan(img1Span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(img2Span, 5, temp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bus_tips.setText(spannableString2);
            }
        } else if (bean.getErrorCode() == -1) {
            // The global login fields are cleared before logout() runs and the screen closes.
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            // With no usable data, the screen is closed rather than left empty.
            ToastUtils.showShort(bean.getErrorMsg());
            finish();
        }
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> bean) {
        // This handles the reply to every action request: cancel, reject, accept, start, finish,
        // refund decision and remind. The message is always shown, code 1 closes the screen, and
        // any other code except -1 leaves it open.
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
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fuzhidingdanhao) {//复制订单号
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(mOrderNumber);
            ToastUtils.showLong("订单号已复制到剪切板");
        } else if (id == R.id.quxiaodingdan) {
            // Only order_status "1" and "2" set the "取消订单" label, so those orders get the cancel
            // dialogs. Any other label, such as "拒绝订单" for order_status "0", leads to the
            // reject-with-reason dialog.
            if (quxiaodingdan.getText().toString().trim().equals("取消订单")) {
                // Seconds, to match timeStamp. If the deadline is still ahead, a plain
                // confirmation is shown; once the deadline has been reached, the 5% penalty
                // warning is shown. Both dialogs send the same cancel request.
                long l = System.currentTimeMillis()/1000;
                //未过时限直接取消，否则提示扣除违约金
                if ((timeStamp-l)>0){
                    new AlertDialog.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("确定取消订单？")
                            .setPositiveButton("确定", (dialog, which) -> {
                                Map<String, String> intermediary = new HashMap<>();
                                intermediary.put("order_id", order_id);
                                mPresenter.getCancelSkillOrder(intermediary);
                                dialog.dismiss();
                            })
                            .setNegativeButton("取消", null)
                            .show();

                }else{
                    new AlertDialog.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("取消此订单将扣除您本次服务费的5%作为违约金，详情请参照订购须知，确认继续取消订单？")
                            .setPositiveButton("确定", (dialog, which) -> {
                                Map<String, String> intermediary = new HashMap<>();
                                intermediary.put("order_id", order_id);
                                mPresenter.getCancelSkillOrder(intermediary);
                                dialog.dismiss();
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            } else {
                // The reject reason is typed into the account field of item_custom. It goes to the
                // same cancel request under "reason".
                LayoutInflater factory = LayoutInflater.from(this);
                final View textEntryView = factory.inflate(R.layout.item_custom, null);
                EditText editText = textEntryView.findViewById(R.id.account);
                new AlertDialog.Builder(this)
                        .setTitle("输入拒绝理由")
                        .setView(textEntryView)
                        .setPositiveButton("确认", (dialog, which) -> {
                            String s = editText.getText().toString().trim();
                            // An empty reason only shows a toast and sends nothing; the dialog
                            // still closes, because AlertDialog dismisses itself after a button
                            // click.
                            if(TextUtils.isEmpty(s)){
                                ToastUtils.showShort("输入拒绝理由");
                                return;
                            }
                            Map<String, String> intermediary = new HashMap<>();
                            intermediary.put("order_id", order_id);
                            intermediary.put("reason", s);
                            mPresenter.getCancelSkillOrder(intermediary);

                        })
                        .show();

            }
        } else if (id == R.id.lijifukuang) {
            // These branches mirror the labels chosen in onSkillSuccess: "0" accepts, "1" starts
            // service and "2" finishes it. Any other value, including a null status before
            // loading, sends nothing or fails the equals call.
            if (status.equals("0")) {
                //接单
                Map<String, String> intermediary = new HashMap<>();
                intermediary.put("order_id", order_id);
                mPresenter.getReceiveSkillOrder(intermediary);
            } else if (status.equals("1")) {
                //开始服务
                Map<String, String> intermediary = new HashMap<>();
                intermediary.put("order_id", order_id);
                mPresenter.getStartSkillOrder(intermediary);
            } else if (status.equals("2")) {

                //完成服务
                Map<String, String> intermediary = new HashMap<>();
                intermediary.put("order_id", order_id);
                mPresenter.getFinishSkillOrder(intermediary);
            }
        } else if (id == R.id.jujue_tuikuan) {
            //拒绝退款
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("确定要拒绝退款？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        // "2" is sent as the types value for rejecting the refund; agreeing sends
                        // "1".
                        getDealNeedsDrawback("2");
                        dialog.dismiss();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else if (id == R.id.tongyi_tuikuan) {
            //同意退款
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("确定要同意退款？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        getDealNeedsDrawback("1");
                        dialog.dismiss();
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else if (id == R.id.bottom_tips_btn) {
            // The remind request sends the order id under "id" instead of "order_id".
            Map<String, String> intermediary = new HashMap<>();
            intermediary.put("id", order_id);
            mPresenter.remindSkill(intermediary);
        } else if (id == R.id.extension_number) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + mMobile);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * Builds the refund-decision request from order_id and the decision code passed in, and sends
     * it; the reply comes back through onSuccess.
     */
    private void getDealNeedsDrawback(String s) {
        Map<String, String> intermediary = new HashMap<>();
        intermediary.put("order_id", order_id);
        intermediary.put("types", s);
        mPresenter.getDealNeedsDrawback(intermediary);
    }
}
