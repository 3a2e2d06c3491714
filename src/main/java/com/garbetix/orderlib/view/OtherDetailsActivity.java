/*
 * Shows one order's details, picked by the "needs_id" extra, and lets the user act on it. initView
 * reads the "type" and "needs_id" extras, binds the views and sets the title and button visibility
 * for that type. It then attaches a new presenter and asks it for the order data. The presenter
 * answers through onCommonSuccess or onError, which fill the screen according to the order's
 * project status. Loading also stores the order number, the mobile number and the refund reason in
 * fields that onClick reads later. onClick sends the user's actions back through the same
 * presenter as string maps.
 */
package com.garbetix.orderlib.view;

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
import com.garbetix.baselib.bean.NeedsInfoCommonBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.orderlib.R;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.presenter.OtherDetailsPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The presenter must be attached before any network call, because every callback lands in this
 * view's override methods.
 */
public class OtherDetailsActivity extends BaseMvpActivity<OtherDetailsPresenter> implements OrderContract.OtherDetailsView, View.OnClickListener {
    private SuperTextView remind_tips_text, xuanbiao_type_tips, orser_status_tips, shensu, user_my_nickname, tuikuan_money
            , yanshouchenggong, tuikuan_tips, dingdanbianhao, user_my_partner_top, user_real_name, user_my_bond
            , youshi_title, youshi, youshi1, shenqingtuikuan, xiugaituikuan;
    private ImageView user_my_head;
    private SuperTextView login_time;
    /**
     * Raw "type" extra from the launching Intent. It picks the title and button set in initView,
     * and later gates the reminder banner and the paid-amount line.
     */
    private String mTypes;
    private String needs_id;
    /**
     * Starts as an empty string, so copying before the details load puts "" on the clipboard
     * rather than null.
     */
    private String mOrderNumber = "";
    private String mMobile;
    /**
     * Refund reason from the last load (statuses "6", "4", "8" and "5"). Both refund dialogs
     * prefill their reason box with it. It stays null for other statuses, so those dialogs open
     * empty.
     */
    private String TuiKuanTips;
    private View bottom_lins;
    private LinearLayout btn_layout, bottom_layout_det;

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_details;
    }

    @Override
    public void initView() {
        // Both extras are read before any view logic, since the switch below and the request at
        // the end depend on them.
        mTypes = getIntent().getStringExtra("type");
        needs_id = getIntent().getStringExtra("needs_id");
        xuanbiao_type_tips = findViewById(R.id.xuanbiao_type_tips);
        bottom_layout_det = findViewById(R.id.bottom_layout_det);
        bottom_lins = findViewById(R.id.bottom_lins);
        btn_layout = findViewById(R.id.btn_layout);
        shensu = findViewById(R.id.shensu);
        tuikuan_tips = findViewById(R.id.tuikuan_tips);
        remind_tips_text = findViewById(R.id.remind_tips_text);
        login_time = findViewById(R.id.login_time);
        shenqingtuikuan = findViewById(R.id.shenqingtuikuan);
        xiugaituikuan = findViewById(R.id.xiugaituikuan);
        orser_status_tips = findViewById(R.id.orser_status_tips);
        tuikuan_money = findViewById(R.id.tuikuan_money);
        yanshouchenggong = findViewById(R.id.yanshouchenggong);
        user_my_partner_top = findViewById(R.id.user_my_partner_top);
        user_real_name = findViewById(R.id.user_real_name);
        user_my_bond = findViewById(R.id.user_my_bond);
        youshi_title = findViewById(R.id.youshi_title);
        youshi1 = findViewById(R.id.youshi1);
        // Only "2", "3" and "4" change the layout. Any other value keeps the layout defaults and
        // only sets a generic title. Status-specific parts such as the appeal and modify-refund
        // buttons are switched on later in onCommonSuccess, once the server status is known.
        switch (mTypes) {
            case "2":
                initTitle("待验收", true);
                bottom_lins.setVisibility(View.VISIBLE);
                btn_layout.setVisibility(View.VISIBLE);
                shenqingtuikuan.setVisibility(View.VISIBLE);
                yanshouchenggong.setVisibility(View.VISIBLE);
                xiugaituikuan.setVisibility(View.GONE);
                break;
            case "3":
                initTitle("售后", true);
                bottom_lins.setVisibility(View.VISIBLE);
                shenqingtuikuan.setVisibility(View.GONE);
                yanshouchenggong.setVisibility(View.GONE);
                btn_layout.setVisibility(View.GONE);
                xiugaituikuan.setVisibility(View.GONE);
                break;
            case "4":
                initTitle("已完成", true);
                bottom_lins.setVisibility(View.GONE);
                btn_layout.setVisibility(View.GONE);
                // With type "4" the dial view is hidden, so the dial branch in onClick cannot be
                // reached for that type.
                findViewById(R.id.extension_number).setVisibility(View.GONE);
                break;
            default:
                initTitle("订单详情", true);
                break;
        }
        dingdanbianhao = findViewById(R.id.dingdanbianhao);
        youshi = findViewById(R.id.youshi);
        user_my_head = findViewById(R.id.user_my_head);
        user_my_nickname = findViewById(R.id.user_my_nickname);
        // The presenter is created and attached here rather than injected. getNeedsInfoCNochose
        // must come after attachView so the result has a view to return to.
        mPresenter = new OtherDetailsPresenter();
        mPresenter.attachView(this);
        mPresenter.getNeedsInfoCNochose(needs_id);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onCommonSuccess(BaseObjectBean<NeedsInfoCommonBean> webResult) {
        // Error code 1 means success and fills the screen. -1 clears the global login state and
        // logs out. Any other code shows the server message and closes the screen.
        if (webResult.getErrorCode() == 1) {
            mOrderNumber = webResult.getResult().getNeed().getOut_trade_no();
            dingdanbianhao.setText(mOrderNumber);
            // The status branches are exclusive and checked in order. A status with no branch
            // leaves the detail section in its layout default state but still fills the provider
            // block below.
            if (webResult.getResult().getNeed().getProject_status().equals("6")) {
                btn_layout.setVisibility(View.VISIBLE);
                shensu.setVisibility(View.VISIBLE);
                tuikuan_tips.setVisibility(View.VISIBLE);
                youshi1.setVisibility(View.VISIBLE);
                // TuiKuanTips is assigned twice in this branch with the same value. The first
                // assignment has no effect.
                TuiKuanTips = webResult.getResult().getNeed().getDescribe();
                youshi_title.setVisibility(View.VISIBLE);
                youshi_title.setText("退款理由");
                TuiKuanTips = webResult.getResult().getNeed().getDescribe();
                youshi1.setText(webResult.getResult().getNeed().getDescribe());
                xiugaituikuan.setVisibility(View.VISIBLE);
            } else if (webResult.getResult().getNeed().getProject_status().equals("3")) {
                // Status "3" shows the comment block only when the server returned non-empty
                // comment text. Otherwise both the title and the text are hidden.
                if (!TextUtils.isEmpty(webResult.getResult().getNeed().getComment())) {
                    youshi_title.setVisibility(View.VISIBLE);
                    youshi1.setVisibility(View.VISIBLE);
                    youshi1.setText(webResult.getResult().getNeed().getComment());
                    orser_status_tips.setVisibility(View.VISIBLE);
                } else {
                    youshi_title.setVisibility(View.GONE);
                    youshi1.setVisibility(View.GONE);
                    orser_status_tips.setVisibility(View.VISIBLE);
                }
            } else if (webResult.getResult().getNeed().getProject_status().equals("4")) {
                youshi1.setVisibility(View.VISIBLE);
                // For "4" and "8" the refund amount text is filled but its view stays hidden, so
                // the amount only appears under status "5".
                tuikuan_money.setVisibility(View.GONE);
                tuikuan_money.setText("退款金额：￥" + webResult.getResult().getNeed().getWithdrawprice());
                youshi_title.setVisibility(View.VISIBLE);
                youshi_title.setText("退款理由");
                TuiKuanTips = webResult.getResult().getNeed().getDescribe();
                youshi1.setText(webResult.getResult().getNeed().getDescribe());
                orser_status_tips.setVisibility(View.VISIBLE);
                orser_status_tips.setText("申请退款");
            } else if (webResult.getResult().getNeed().getProject_status().equals("8")) {
                youshi1.setVisibility(View.VISIBLE);
                tuikuan_money.setVisibility(View.GONE);
                tuikuan_money.setText("退款金额：￥" + webResult.getResult().getNeed().getWithdrawprice());
                youshi_title.setVisibility(View.VISIBLE);
                youshi_title.setText("退款理由");
                orser_status_tips.setVisibility(View.VISIBLE);
                orser_status_tips.setText("订单已申诉");
                TuiKuanTips = webResult.getResult().getNeed().getDescribe();
                youshi1.setText(webResult.getResult().getNeed().getDescribe());
            } else if (webResult.getResult().getNeed().getProject_status().equals("7")) {
                orser_status_tips.setVisibility(View.VISIBLE);
                // The cancel reason comes from cancel_status. For "1", a paytime of 0 is shown as
                // unpaid rather than as a user cancel. Values with no branch fall back to a
                // generic cancelled message.
                if (webResult.getResult().getNeed().getCancel_status().equals("0")) {
                    orser_status_tips.setText("商家取消订单");
                } else if (webResult.getResult().getNeed().getCancel_status().equals("1")) {
                    if (webResult.getResult().getNeed().getPaytime() == 0) {
                        orser_status_tips.setText("用户未付款");
                    } else {
                        orser_status_tips.setText("用户取消订单");
                    }
                } else if (webResult.getResult().getNeed().getCancel_status().equals("3")) {
                    orser_status_tips.setText("商家爽约");
                } else {
                    orser_status_tips.setText("订单已取消");
                }
            } else if (webResult.getResult().getNeed().getProject_status().equals("5")) {
                youshi_title.setVisibility(View.VISIBLE);
                youshi1.setVisibility(View.VISIBLE);
                tuikuan_money.setVisibility(View.VISIBLE);
                tuikuan_money.setText("退款金额：￥" + webResult.getResult().getNeed().getWithdrawprice());
                youshi_title.setText("退款理由");
                TuiKuanTips = webResult.getResult().getNeed().getDescribe();
                youshi1.setText(webResult.getResult().getNeed().getDescribe());
            }
            // The reminder banner is shown only on the "type 2" screen when the server's remind
            // flag is "1". It is never hidden here, so it stays as the layout sets it otherwise.
            if (mTypes.equals("2") && webResult.getResult().getNeed().getRemind().equals("1")) {
                remind_tips_text.setVisibility(View.VISIBLE);
            }
            // mMobile is saved for the dial action in onClick.
            mMobile = webResult.getResult().getCompete().getMobile();
            youshi.setText(webResult.getResult().getCompete().getGoodness());
            // The name-plus-payment line is built only for types "2" and "4". A paytime of 0
            // counts as unpaid. Otherwise the provider's money is appended after two spaces.
            if (mTypes.equals("2") || mTypes.equals("4")) {
                String str;
                if (webResult.getResult().getNeed().getPaytime() == 0) {
                    str = webResult.getResult().getNeed().getName() + " 未支付";
                } else {
                    str = webResult.getResult().getNeed().getName() + "  已支付￥" + webResult.getResult().getCompete().getMoney();
                }
                // Only the leading name is styled. For a name "Ab" with money 50, the string is
                // "Ab  已支付￥50", and both spans cover indices 0 to 2. The name is therefore drawn
                // black at 1.6 times the size, while the rest keeps the view's own style.
                SpannableString spannableString = new SpannableString(str);
                RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(1.6f);  //字体大小的倍数
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#000000")); //设置字体颜色
                // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start would take the style,
                // but text added after the name would not.
                spannableString.setSpan(colorSpan1, 0, webResult.getResult().getNeed().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置前景色为黑色
                spannableString.setSpan(sizeSpan1, 0, webResult.getResult().getNeed().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  //设置字体大小
                login_time.setText(spannableString);
            }
            Glide.with(this).load(webResult.getResult().getCompete().getAvatar()).into(user_my_head);
            user_my_nickname.setText(webResult.getResult().getCompete().getNickname());
            // A gender of 0 maps to the woman icon. Every other value, including unexpected ones,
            // gets the man icon.
            if (webResult.getResult().getCompete().getGender() == 0) {
                user_my_partner_top.setDrawable(R.mipmap.woman);
            } else {
                user_my_partner_top.setDrawable(R.mipmap.man);
            }
            if (webResult.getResult().getCompete().getConfirm() == 1) {
                user_real_name.setText("已实名");
            } else {
                user_real_name.setText("未实名");
            }
            // A refund_status of 0 is shown as the bond being paid. Any non-zero value is shown as
            // unpaid.
            if (webResult.getResult().getCompete().getRefund_status() == 0) {
                user_my_bond.setText("已交保证金");
            } else {
                user_my_bond.setText("未交保证金");
            }
            // When has_compete is 0, the provider block is hidden and the tip text is shown in its
            // place. Otherwise it is the other way round.
            if (webResult.getResult().getHas_compete() == 0) {
                bottom_layout_det.setVisibility(View.GONE);
                xuanbiao_type_tips.setVisibility(View.VISIBLE);
            } else {
                bottom_layout_det.setVisibility(View.VISIBLE);
                xuanbiao_type_tips.setVisibility(View.GONE);
            }
        } else if (webResult.getErrorCode() == -1) {
            ToastUtils.showShort(webResult.getErrorMsg());
            // A -1 code clears the shared login flags and token before logout(), so other screens
            // see a logged-out state. finish() then closes this screen.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            // Any other failure uses a long toast and closes the screen, since there is no data to
            // show.
            ToastUtils.showLong(webResult.getErrorMsg());
            finish();
        }
    }

    @Override
    public void onConfirmSuccess(BaseObjectBean<NullBean> webResultBean) {
        ToastUtils.showShort(webResultBean.getErrorMsg());
        if (webResultBean.getErrorCode() == 1) {
            finish();
        } else if (webResultBean.getErrorCode() == -1) {
            ToastUtils.showShort(webResultBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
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
    public void onClick(View v) {
        // Library module resource ids are not constants, so no switch here
        int id = v.getId();
        // Copies mOrderNumber as loaded by onCommonSuccess, through the android.text
        // ClipboardManager.
        if (id == R.id.fuzhidingdanhao) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mOrderNumber);
            ToastUtils.showLong("订单号已复制到剪切板");
        } else if (id == R.id.shenqingtuikuan) {
            // item_custom1 supplies both the reason box and the amount box. The reason box is
            // prefilled from the last loaded refund reason, if there is one.
            View view = LayoutInflater.from(this).inflate(R.layout.item_custom1, null);
            final EditText account = view.findViewById(R.id.account);
            WLog.i(TuiKuanTips);
            if (!TextUtils.isEmpty(TuiKuanTips)) {
                account.setText(TuiKuanTips);
            }
            final EditText money = view.findViewById(R.id.money);
            new AlertDialog.Builder(this).setTitle("请输入退款理由").setView(view)
                    .setPositiveButton("申请退款", (dialog, which) -> {
                        String mAccount = account.getText().toString().trim();
                        String mMoney = money.getText().toString().trim();
                        if (TextUtils.isEmpty(mAccount)) {
                            ToastUtils.showShort("请输入退款理由");
                            return;
                        }
                        if (TextUtils.isEmpty(mMoney)) {
                            ToastUtils.showShort("请输入退款金额");
                            return;
                        }
                        // The request keys are needs_id, describe and drawback_money. The
                        // modify-refund branch below sends the same three keys.
                        Map<String, String> mParams = new HashMap<>();
                        mParams.put("needs_id", needs_id);
                        mParams.put("describe", mAccount);
                        mParams.put("drawback_money", mMoney);
                        mPresenter.getRefund(mParams);
                    }).show();
        } else if (id == R.id.yanshouchenggong) {
            // item_custom has only the account box, which is used here as the comment text.
            View view0 = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
            final EditText account1 = view0.findViewById(R.id.account);
            new AlertDialog.Builder(this).setTitle("请输入评价").setView(view0)
                    .setPositiveButton("发布评价", (dialog, which) -> {
                        String mAccount = account1.getText().toString().trim();
                        if (TextUtils.isEmpty(mAccount)) {
                            ToastUtils.showShort("请输入评价内容");
                            return;
                        }
                        Map<String, String> mParams = new HashMap<>();
                        mParams.put("needs_id", needs_id);
                        mParams.put("comment", mAccount);
                        mPresenter.getConfirmNeeds(mParams);
                    }).show();
        } else if (id == R.id.xiugaituikuan) {
            // Same dialog and checks as the refund request above, but it calls getModifyRefund.
            // The button that opens it is made visible only under project status "6".
            View view1 = LayoutInflater.from(this).inflate(R.layout.item_custom1, null);
            final EditText account11 = view1.findViewById(R.id.account);
            final EditText money1 = view1.findViewById(R.id.money);
            if (!TextUtils.isEmpty(TuiKuanTips)) {
                account11.setText(TuiKuanTips);
            }
            new AlertDialog.Builder(this).setTitle("请输入退款理由").setView(view1)
                    .setPositiveButton("申请退款", (dialog, which) -> {
                        String mAccount = account11.getText().toString().trim();
                        String mMoney = money1.getText().toString().trim();
                        if (TextUtils.isEmpty(mAccount)) {
                            ToastUtils.showShort("请输入退款理由");
                            return;
                        }
                        if (TextUtils.isEmpty(mMoney)) {
                            ToastUtils.showShort("请输入退款金额");
                            return;
                        }
                        Map<String, String> mParams = new HashMap<>();
                        mParams.put("needs_id", needs_id);
                        mParams.put("describe", mAccount);
                        mParams.put("drawback_money", mMoney);
                        mPresenter.getModifyRefund(mParams);
                    }).show();
        } else if (id == R.id.extension_number) {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            // mMobile is empty until the details have loaded.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + mMobile);
            intent.setData(data);
            startActivity(intent);
        } else if (id == R.id.shensu) {
            // Sends only needs_id to needsAppeal. The button for this is made visible only under
            // project status "6".
            Map<String, String> mParams = new HashMap<>();
            mParams.put("needs_id", needs_id);
            mPresenter.needsAppeal(mParams);
        }
    }
}
