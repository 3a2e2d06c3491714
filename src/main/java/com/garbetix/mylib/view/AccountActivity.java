/*
 * Shows the wallet balance and any pending withdrawal, and routes to the withdrawal,
 * deposit-recharge, income-detail and more-options screens. Each onStart asks the presenter for
 * wallet info, so the figures refresh whenever the screen comes back into view. onWallerSuccess
 * caches the response fields in this activity. The menu and click handlers later forward those
 * cached values as Intent extras, so they reflect the last successful response. An error code of
 * -1 clears the global login state and closes the screen.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.AccountBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.AccountPresenter;

/**
 * @describe:
 * <p> 我的账户页面 </p>
 */

public class AccountActivity extends BaseMvpActivity<AccountPresenter> implements View.OnClickListener, MyContract.AccountView {

    /**
     * The balance label and the pending-withdrawal label; the second is hidden when no withdrawal
     * is in progress.
     */
    private SuperTextView wodeyuer, account_tixian;
    /**
     * Refund and deposit values cached from the last wallet response. They stay null until one
     * arrives, and are passed on unchanged to the next screens.
     */
    private String tixianMoney;
    private String refundStatus;
    private String refund_content, refund_word, break_price;
    /**
     * A value of 0 lets the user withdraw directly; any other value makes the withdraw button
     * prompt for a deposit recharge instead.
     */
    private int break_status = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initView() {
        initTitle("我的钱包", true);
        mPresenter = new AccountPresenter();
        mPresenter.attachView(this);
        wodeyuer = findViewById(R.id.wodeyuer);
        account_tixian = findViewById(R.id.account_tixian);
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
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than initView refreshes the balance after returning from
        // withdrawal or recharge screens.
        mPresenter.getWalletInfo();
    }

    @Override
    public void onWallerSuccess(BaseObjectBean<AccountBean> bean) {
        // Error code 1 is success, -1 means the session is no longer valid, and any other code
        // only shows the server message.
        if (bean.getErrorCode() == 1) {
            //获取钱包信息成功

            WLog.i("refund_content====>");
            refund_content = bean.getResult().getRefund_content();
            tixianMoney = bean.getResult().getMoney();
            refundStatus = bean.getResult().getRefund_status();
            refund_word = bean.getResult().getRefund_word();
            break_status = bean.getResult().getBreak_status();
            break_price = bean.getResult().getBreak_price();
            // A withdraw status of "0" hides the pending line; any other value shows it with the
            // amount being withdrawn.
            if (bean.getResult().getWithdraw_status().equals("0")) {
                account_tixian.setVisibility(View.GONE);
            } else {
                account_tixian.setVisibility(View.VISIBLE);
                account_tixian.setText("提现中:￥" + bean.getResult().getWithdraw_money());
            }

            wodeyuer.setText("￥" + bean.getResult().getMoney());
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            // Resets the shared login flags and token before logout so other screens no longer
            // treat the user as signed in.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;//修改支付密码状态
            logout();
            finish();
        } else {
            ToastUtils.showShort(bean.getErrorMsg());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载menu文件到布局
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared menu's share item is reused here as a "more" button by forcing it visible and
        // swapping its icon.
        menu.findItem(R.id.menu_share_btn).setVisible(true);
        menu.findItem(R.id.menu_share_btn).setIcon(R.mipmap.more);
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Menu选项点击响应
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else if (id == R.id.menu_share_btn) {
            WLog.i("更多");
            // Hands the cached refund and deposit fields to the more screen. Before the first
            // successful response these extras are null and break_status is 0.
            EventUtil.open(this, AccountMoreActivity.class.getName(), new Intent().putExtra("refund_content", refund_content)
                    .putExtra("refund_status", refundStatus).putExtra("refund_word", refund_word)
                    .putExtra("money", tixianMoney).putExtra("break_price", break_price)
                    .putExtra("break_status", break_status));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.account_cash_withdrawal) {
            //提现按钮
            WLog.i("提现按钮");

            // With break_status 0 the balance goes straight to the withdrawal screen. Otherwise a
            // dialog offers to open the deposit recharge screen with the balance and break price.
            if (break_status == 0) {
                EventUtil.open(this, CashWithdrawalActivity.class.getName(), new Intent().putExtra("money", tixianMoney));

            } else {
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您的保证金不足，暂时无法提现？")
                        .setPositiveButton("去充值", (dialogInterface, i) -> {
                            EventUtil.open(AccountActivity.this,
                                    MarginRechargeActivity.class.getName(),
                                    new Intent().putExtra("money", tixianMoney).putExtra("break_price", break_price));
                            dialogInterface.dismiss();
                        }).setNegativeButton("取消", null).show();
            }
        } else if (id == R.id.account_income_details) {
            //收入支出按钮
            WLog.i("收入支出按钮");
            // The income details screen is opened with type 0.
            EventUtil.open(this, IncomeDetailsActivity.class.getName(), new Intent().putExtra("type", 0));
        }
    }
}
