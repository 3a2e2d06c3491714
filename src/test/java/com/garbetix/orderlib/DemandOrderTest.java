/*
 * Tests the buyer's demand orders against a local Backend that is set up before each test and
 * stopped after it. needs and chosen seed demands, bids and statuses through the API and by
 * editing backend rows. list walks the UI from the my tab to one status tab of the demand list and
 * sets orders and demands, which the tests and details use afterwards. details opens the first row
 * of a tab, and answer fills and confirms the latest dialog. PurchaseTest.open and pay bring up
 * started screens and run the payment dialog.
 */
package com.garbetix.orderlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.password.dialog.CommonDialog;
import com.garbetix.homelib.PurchaseTest;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.mmsm.OrderListActivity;
import com.garbetix.orderlib.view.ChoiceActivity;
import com.garbetix.orderlib.view.OtherDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.garbetix.classificationlib.CategoryTest.row;
import static com.garbetix.classificationlib.CategoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buyer's demands on the my tab's orders entry (OrderListActivity, tab 已发需求): the list by
 * status, cancelling, choosing a bidder and paying, the details by type, accepting, refunds and
 * appeals. The buyer (13800000001, balance 500, payment password 123456) publishes the demands; a
 * provider (13800000002) bids 150 on them. A tall screen lays every row out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DemandOrderTest {

    /**
     * orders and demands are only set by list, so any test that uses them, or calls details, goes
     * through list first.
     */
    Backend b;
    String buyer, provider;
    OrderListActivity orders;
    View demands;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ShadowToast.reset();
        // The provider is created before the buyer logs in, so the session in use is the buyer's.
        provider = Jobs.user(b, "13800000002", "123456");
        buyer = Jobs.login(b, "13800000001", "123456", "money", "500", "pay_password", ConstantUtils.stringToMD5("123456"));
    }

    @After
    public void tearDown() {
        // Stops the backend this test started, so the next setUp gets a fresh one.
        b.stop();
    }

    /** The buyer publishes demands named name1..nameN, the provider bids 150 on each when asked. */
    void needs(String name, int n, boolean bid) throws Exception {
        // Demands are numbered from 1 in the names. The bid's needs_id is the needs table's size
        // right after publishing, which equals the new demand's id only while the table starts
        // empty and ids run 1, 2, 3.
        for (int i = 1; i <= n; i++) {
            Jobs.post(b, buyer, "api/publish/publish_needs", "typeone_id", "1", "typetwo_id", "1", "name", name + i,
                    "address", "人民路2号", "servertime", "2024-05-01 9:00", "server_ids", "2", "age", "30", "gender", "0",
                    "budget", "200", "describe", "要快", "images", b.store("a.png", Jobs.PNG) + "," + b.store("b.png", Jobs.PNG));
            // Each bid is the provider's at 150, so the n-th bid belongs to the n-th demand.
            if (bid) Jobs.post(b, provider, "api/index/compete", "needs_id", "" + b.table("needs").size(), "money", "150", "goodness", "十年经验");
        }
    }

    /** Chooses the provider's bid on the demand by balance, and moves it on as his service would. */
    void chosen(int needsId, String status) throws Exception {
        // Relies on bid i being for demand i, as needs makes them, so compete_id equals needsId.
        // types "3" is the balance payment.
        Jobs.post(b, buyer, "api/myorder/choose_compete", "needs_id", "" + needsId, "compete_id", "" + needsId, "types", "3");
        // The status is written directly, standing in for the provider's progress; any status
        // other than "1" also sets the bid's status to "2".
        b.find("needs", "id", needsId).put("project_status", status);
        if (!status.equals("1")) b.find("competes", "id", needsId).put("status", "2");
    }

    /** The my tab's orders entry, then the tab 已发需求 and one of its status tabs: the list. */
    RecyclerView list(int statusTab) throws Exception {
        // The idle commits the my tab's fragment before it is looked up by the tag "my".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my_layout).performClick();
        idle();
        main.getSupportFragmentManager().findFragmentByTag("my").getView().findViewById(R.id.user_my_order_management).performClick();
        orders = PurchaseTest.open(main, OrderListActivity.class);
        ((TabLayout) orders.findViewById(R.id.tl_tab)).getTabAt(0).select();
        // Tab 0 is the 已发需求 tab; its fragment is found by the tag "demand".
        demands = orders.getSupportFragmentManager().findFragmentByTag("demand").getView();
        // Each status filter is a view inside the demand fragment; a click reloads recycler_view
        // for that status.
        demands.findViewById(statusTab).performClick();
        return demands.findViewById(R.id.recycler_view);
    }

    static void waitForRows(RecyclerView list, int count) throws InterruptedException {
        // Waits for both the count and a bound first row, since reading row 0 needs its view
        // holder as well as the data.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null);
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The demand names in adapter order, read through CategoryTest.row; rows off screen would
        // have no holder, hence the tall screen of the class.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), R.id.demand_name));
        return names;
    }

    /** The demand's details that a tap on the list's first row opens. */
    OtherDetailsActivity details(int statusTab) throws Exception {
        // Expects exactly one row in the tab and taps it. The wait on the order number shows that
        // the details have loaded from the backend.
        RecyclerView list = list(statusTab);
        waitForRows(list, 1);
        row(list, 0).performClick();
        OtherDetailsActivity details = PurchaseTest.open(orders, OtherDetailsActivity.class);
        Jobs.waitFor(() -> !shown(details, R.id.dingdanbianhao).isEmpty());
        return details;
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the field of the latest dialog and confirms it. */
    static void answer(int id, String text) {
        // Sets the field and presses the positive button, then idles so the dialog's toast or
        // request is processed before the test checks it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id)).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void listsMyDemandsByStatusPagedAndOpensThem() throws Exception {
        // Thirteen bid-on demands, of which 1 and 2 are moved out of the waiting-for-choice tab,
        // leave 11 there: a page of 10, then 1 more.
        needs("N", 13, true);
        chosen(1, "1");
        chosen(2, "2");
        RecyclerView list = list(R.id.daixuanbiao);
        waitForRows(list, 10);
        // The list is newest first, so the top row is N13.
        assertEquals("N13", text(row(list, 0), R.id.demand_name));
        assertEquals("有1人竞标", text(row(list, 0), R.id.miaoshu));
        list.scrollBy(0, 5000);
        // The short screen of this test lets the scroll reach the end and load the second page.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(0);
        idle();
        row(list, 0).performClick();
        // A waiting demand opens the bidder choice with its id as a string.
        assertEquals("13", PurchaseTest.open(orders, ChoiceActivity.class).getIntent().getStringExtra("needs_id"));

        demands.findViewById(R.id.daiyanshou).performClick();
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // The awaiting-acceptance tab shows demands with statuses "1" and "2", newest first.
        assertEquals("[N2, N1]", names(list).toString());
        assertEquals("服务者已完成订单，请验收", text(row(list, 0), R.id.miaoshu));
        row(list, 1).performClick();
        // N1 is still at status "1", and tapping its row starts nothing.
        assertNull(shadowOf(orders).getNextStartedActivity());
        row(list, 0).performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        // N2 at status "2" opens its details with needs_id "2" and type "2".
        assertEquals("2 2", details.getStringExtra("needs_id") + " " + details.getStringExtra("type"));
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void cancellingADemandReloadsTheListWithoutItAlsoAfterPaging() throws Exception {
        needs("N", 12, false);
        RecyclerView list = list(R.id.daixuanbiao);
        waitForRows(list, 10);
        list.scrollBy(0, 5000);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        idle();
        row(list, 0).findViewById(R.id.quxiaodingdan).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling sets N12 to project_status "7" and reloads the list from its first page, so
        // the 11 remaining rows show as 10.
        Jobs.waitFor(() -> "7".equals(b.find("needs", "name", "N12").get("project_status")) && list.getAdapter().getItemCount() == 10);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("N11", text(row(list, 0), R.id.demand_name));

        demands.findViewById(R.id.yiwancheng).performClick();
        waitForRows(list, 1);
        // Without a bid chosen, the cancelled demand appears under finished with the note that the
        // user has not paid.
        assertEquals("用户未付款", text(row(list, 0), R.id.miaoshu));
        row(list, 0).performClick();
        // Cancelled demands open details as type "4".
        assertEquals("4", shadowOf(orders).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void chooseABidderAndPayByBalance() throws Exception {
        needs("N", 1, true);
        Jobs.post(b, Jobs.user(b, "13800000003", "123456"), "api/index/compete", "needs_id", "1", "money", "180", "goodness", "专业");
        b.find("users", "mobile", "13800000003").put("identity", 1);
        RecyclerView list = list(R.id.daixuanbiao);
        waitForRows(list, 1);
        row(list, 0).performClick();
        ChoiceActivity choice = PurchaseTest.open(orders, ChoiceActivity.class);
        Jobs.waitFor(() -> shown(choice, R.id.skill_name).equals("N1"));
        assertEquals("2位服务者竞标", shown(choice, R.id.baomingrenshu));
        RecyclerView pictures = choice.findViewById(R.id.show_relevant_image);
        // Tapping the second picture opens the viewer at position 1 with all stored images in
        // their stored order.
        row(pictures, 1).performClick();
        Intent viewer = shadowOf(choice).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", 0));
        assertEquals(b.find("needs", "id", 1).get("images"), String.join(",", viewer.getStringArrayListExtra("list")));

        RecyclerView bidders = choice.findViewById(R.id.all_select_list);
        assertEquals("未交保证金 已交保证金", text(row(bidders, 0), R.id.user_my_bond) + " " + text(row(bidders, 1), R.id.user_my_bond));
        row(bidders, 1).findViewById(R.id.user_my_head).performClick();
        // The bidder's head opens their profile with user_id "3", the third user created.
        assertEquals("3", shadowOf(choice).getNextStartedActivity().getStringExtra("user_id"));
        choice.findViewById(R.id.zhifu).performClick();
        assertEquals("请选择竞标者", ShadowToast.getTextOfLatestToast());
        row(bidders, 0).findViewById(R.id.baozenjingbaioren).performClick();
        // Selecting the first bidder shows his bid of 150 as the amount to pay.
        assertEquals("需支付：￥150", shown(choice, R.id.zhifutishi));
        choice.findViewById(R.id.zhifu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming before a payment method is chosen only toasts.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        choice.findViewById(R.id.zhifu).performClick();
        PurchaseTest.pay(R.id.ye_pay_btn, "123456");
        Jobs.waitFor(choice::isFinishing);
        // No password dialog may still be showing after a finished balance payment.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof CommonDialog && dialog.isShowing());
        Map<String, Object> need = b.find("needs", "id", 1);
        assertEquals("1 1", need.get("project_status") + " " + need.get("compete_id"));
        // The buyer paid the 150 bid from 500, leaving 350.00.
        assertEquals("350.00", b.find("users", "mobile", "13800000001").get("money"));
    }

    @Test
    public void weChatPayAndAlipayDoNotPayTheDemandAndBalanceWithoutAPasswordOpensItsSetting() throws Exception {
        needs("N", 1, true);
        // Built directly from an Intent carrying needs_id "1", without going through the list.
        ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class, new Intent().putExtra("needs_id", "1")).setup().get();
        Jobs.waitFor(() -> shown(choice, R.id.skill_name).equals("N1"));
        row(choice.findViewById(R.id.all_select_list), 0).findViewById(R.id.baozenjingbaioren).performClick();
        choice.findViewById(R.id.zhifu).performClick();
        PurchaseTest.pay(R.id.ali_pay_btn, null);
        Jobs.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        choice.findViewById(R.id.zhifu).performClick();
        PurchaseTest.pay(R.id.wx_pay_btn, null);
        Jobs.waitFor(() -> "支付异常".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed payment changes anything: the status is still absent, read as "0", and
        // the balance keeps its seeded string "500".
        assertEquals("0 500", b.find("needs", "id", 1).getOrDefault("project_status", "0") + " " + b.find("users", "mobile", "13800000001").get("money"));
        // With isPassWord false, the balance payment opens the password setting with type "0"
        // instead of asking for a password.
        ConstantUtils.isPassWord = false;
        choice.findViewById(R.id.zhifu).performClick();
        PurchaseTest.pay(R.id.ye_pay_btn, null);
        Intent set = shadowOf(choice).getNextStartedActivity();
        assertEquals("com.garbetix.mylib.view.PayPassWordActivity 0", set.getComponent().getClassName() + " " + set.getStringExtra("type"));
    }

    @Test
    public void detailsShowTheBidderAndPaymentCopyTheNumberAndDialTheBidder() throws Exception {
        needs("N", 1, true);
        chosen(1, "2");
        b.find("needs", "id", 1).put("remind", "1");
        OtherDetailsActivity details = details(R.id.daiyanshou);
        assertEquals("待验收", shown(details, com.garbetix.baselib.R.id.content_title));
        // The line shows the demand name and the price paid for the chosen bid.
        assertEquals("N1  已支付￥150", shown(details, R.id.login_time));
        assertEquals("用户0002 未实名 未交保证金 十年经验", shown(details, R.id.user_my_nickname) + " " + shown(details, R.id.user_real_name)
                + " " + shown(details, R.id.user_my_bond) + " " + shown(details, R.id.youshi));
        assertEquals(View.VISIBLE, details.findViewById(R.id.remind_tips_text).getVisibility());
        details.findViewById(R.id.fuzhidingdanhao).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the shown order number on the clipboard.
        assertEquals(shown(details, R.id.dingdanbianhao), clipboard.getText().toString());
        assertEquals("订单号已复制到剪切板", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.extension_number).performClick();
        // The bidder's number is dialled as a tel: URI of the provider's mobile.
        assertEquals("tel:13800000002", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void acceptWithAReview() throws Exception {
        needs("N", 1, true);
        chosen(1, "2");
        OtherDetailsActivity details = details(R.id.daiyanshou);
        details.findViewById(R.id.yanshouchenggong).performClick();
        // An empty review is refused with a toast, and the dialog's positive click sends nothing.
        answer(R.id.account, "");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.yanshouchenggong).performClick();
        answer(R.id.account, "很好");
        Jobs.waitFor(details::isFinishing);
        Map<String, Object> need = b.find("needs", "id", 1);
        assertEquals("3 很好", need.get("project_status") + " " + need.get("comment"));
        // Accepting moves the demand to "3", stores the review, and pays the bid price of 150.00
        // into the provider's balance, which was never seeded.
        assertEquals("150.00", b.find("users", "mobile", "13800000002").get("money"));
    }

    @Test
    public void requestARefundModifyItWhenRefusedAndAppeal() throws Exception {
        needs("N", 1, true);
        chosen(1, "2");
        OtherDetailsActivity details = details(R.id.daiyanshou);
        details.findViewById(R.id.shenqingtuikuan).performClick();
        answer(R.id.account, "");
        assertEquals("请输入退款理由", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.shenqingtuikuan).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.money)).setText("100");
        answer(R.id.account, "没来");
        Jobs.waitFor(details::isFinishing);
        Map<String, Object> need = b.find("needs", "id", 1);
        // A refund request sets status "4" with the reason and the requested amount.
        assertEquals("4 没来 100", need.get("project_status") + " " + need.get("drawback_describe") + " " + need.get("withdrawprice"));

        // Status "6" is written directly, standing in for the provider refusing, which puts the
        // demand in the after-sales tab.
        need.put("project_status", "6");
        OtherDetailsActivity refused = details(R.id.shouhou);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tuikuan_tips).getVisibility());
        assertEquals("没来", shown(refused, R.id.youshi1));
        refused.findViewById(R.id.xiugaituikuan).performClick();
        // The modify dialog is prefilled with the earlier reason.
        assertEquals("没来", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.account)).getText().toString());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.money)).setText("150");
        answer(R.id.account, "迟到两小时");
        Jobs.waitFor(refused::isFinishing);
        // Resubmitting returns the demand to "4" with the new reason and amount.
        assertEquals("4 迟到两小时 150", need.get("project_status") + " " + need.get("drawback_describe") + " " + need.get("withdrawprice"));

        need.put("project_status", "6");
        OtherDetailsActivity appeal = details(R.id.shouhou);
        appeal.findViewById(R.id.shensu).performClick();
        Jobs.waitFor(appeal::isFinishing);
        // Appealing a refused refund sets status "8".
        assertEquals("8", need.get("project_status"));
    }
}
