/*
 * Withdraws a balance to WeChat or Alipay. The balance arrives as the "money" extra, and the
 * payout kind is kept in types as "1" for WeChat or "2" for Alipay. binding_btn validates the
 * typed amount before calling the presenter's getWithdraw, whose reply lands in onSuccess. A
 * clickable span in the tips line copies the full balance into the amount box. The kind can be
 * changed from the list dialog on select_type or from the two highlight buttons, and both paths
 * write the same values into types.
 */
package com.garbetix.mylib.view;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.CashWithdrawalPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class CashWithdrawalActivity extends BaseMvpActivity<CashWithdrawalPresenter> implements
        View.OnClickListener, MyContract.CashWithdrawalView {

    SuperTextView ali_zhifu;
    SuperTextView wx_zhifu;
    SuperTextView show_tixian_type;
    EditText tixianjiner;
    SuperTextView tixian_tips;
    private String money;
    /**
     * Defaults to "1", the WeChat option, until the user picks another kind.
     */
    private String types = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
    }

    @Override
    public void initView() {
        initTitle("提现", true);
        ali_zhifu = findViewById(R.id.ali_zhifu);
        wx_zhifu = findViewById(R.id.wx_zhifu);
        show_tixian_type = findViewById(R.id.show_tixian_type);
        tixianjiner = findViewById(R.id.tixianjiner);
        tixian_tips = findViewById(R.id.tixian_tips);
        money = getIntent().getStringExtra("money");
        String sb = "本次可提现" + money +
                " 全部提现";
        SpannableString spannableString = new SpannableString(sb);
        MyClickableSpan myClickableSpan = new MyClickableSpan();
        // The prefix 本次可提现 has 5 characters and a space follows the amount, so money.length() + 6
        // is where 全部提现 begins. For example, with money "100.00" the text has 16 characters, and
        // the color and click spans cover indexes 12 to 15.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), money.length() + 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(myClickableSpan, money.length() + 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //响应点击事件的时候，必须要设置的，否则点击无效
        tixian_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tixian_tips.setHighlightColor(Color.parseColor("#36969696"));
        tixian_tips.setText(spannableString);
        mPresenter = new CashWithdrawalPresenter();
        mPresenter.attachView(this);
    }


    /**
     * 内部类，用于截获点击富文本后的事件
     */
    class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Fills the amount box with the whole balance string and moves the cursor to its end.
            tixianjiner.setText(money);
            tixianjiner.setSelection(money.length());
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

    /**
     * Code 1 closes the screen. Code -1 clears the global login state and logs out before closing.
     * Any other code only shows the server message.
     */
    @Override
    public void onSuccess(BaseObjectBean<NullBean> bean) {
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tixianshuoming) {
            new AlertDialog.Builder(this)
                    .setTitle("提现说明")
                    .setMessage("1.提现需要绑定支付宝或微信账号。\n2.自提现之日起，最晚于7个工作日到账。\n3.提现将扣除1%的交易提成。\n4.若提现失败,资金将会按原路径返回账户。")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                    }).show();
        } else if (id == R.id.select_type) {
            final String[] items = {"微信", "支付宝"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            CashWithdrawalActivity activity = this;
            builder.setItems(items, (dialogInterface, i) -> {
                // List index 0 (微信) maps to "1" and index 1 (支付宝) to "2", the same values that
                // wx_zhifu and ali_zhifu set.
                activity.types = (i + 1) + "";
                activity.show_tixian_type.setText(items[i]);
            });
            builder.show();
        } else if (id == R.id.binding_btn) {
            String t = tixianjiner.getText().toString().trim();
            double price;
            // Text that cannot be parsed, such as "abc", becomes 0 and gets the same prompt as an
            // empty box. A valid value such as "12.50" is sent as the original trimmed text, not
            // as the parsed double.
            try {
                price = TextUtils.isEmpty(t) ? 0 : Double.parseDouble(t);
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (TextUtils.isEmpty(t)) {
                ToastUtils.showShort("请输入提现金额");
            } else if (price <= 0) {
                ToastUtils.showShort("请输入提现金额");
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("types", types);
                params.put("price", t);
                mPresenter.getWithdraw(params);
            }
        } else if (id == R.id.ali_zhifu) {
            // The highlight follows the chosen kind here; the select_type dialog changes types
            // without touching these backgrounds.
            types = "2";
            wx_zhifu.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ali_zhifu.setBackgroundColor(Color.parseColor("#DB4138"));
        } else if (id == R.id.wx_zhifu) {
            types = "1";
            wx_zhifu.setBackgroundColor(Color.parseColor("#DB4138"));
            ali_zhifu.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
