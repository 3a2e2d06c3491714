/*
 * Shows the details of one service order identified by the "compete_id" intent extra, and handles
 * the merchant's actions on it. initView binds the views, attaches a new presenter and requests
 * the order details; onCompeteSuccess then fills the screen and chooses which panels and texts to
 * show from the order's project status and sub-status. onClick turns button taps into presenter
 * requests (cancel, start or finish service, accept or refuse a refund, remind), copies the order
 * number or opens the dialer. Both result callbacks treat error code -1 as a lost session: they
 * clear the login flags in ConstantUtils, log out and close the screen.
 */
package com.garbetix.businesslib.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusDemDetailsBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.businesslib.R;
import com.garbetix.businesslib.cuntract.BusinessCuntract;
import com.garbetix.businesslib.presenter.BusDemDetailsPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 需求详情
 */
public class BusDemDetailsActivity extends BaseMvpActivity<BusDemDetailsPresenter> implements BusinessCuntract.BusDemDetailsView, View.OnClickListener {
    private ImageView commodity_head;
    private SuperTextView category_title, commodity_price;
    private SuperTextView xuanzexinxi, xuanzedizhi, shangpinjiage;
    private SuperTextView xueanzefangshi, xiadanshijian, xuanzeshijian;
    private SuperTextView dingdanbianhao, tuikuan_money,tuikuan_moneys;
    /**
     * mTypes is the "type" extra that picks the title and is sent back as "types"; mMobile is the
     * other party's number, filled by onCompeteSuccess and used by the dial button.
     */
    private String mTypes, mMobile;
    private LinearLayout bottom_layout, add_bottom_layout,user_info_layout;
    private SuperTextView pinglun_title, pinglun;
    private LinearLayout pingjia_layout;
    private SuperTextView tips_price;
    private LinearLayout bottom_tips_layout;
    private SuperTextView lijifukuang;
    /**
     * Order key from the launching intent, sent as "compete_id" in the detail, cancel, refund and
     * remind requests, and passed as the only argument to start and finish service.
     */
    private String compete_id;
    /**
     * Starts empty so that copying before the details arrive puts an empty string on the clipboard
     * instead of null.
     */
    private String mOrderNumber = "";
    /**
     * Sub-status of an in-progress order; it is set only when project_status is "1", so it stays
     * null otherwise and the literal-first equals checks in onClick just fail.
     */
    private String status;
    private LinearLayout add_bottom_layouts;
    /**
     * Payment timestamp in seconds, compared with the current time in seconds when cancelling; 0
     * until the details load, which always leads to the penalty warning.
     */
    private long timeStamp = 0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_bus_dem_details;
    }

    @Override
    public void initView() {
        // The "type" extra must be present, because a switch on a null String throws a
        // NullPointerException.
        mTypes = getIntent().getStringExtra("type");
        compete_id = getIntent().getStringExtra("compete_id");
        user_info_layout = findViewById(R.id.user_info_layout);
        bottom_layout = findViewById(R.id.bottom_layout);
        add_bottom_layout = findViewById(R.id.add_bottom_layout);
        tuikuan_money = findViewById(R.id.tuikuan_money);
        pingjia_layout = findViewById(R.id.pingjia_layout);
        dingdanbianhao = findViewById(R.id.dingdanbianhao);
        commodity_head = findViewById(R.id.commodity_head);
        tips_price = findViewById(R.id.tips_price);
        tuikuan_moneys = findViewById(R.id.tuikuan_moneys);
        add_bottom_layouts = findViewById(R.id.add_bottom_layouts);
        category_title = findViewById(R.id.category_title);
        commodity_price = findViewById(R.id.commodity_price);
        xuanzexinxi = findViewById(R.id.xuanzexinxi);
        bottom_tips_layout = findViewById(R.id.bottom_tips_layout);
        xuanzedizhi = findViewById(R.id.xuanzedizhi);
        lijifukuang = findViewById(R.id.lijifukuang);
        pinglun_title = findViewById(R.id.pinglun_title);
        xueanzefangshi = findViewById(R.id.xueanzefangshi);
        xiadanshijian = findViewById(R.id.xiadanshijian);
        xuanzeshijian = findViewById(R.id.xuanzeshijian);
        shangpinjiage = findViewById(R.id.shangpinjiage);
        pinglun = findViewById(R.id.pinglun);
        // The presenter has to be attached before any request below, since its results come back
        // through this view.
        mPresenter = new BusDemDetailsPresenter();
        mPresenter.attachView(this);
        // Sets the title for types "1" to "4"; any other value leaves the title untouched. Only
        // type "1" shows the bottom action bar, and type "4" hides the user info block.
        switch (mTypes) {
            case "1":
                initTitle("待完成", true);
                bottom_layout.setVisibility(View.VISIBLE);
                break;
            case "2":
                initTitle("待验收", true);
                break;
            case "3":
                initTitle("售后", true);
                break;
            case "4":
                initTitle("已完成", true);
                user_info_layout.setVisibility(View.GONE);
                break;
        }
        // The details request sends both the order id and the screen type; the answer arrives in
        // onCompeteSuccess, and failures arrive in onError.
        Map<String, String> map = new HashMap<>();
        map.put("compete_id", compete_id);
        map.put("types", mTypes);
        mPresenter.getCompeteInfo(map);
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
    public void onCompeteSuccess(BaseObjectBean<BusDemDetailsBean> result) {
        // Only error code 1 fills the screen; -1 ends the session, and any other code leaves the
        // screen as it is, with no message.
        if (result.getErrorCode() == 1) {
            mMobile = result.getResult().getCompete().getMobile();
            timeStamp = result.getResult().getCompete().getPay_timestamp();
            mOrderNumber = result.getResult().getCompete().getOut_trade_no();
            dingdanbianhao.setText(result.getResult().getCompete().getOut_trade_no());
            Glide.with(this).load(result.getResult().getCompete().getImages()).into(commodity_head);
            category_title.setText(result.getResult().getCompete().getName());
            // Index 0 to 5 is the six-character label ending in the colon, index 6 is the currency
            // sign, and the amount begins at index 7. For a pay_money of "100" the string has 10
            // characters, so the label is painted black over 0 to 6 and the enlarging span covers
            // 7 to 10, which leaves the currency sign at normal size.
            String amount = "对方已支付:￥" + result.getResult().getCompete().getPay_money();
            SpannableString spannableString = new SpannableString(amount);
            // 参数为字体大小相对默认大小的比例
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.6f);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 6
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int length = amount.length();
            // 放大金额数字
            spannableString.setSpan(sizeSpan, 7, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commodity_price.setText(spannableString);
            xuanzedizhi.setText(result.getResult().getCompete().getAddress());
            // Each service name gets a leading space, so ["A", "B"] becomes " A B", with a space
            // in front of the first entry as well.
            String needs_string = "";
            for (int i = 0; i < result.getResult().getNeed_server().size(); i++) {
                String need = " " + result.getResult().getNeed_server().get(i);
                needs_string = needs_string + need;
            }
            xueanzefangshi.setText(needs_string);
            xiadanshijian.setText(result.getResult().getCompete().getPay());
            xuanzeshijian.setText(result.getResult().getCompete().getServertime());
            shangpinjiage.setText("￥"+result.getResult().getCompete().getPay_money());
            xuanzexinxi.setText(result.getResult().getCompete().getNickname());
            // The project status decides which extra panels appear; the views start in their
            // layout state and are only changed here, so a status outside "1" to "8" leaves the
            // layout defaults in place.
            switch (result.getResult().getCompete().getProject_status()) {
                case "1":
                    status = result.getResult().getCompete().getStatus();
                    // In progress: "0" and "1" only relabel the action button, which onClick reads
                    // through the status field; "3" and "4" show the refund amount in two
                    // different panels.
                    switch (status) {
                        case "0":
                            lijifukuang.setText("开始服务");
                            break;
                        case "1":
                            lijifukuang.setText("完成服务");
                            break;
                        case "4":
                            // tuikuan_moneys is made INVISIBLE rather than GONE, so it keeps its
                            // place in the bottom bar while tips_price carries the refund text.
                            tips_price.setVisibility(View.VISIBLE);
                            tuikuan_moneys.setVisibility(View.INVISIBLE);
                            add_bottom_layouts.setVisibility(View.VISIBLE);
                            // The five-character prefix ends in the colon at index 4, so the red
                            // span from index 5 covers the currency sign and the amount; for a
                            // withdrawprice of "50" the text has 8 characters and indices 5 to 7
                            // turn red.
                            String amount5 = "退款金额:￥" + result.getResult().getCompete().getWithdrawprice();
                            SpannableString spannableString5 = new SpannableString(amount5);
                            spannableString5.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, amount5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tips_price.setText(spannableString5);
                            // The reason panel is hidden when the description is empty, but the
                            // title and text are still set, so the panel shows the right data if
                            // it is made visible.
                            if (TextUtils.isEmpty(result.getResult().getCompete().getDescribe())) {
                                pingjia_layout.setVisibility(View.GONE);
                            } else {
                                pingjia_layout.setVisibility(View.VISIBLE);
                            }
                            pinglun_title.setText("退款理由");
                            pinglun.setText(result.getResult().getCompete().getDescribe());
                            break;
                        case "3":
                            add_bottom_layout.setVisibility(View.VISIBLE);
                            String amount1 = "退款金额:￥" + result.getResult().getCompete().getWithdrawprice();
                            SpannableString spannableString1 = new SpannableString(amount1);
                            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, amount1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tuikuan_money.setText(spannableString1);
                            break;
                        default:
                            add_bottom_layout.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "2":
                    // Status "2" only reveals the bottom tips bar, whose button sends the remind
                    // request in onClick.
                    bottom_tips_layout.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    // Status "3" reuses the comment panel to show the other party's review, and
                    // the bottom bar shows a fixed "accepted" text with the refund amount hidden.
                    pinglun_title.setText("对方评价");
                    if (TextUtils.isEmpty(result.getResult().getCompete().getComment())) {
                        pingjia_layout.setVisibility(View.GONE);
                    } else {
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }
                    pinglun.setText(result.getResult().getCompete().getComment());
                    tips_price.setVisibility(View.VISIBLE);
                    add_bottom_layouts.setVisibility(View.VISIBLE);
                    tips_price.setText("订单已验收");
                    tuikuan_moneys.setVisibility(View.INVISIBLE);
                    break;
                case "4":
                    // Status "4" fills tuikuan_money in add_bottom_layout, while statuses "5" and
                    // "8" put the refund amount in tuikuan_moneys in add_bottom_layouts.
                    add_bottom_layout.setVisibility(View.VISIBLE);
                    String amount3 = "退款金额:￥" + result.getResult().getCompete().getWithdrawprice();
                    SpannableString spannableString3 = new SpannableString(amount3);
                    spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, amount3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tuikuan_money.setText(spannableString3);
                    if (TextUtils.isEmpty(result.getResult().getCompete().getDescribe())) {
                        pingjia_layout.setVisibility(View.GONE);
                    } else {
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }
                    pinglun_title.setText("退款理由");
                    pinglun.setText(result.getResult().getCompete().getDescribe());
                    break;
                case "5":
                    if (TextUtils.isEmpty(result.getResult().getCompete().getDescribe())) {
                        pingjia_layout.setVisibility(View.GONE);
                    } else {
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }
                    pinglun_title.setText("退款理由");
                    pinglun.setText(result.getResult().getCompete().getDescribe());
                    // Status "5" shows both the refunded label and the red refund amount, and it
                    // makes tuikuan_moneys visible again, so a state left by another branch does
                    // not hide it.
                    tips_price.setText("订单已退款");
                    String amount4 = "退款金额:￥" + result.getResult().getCompete().getWithdrawprice();
                    SpannableString spannableString4 = new SpannableString(amount4);
                    spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, amount4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tuikuan_moneys.setText(spannableString4);
                    add_bottom_layouts.setVisibility(View.VISIBLE);
                    tuikuan_moneys.setVisibility(View.VISIBLE);
                    tips_price.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    // Status "6" shows the refusal text and hides the amount, while the refund
                    // reason stays visible if one was given.
                    tips_price.setText("拒绝退款");
                    tuikuan_moneys.setVisibility(View.INVISIBLE);
                    add_bottom_layouts.setVisibility(View.VISIBLE);
                    tips_price.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(result.getResult().getCompete().getDescribe())) {
                        pingjia_layout.setVisibility(View.GONE);
                    } else {
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }
                    pinglun_title.setText("退款理由");
                    pinglun.setText(result.getResult().getCompete().getDescribe());


                    break;
                case "7":
                    // Cancelled orders: cancel_status "0", "1" and "3" each have their own text,
                    // and any other value falls back to a generic cancelled text. For "1", an
                    // empty pay field is read as an unpaid order, and the price line set above is
                    // replaced as well.
                    if (result.getResult().getCompete().getCancel_status().equals("0")) {
                        tips_price.setText("商家取消订单");
                    } else if (result.getResult().getCompete().getCancel_status().equals("1")) {
                        if(TextUtils.isEmpty(result.getResult().getCompete().getPay())){
                            tips_price.setText("用户未付款");
                            commodity_price.setText("对方未支付");
                        }else {
                            tips_price.setText("用户取消订单");
                        }
                    } else if (result.getResult().getCompete().getCancel_status().equals("3")) {
                        tips_price.setText("商家爽约");
                    } else{
                        tips_price.setText("订单已取消");
                    }
                    tips_price.setVisibility(View.VISIBLE);
                    tuikuan_moneys.setVisibility(View.INVISIBLE);
                    add_bottom_layouts.setVisibility(View.VISIBLE);
                    break;
                case "8":
                    /*申诉*/
                    tips_price.setVisibility(View.VISIBLE);
                    tuikuan_moneys.setVisibility(View.VISIBLE);
                    add_bottom_layouts.setVisibility(View.VISIBLE);
                    tips_price.setText("订单已申诉");
                    String amount2 = "退款金额:￥" + result.getResult().getCompete().getWithdrawprice();
                    SpannableString spannableString2 = new SpannableString(amount2);
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, amount2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tuikuan_moneys.setText(spannableString2);
                    if (TextUtils.isEmpty(result.getResult().getCompete().getDescribe())) {
                        pingjia_layout.setVisibility(View.GONE);
                    } else {
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }
                    pinglun_title.setText("退款理由");
                    pinglun.setText(result.getResult().getCompete().getDescribe());
                    break;
            }
        }else if(result.getErrorCode()==-1){
            // Session expired: the login flag, token and password flag are reset before logout,
            // and then the activity is closed.
            ToastUtils.showShort(result.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> nullBeanBaseObjectBean) {
        // Handles the NullBean results of the action requests; the server message is always shown
        // first, and success closes the screen so that the order is not left in its old state.
        ToastUtils.showLong(nullBeanBaseObjectBean.getErrorMsg());
        if (nullBeanBaseObjectBean.getErrorCode() == 1) {
            finish();
        }else if(nullBeanBaseObjectBean.getErrorCode()==-1){
            // On -1 the server message is shown a second time, as a short toast, before the same
            // session reset as in onCompeteSuccess.
            ToastUtils.showShort(nullBeanBaseObjectBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fuzhidingdanhao) {
            // Uses the android.text ClipboardManager; the copied value is the out_trade_no stored
            // when the details loaded.
            android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mOrderNumber);
            ToastUtils.showLong("订单号已复制到剪切板");
        } else if (id == R.id.quxiaodingdan1) {
            // The time is taken in seconds so it can be compared with the payment timestamp. If
            // that timestamp is still in the future, a plain confirmation is shown; otherwise the
            // dialog warns of a 5% penalty. Both dialogs send the same cancel request.
            long currentTimeMillis = System.currentTimeMillis() / 1000 ;
            if((timeStamp - currentTimeMillis)>0){
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定取消订单？").setPositiveButton("确定", (dialog, which) -> {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("compete_id", compete_id);
                    mPresenter.getCancelCompete(map1);
                    dialog.dismiss();
                }).setNegativeButton("取消", null).show();

            }else {
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("取消此订单将扣除您本次服务费的5%作为违约金，详情请参照订购须知，确认继续取消订单？").setPositiveButton("确定", (dialog, which) -> {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("compete_id", compete_id);
                    mPresenter.getCancelCompete(map1);
                    dialog.dismiss();
                }).setNegativeButton("取消", null).show();
            }


        } else if (id == R.id.lijifukuang) {
            // The button acts only on the in-progress screen: status "0" sends the start request,
            // "1" the finish request, and any other status sends nothing.
            if (mTypes.equals("1")) {
                if ("0".equals(status)) {
                    /*开始服务*/
                    mPresenter.getStartServer(compete_id);
                } else if ("1".equals(status)) {
                    /*完成服务*/
                    mPresenter.getFilishServer(compete_id);

                }
            }
        } else if (id == R.id.jujue_tuikuan) {
            // Refusing a refund sends types "2" through getDealNeedsDrawback, after confirmation.
            new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定拒绝退款？").setPositiveButton("确定", (dialog, which) -> {
                getDealNeedsDrawback("2");
                dialog.dismiss();
            }).setNegativeButton("取消", null).show();
        } else if (id == R.id.tongyi_tuikuan) {
            // Agreeing to a refund sends types "1" through getDealNeedsDrawback, after
            // confirmation.
            new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定同意退款？").setPositiveButton("确定", (dialog, which) -> {
                getDealNeedsDrawback("1");
                dialog.dismiss();
            }).setNegativeButton("取消", null).show();
        } else if (id == R.id.bottom_tips_btn) {
            // Asks the server to send a reminder for this order; the result comes back through
            // onSuccess.
            Map<String, String> map = new HashMap<>();
            map.put("compete_id", compete_id);
            mPresenter.remind(map);
        } else if (R.id.extension_number == id) {
            //用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +mMobile));
            // ACTION_DIAL opens the dialer with the number filled in and places no call, so the
            // call-phone permission is not needed.
            startActivity(intent);
        }
    }

    /**
     * 退款处理
     */
    private void getDealNeedsDrawback(String s) {
        // Builds the refund decision request from compete_id plus types, where "1" means agree and
        // "2" means refuse; the result comes back through onSuccess, which closes the screen on
        // success.
        Map<String, String> map = new HashMap<>();
        map.put("compete_id", compete_id);
        map.put("types", s);
        mPresenter.getDealNeedsDrawback(map);
    }
}
