/*
 * Drives the wallet screens end to end on Robolectric against a local Backend created fresh for
 * each test, logging in a buyer with seeded account fields and then checking both the UI and the
 * backend's users, withdraws and LitePal rows. Each test reaches its screen by clicking through
 * MainActivity. Started activities are not launched by Robolectric, so Jobs.next or a rebuild from
 * the captured Intent brings up the next screen. The helpers wallet, publishSkill and positive
 * idle the main looper after clicks so that fragments and dialogs exist before they are looked up.
 */
package com.garbetix.mylib;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.mylib.view.AccountActivity;
import com.garbetix.mylib.view.AccountMoreActivity;
import com.garbetix.mylib.view.CashWithdrawalActivity;
import com.garbetix.mylib.view.DetailsActivity;
import com.garbetix.mylib.view.IncomeDetailsActivity;
import com.garbetix.mylib.view.MarginRechargeActivity;
import com.garbetix.mylib.view.PayBondActivity;
import com.garbetix.mylib.view.PayPassWordActivity;
import com.garbetix.mylib.view.UntyingPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance, withdrawals, the income and commission logs, the deposit (pay, top up, refund), pay password entries. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The app compares stored pay passwords as ConstantUtils MD5 hashes, so the seeded
     * pay_password field holds the hash, while Jobs.keys types the plain six digits.
     */
    private static final String PAY = ConstantUtils.stringToMD5("123456");
    private Backend b;

    @Before
    public void setUp() throws Exception {
        // A new backend per test keeps tables from leaking between tests.
        b = Jobs.backend();
        // Clears toasts from earlier tests, so the assertions on getTextOfLatestToast only see
        // toasts from this test.
        ShadowToast.reset();
    }

    @Test
    public void withdrawToAlipayThenTheWalletShowsItBeingWithdrawn() throws Exception {
        Jobs.login(b, "13800000001", "123456", "money", "100.00");
        ActivityController<AccountActivity> controller = wallet();
        AccountActivity wallet = controller.get();
        assertEquals(View.GONE, wallet.findViewById(R.id.account_tixian).getVisibility());
        wallet.findViewById(R.id.account_cash_withdrawal).performClick();
        CashWithdrawalActivity cash = Jobs.next(wallet, CashWithdrawalActivity.class);
        // Confirming with an empty amount must only toast, before any payee or amount is chosen.
        cash.findViewById(R.id.binding_btn).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        cash.findViewById(R.id.ali_zhifu).performClick();
        Jobs.type(cash, R.id.tixianjiner, "30");
        cash.findViewById(R.id.binding_btn).performClick();
        Jobs.waitFor(cash::isFinishing);
        assertEquals("2", b.table("withdraws").get(0).get("types"));

        // Stop then start makes the wallet reload its data, so the balance drops from 100.00 to
        // 70.00 and 30.00 shows as pending, without building a new activity.
        controller.stop().start();
        Jobs.waitFor(() -> "提现中:￥30.00".equals(text(wallet, R.id.account_tixian)));
        assertEquals("￥70.00", text(wallet, R.id.wodeyuer));
    }

    @Test
    public void aShortDepositLeadsFromWithdrawingToItsTopUp() throws Exception {
        Jobs.login(b, "13800000001", "123456", "identity", 1, "deposit", "100.00", "money", "500.00");
        AccountActivity wallet = wallet().get();
        wallet.findViewById(R.id.account_cash_withdrawal).performClick();
        // With a deposit of 100.00, the withdrawal click opens a dialog instead of the withdrawal
        // screen; its positive button leads to the top-up.
        positive();
        MarginRechargeActivity recharge = Jobs.next(wallet, MarginRechargeActivity.class);
        // The top-up arrives prefilled with 200.00, which raises the deposit from 100.00 to
        // 300.00.
        assertEquals("200.00", text(recharge, R.id.tixianjiner));
        recharge.findViewById(R.id.binding_btn).performClick();
        Jobs.waitFor(recharge::isFinishing);
        // The top-up is paid from the balance: deposit 100.00 + 200.00 = 300.00 and money 500.00 −
        // 200.00 = 300.00.
        assertEquals("300.00 300.00", me().get("deposit") + " " + me().get("money"));
    }

    @Test
    public void incomeLogPagesAndARowOpensItsDetails() throws Exception {
        String token = Jobs.login(b, "13800000001", "123456", "money", "100.00");
        for (int i = 0; i < 11; i++) Jobs.post(b, token, "api/wallet/withdraw", "types", "1", "price", "1");
        AccountActivity wallet = wallet().get();
        wallet.findViewById(R.id.account_income_details).performClick();
        IncomeDetailsActivity log = Jobs.next(wallet, IncomeDetailsActivity.class);
        RecyclerView list = log.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling past the end triggers loading the next page, which brings the count to 11.
        list.scrollBy(0, 10000);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(0);
        // After scrolling back, the wait ensures row 0 is bound again before it is read.
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Newest first: row 0 is the last withdrawal, after which the balance is 100 − 11 × 1 =
        // 89.00.
        assertEquals("余额：89.00", ((TextView) row.findViewById(R.id.zhichu_yuer)).getText().toString());
        row.performClick();
        DetailsActivity details = Jobs.next(log, DetailsActivity.class);
        Jobs.waitFor(() -> "-1.00".equals(text(details, R.id.jiaoyijiner)));
        assertEquals("提现到微信 提现中", text(details, R.id.kuangxiangyongtu) + " " + text(details, R.id.zhifuzhuangtai));
    }

    @Test
    public void commissionLogListsWhatAnInvitedPartnerEarnedMe() throws Exception {
        Jobs.login(b, "13800000001", "123456", "partner", 1);
        String invited = Jobs.user(b, "13800000002", "123456");
        b.sessions.get(invited).put("money", "5000");
        // The invite code links the applicant to the logged-in partner, which is what produces the
        // commission row.
        Jobs.post(b, invited, "api/user/partner_apply", "name", "李四", "mobile", "13800000002", "address", "上海", "invite", "U100001");
        Jobs.post(b, invited, "api/user/partner_pay", "price", "5000", "types", "3");
        // As MyPromotionActivity's "明细" opens it.
        IncomeDetailsActivity log = Robolectric.buildActivity(IncomeDetailsActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals("佣金明细", text(log, R.id.content_title));
        RecyclerView list = log.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Commission rows hide one_layout, the part that income rows use for the balance line.
        assertEquals(View.GONE, row.findViewById(R.id.one_layout).getVisibility());
        // The 5000 partner payment earns the inviter 500.00, a tenth of it, shown with the payer's
        // name.
        assertEquals("推荐佣金：用户0002 +500.00元", ((TextView) row.findViewById(R.id.woshibiaoti)).getText() + " "
                + ((TextView) row.findViewById(R.id.woshijuage)).getText());
    }

    @Test
    public void moreRefundsTheDepositWithThePayPasswordAndLeadsToItsChange() throws Exception {
        Jobs.login(b, "13800000001", "123456", "identity", 1, "deposit", "300.00", "pay_password", PAY);
        AccountActivity wallet = wallet().get();
        shadowOf(wallet).clickMenuItem(R.id.menu_share_btn);
        AccountMoreActivity more = Jobs.next(wallet, AccountMoreActivity.class);
        assertEquals("可申请退款", text(more, R.id.account_tips_text));
        more.findViewById(R.id.tuikuan).performClick();
        // A wrong password only toasts, and the screen stays open for the second try.
        Jobs.keys("000000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        Jobs.keys("123456");
        Jobs.waitFor(more::isFinishing);
        // The refund is recorded as refund_apply "1" on the user, not as a change to the deposit.
        assertEquals("1", me().get("refund_apply"));

        // The first screen finished after the refund, so a new one is built from the same Intent.
        AccountMoreActivity again = Robolectric.buildActivity(AccountMoreActivity.class, more.getIntent()).setup().get();
        again.findViewById(R.id.setting_pay_password).performClick();
        assertEquals("已设置支付密码，无需重新设置", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.genggai_mima).performClick();
        // Changing the password opens phone verification with type 1.
        assertEquals(1, Jobs.next(again, UntyingPhoneActivity.class).getIntent().getIntExtra("type", 0));
        again.findViewById(R.id.modify_pay_password).performClick();
        assertEquals("输入原密码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.password_tips)).getText().toString());
        Jobs.keys("123456");
        // After the old password is entered in the dialog, the change screen receives type "1" and
        // the typed password, not its hash.
        Intent change = Jobs.next(again, PayPassWordActivity.class).getIntent();
        assertEquals("1 123456", change.getStringExtra("type") + " " + change.getStringExtra("password"));
    }

    @Test
    public void payTheDepositByBalanceThenThePublishMenuOpensSkillPublishing() throws Exception {
        Jobs.login(b, "13800000001", "123456", "money", "500.00", "pay_password", PAY, "confirm", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user has no identity field yet, so the publish menu's skill button leads to paying
        // the bond instead of publishing.
        publishSkill(main);
        PayBondActivity bond = Jobs.next(main, PayBondActivity.class);
        bond.findViewById(R.id.ruzhuxieyi).performClick();
        Intent agreement = shadowOf(bond).getNextStartedActivity();
        // The agreement link opens AgreementActivity with type 1.
        assertEquals("com.garbetix.mylib.view.AgreementActivity 1", agreement.getComponent().getClassName() + " " + agreement.getIntExtra("type", 0));
        bond.findViewById(R.id.lijichognzhi).performClick();
        positive();
        // Confirming before a payment method is picked only toasts.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        bond.findViewById(R.id.lijichognzhi).performClick();
        // Picks the balance payment in the payment dialog; the positive button and password
        // follow.
        ShadowDialog.getLatestDialog().findViewById(R.id.ye_pay_btn).performClick();
        positive();
        Jobs.keys("123456");
        Jobs.waitFor(bond::isFinishing);
        // Paying sets identity to 1 and takes 300.00 from the balance of 500.00, leaving 200.00.
        assertEquals("1 200.00", me().get("identity") + " " + me().get("money"));
        assertEquals(1, LitePal.findAll(UserinfoBean.class).get(0).getIdentity());
        publishSkill(main);
        assertEquals("com.garbetix.classificationlib.view.PublishingSkillsActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The my tab's wallet entry, its screen loaded. */
    private ActivityController<AccountActivity> wallet() throws InterruptedException {
        // Builds the main screen, opens the my tab and taps its wallet entry, then builds the
        // captured AccountActivity Intent itself. The idle lets the my fragment's transaction
        // commit so that findFragmentByTag("my") finds it. The wait for a balance starting with ￥
        // ensures the wallet's data has loaded. The last assertion checks that loading starts no
        // other screen. The controller is returned so that a test can stop and start the wallet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("my").getView().findViewById(R.id.user_my_wallet).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class, intent).setup();
        Jobs.waitFor(() -> text(controller.get(), R.id.wodeyuer).startsWith("￥"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        return controller;
    }

    /**
     * Opens the publish menu. The idle shows its dialog, so the latest dialog is the menu whose
     * skill button is clicked.
     */
    private static void publishSkill(MainActivity main) {
        main.findViewById(R.id.main_release_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.publishing_skills_btn).performClick();
    }

    /** The positive button of the dialog in front. */
    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, such as showing the next dialog or
        // starting a screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The logged-in user's row in the backend, read after each action to check balances and flags.
     */
    private java.util.Map<String, Object> me() {
        return b.find("users", "mobile", "13800000001");
    }

    /**
     * The text of a TextView in the given activity, found by id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
