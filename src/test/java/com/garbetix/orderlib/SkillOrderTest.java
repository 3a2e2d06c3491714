/*
 * Runs the buyer's skill order screens end to end against the Backend from Jobs.backend(). setUp
 * has a provider publish one skill priced 50 and gives the buyer 500 money and one address.
 * order() buys that skill and overwrites status and order_status on the new row so the order
 * appears under a chosen tab. list() and details() reach the screens through the app's own taps.
 * Each test then taps rows or detail buttons, fills the input dialog when one opens, and waits on
 * the order row or a user's balance for the result.
 */
package com.garbetix.orderlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.mmsm.OrderListActivity;
import com.garbetix.orderlib.view.SkillOrderDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.garbetix.homelib.PurchaseTest.idle;
import static com.garbetix.homelib.PurchaseTest.ok;
import static com.garbetix.homelib.PurchaseTest.open;
import static com.garbetix.homelib.PurchaseTest.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buyer's skill orders: the my tab's orders entry opens OrderListActivity on 已购技能, whose
 * status tabs list them; paying, cancelling, confirming, reviewing and refunds from the list and from
 * an order's details. Orders are bought through the server stand-in; the shop's steps move them on
 * in its state.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillOrderTest {

    /**
     * Created for each test in setUp and stopped in tearDown; tests read and edit its tables and
     * sessions directly.
     */
    Backend b;
    /**
     * Session token of the logged-in buyer, used for the buyer's own posts.
     */
    String buyer;
    /**
     * Order list screen that list() opens; details() reuses it, so later details screens all start
     * from this one screen.
     */
    OrderListActivity orders;
    /**
     * Root view of the fragment tagged "skill+"; rows, row and first search it for the status tabs
     * and the recycler view.
     */
    View skills;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ShadowToast.reset();
        String provider = Jobs.user(b, "13800000001", "123456");
        // One skill with a single spec priced 50, which order() buys as skill_id 1 and
        // skillspecs_id 1, so every order costs 50.
        Jobs.post(b, provider, "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "1", "name", "保洁",
                "mobile", "13800000001", "server_ids", "2", "spec", "[{\"name\":\"规格\",\"price\":\"50\",\"company\":\"次\"}]", "main_images", "");
        // The pay password is stored as the MD5 of 123456, the digits pay() types, so balance
        // payments can succeed; one payment takes 500 down to 450.00.
        buyer = Jobs.login(b, "13800000002", "123456", "money", "500", "pay_password", ConstantUtils.stringToMD5("123456"));
        // order() uses this address as address_id 1, and the details screen shows its name and
        // phone.
        Jobs.post(b, buyer, "api/user/add_address", "name", "张三", "mobile", "13900000000", "address", "人民路",
                "detail_address", "2号", "lon", "121.47", "lat", "31.23");
    }

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void tabsListTheOrdersByStatusPagedAndARowOpensItsDetails() throws Exception {
        // Twelve unpaid orders are more than one page: the opening tab first holds 10, and the
        // scroll below loads the other 2.
        for (int i = 0; i < 12; i++) order("0", "0");
        Map<String, Object> paid = order("1", "0"), served = order("1", "3");
        list();
        TabLayout tabs = orders.findViewById(R.id.tl_tab);
        // The list opens on the tab at position 1, with the fragment tagged demand hidden behind
        // the skill one.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(orders.getSupportFragmentManager().findFragmentByTag("demand").isHidden());
        RecyclerView rows = rows(10);
        rows.scrollBy(0, 20000);
        rows(12);
        // Under daiwancheng only the paid order shows, with its waiting tip; the order with
        // order_status 3 is listed under daiyanshou instead.
        assertEquals("等待对方接单", text(first(R.id.daiwancheng, paid), R.id.wenzitishi));
        rows(1);
        View row = first(R.id.daiyanshou, served);
        assertEquals(View.VISIBLE, row.findViewById(R.id.yanshouchenggong).getVisibility());
        // Tapping the row starts the details with the order's id and the type "3" as string
        // extras.
        row.performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(SkillOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(served.get("id") + " 3", details.getStringExtra("order_id") + " " + details.getStringExtra("type"));
    }

    @Test
    public void payAndCancelAnUnpaidOrderFromTheList() throws Exception {
        // Row 0 is the newer order, second, because paying row 0 changes second's status.
        Map<String, Object> first = order("0", "0"), second = order("0", "0");
        list();
        rows(2);
        click(row(0), R.id.lijifukuan);
        // The balance payment moves second to status "1" and takes 50 from 500, leaving 450.00.
        pay(R.id.ye_pay_btn, "123456");
        Jobs.waitFor(() -> "1".equals(second.get("status")));
        assertEquals("450.00", b.find("users", "mobile", "13800000002").get("money"));
        rows(1);
        // Only first is still unpaid; cancelling it and confirming the dialog sets status "7", and
        // the tab becomes empty.
        click(row(0), R.id.quxiaodingdan);
        ok(ShadowDialog.getLatestDialog());
        Jobs.waitFor(() -> "7".equals(first.get("status")));
        rows(0);
    }

    @Test
    public void confirmAServiceReviewItAndAskARefundFromTheList() throws Exception {
        Map<String, Object> serving = order("1", "2"), served = order("1", "3");
        list();
        // Confirming the service sets status "2", which takes the order off this tab and pays its
        // 50 to the provider, whose balance then reads 50.00.
        click(first(R.id.daiwancheng, serving), R.id.service_complete);
        Jobs.waitFor(() -> "2".equals(serving.get("status")));
        rows(0);
        assertEquals("50.00", b.find("users", "mobile", "13800000001").get("money"));
        click(first(R.id.yiwancheng, serving), R.id.service_evaluation);
        // An empty review is refused with a toast; the button is tapped again to open a new dialog
        // before the real review.
        fill("", null);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        click(row(0), R.id.service_evaluation);
        fill("很干净", null);
        Jobs.waitFor(() -> "很干净".equals(serving.get("comment")));
        // The review ends up both on the order row and as the first row of comments.
        assertEquals("很干净", b.table("comments").get(0).get("comment"));

        click(first(R.id.daiyanshou, served), R.id.shenqingtuikuan);
        // A refund with no reason is refused even though it has an amount.
        fill("", "50");
        assertEquals("请输入退款理由", ShadowToast.getTextOfLatestToast());
        click(row(0), R.id.shenqingtuikuan);
        // A refund of 30 out of 50 with a reason sets status "3" and stores the reason and the
        // amount with two decimals, 30.00.
        fill("没来", "30");
        Jobs.waitFor(() -> "3".equals(served.get("status")));
        assertEquals("没来 30.00", served.get("describe") + " " + served.get("drawback_price"));
    }

    @Test
    public void detailsShowTheOrderCopyItsNumberAndDial() throws Exception {
        // order_status 1 also lists under daiwancheng; its details title reads 待完成.
        Map<String, Object> order = order("1", "1");
        SkillOrderDetailsActivity details = details(R.id.daiwancheng, order);
        assertEquals("待完成", text(details, R.id.content_title));
        // The skill name, the address's contact and phone, and the service mode come from three
        // views joined with spaces.
        assertEquals("保洁 张三   13900000000 上门服务", text(details, R.id.category_title) + " " + text(details, R.id.xuanzexinxi) + " " + text(details, R.id.xueanzefangshi));
        assertEquals("等待对方服务", text(details, R.id.text_tips));
        click(details, R.id.fuzhidingdanhao);
        assertEquals("订单号已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The text copied to the clipboard is the order's out_trade_no.
        assertEquals(order.get("out_trade_no"), clipboard.getText().toString());
        click(details, R.id.extension_number);
        Intent dial = shadowOf(details).getNextStartedActivity();
        // The phone button starts ACTION_DIAL with the address's number, so it only opens the
        // dialer.
        assertEquals(Intent.ACTION_DIAL + " tel:13900000000", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void payAndCancelOnTheDetails() throws Exception {
        Map<String, Object> unpaid = order("0", "0");
        SkillOrderDetailsActivity details = details(R.id.daifukuan, unpaid);
        click(details, R.id.lijifukuang);
        pay(R.id.ye_pay_btn, "123456");
        // Paying from the details finishes the screen; status "1" then lists the order under
        // daiwancheng, where it is opened again.
        Jobs.waitFor(details::isFinishing);
        assertEquals("1", unpaid.get("status"));

        details = details(R.id.daiwancheng, unpaid);
        click(details, R.id.quxiaodingdan);
        ok(ShadowDialog.getLatestDialog());
        Jobs.waitFor(details::isFinishing);
        // Cancelling after payment returns the 50, so the buyer is back at 500.00 and the status
        // is "7".
        assertEquals("7 500.00", unpaid.get("status") + " " + b.find("users", "mobile", "13800000002").get("money"));
    }

    @Test
    public void askAndModifyARefundAppealItsRefusalAndAcceptWithAReviewOnTheDetails() throws Exception {
        Map<String, Object> served = order("1", "3");
        SkillOrderDetailsActivity details = details(R.id.daiyanshou, served);
        click(details, R.id.shenqingtuikuan);
        // Asking for the full 50 closes the details; the order then lists under shouhou.
        fill("没来", "50");
        Jobs.waitFor(details::isFinishing);
        details = details(R.id.shouhou, served);
        assertEquals("等待对方退款", text(details, R.id.text_tips));
        click(details, R.id.xiugaifukuan);
        // The modify dialog opens with the current reason already filled in.
        assertEquals("没来", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.account)).getText().toString());
        fill("迟到", "20");
        Jobs.waitFor(details::isFinishing);
        // The change keeps status "3" and replaces the reason and amount with 迟到 and 20.00.
        assertEquals("3 迟到 20.00", served.get("status") + " " + served.get("describe") + " " + served.get("drawback_price"));
        // The test sets status "5" on the row itself before reopening the details; the appeal then
        // moves the order to "6".
        served.put("status", "5");
        details = details(R.id.shouhou, served);
        click(details, R.id.shensu_btn);
        Jobs.waitFor(details::isFinishing);
        assertEquals("6", served.get("status"));

        Map<String, Object> another = order("1", "3");
        details = details(R.id.daiyanshou, another);
        // Accepting from the details asks for a review, after which the order has status "2" and
        // the comment 准时.
        click(details, R.id.yanshouchenggong);
        fill("准时", null);
        Jobs.waitFor(details::isFinishing);
        assertEquals("2 准时", another.get("status") + " " + another.get("comment"));
    }

    /** The buyer buys the skill (its order row, its own service time); status and order_status move it on. */
    Map<String, Object> order(String status, String orderStatus) throws Exception {
        // The hour in servertime is the number of orders made so far: the first order gets 0:00
        // and the second 1:00, so first() can tell each order's row by its time.
        Jobs.post(b, buyer, "api/order/create_skill_order", "skill_id", "1", "skillspecs_id", "1", "address_id", "1",
                "server_id", "2", "servertime", "2030-01-01 " + b.table("skill_orders").size() + ":00", "num", "1", "money", "50");
        // The last row of skill_orders is the order just made.
        Map<String, Object> order = b.table("skill_orders").get(b.table("skill_orders").size() - 1);
        // The two fields are overwritten so the order lists under the tab the test needs.
        order.put("status", status);
        order.put("order_status", orderStatus);
        return order;
    }

    /** The my tab's orders entry: OrderListActivity, and its skill order list's view. */
    void list() throws Exception {
        // Reaches the list the way a user does: the my tab, then its order management entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my_layout).performClick();
        idle();
        click(main.getSupportFragmentManager().findFragmentByTag("my").getView(), R.id.user_my_order_management);
        orders = open(main, OrderListActivity.class);
        // The skill order fragment must already be visible when the screen opens.
        Fragment fragment = orders.getSupportFragmentManager().findFragmentByTag("skill+");
        assertTrue(fragment.isVisible());
        skills = fragment.getView();
    }

    /** The list once it shows that many rows. */
    RecyclerView rows(int count) throws Exception {
        RecyclerView list = skills.findViewById(R.id.recycler_view);
        // Waits for an exact count, so rows(0) also confirms that a tab has become empty.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Works only for positions already laid out, because findViewHolderForAdapterPosition returns
     * null for the rest.
     */
    View row(int position) {
        return ((RecyclerView) skills.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the status tab; its first row once it shows this order (by its service time). */
    View first(int tab, Map<String, Object> order) throws Exception {
        // Tapping a tab reloads the list; the wait needs row 0 to show this order's service time,
        // so a row left from the previous tab is never taken.
        click(skills, tab);
        RecyclerView list = skills.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && text(row(0), R.id.commodity_discount).equals("服务时间:" + order.get("servertime")));
        return row(0);
    }

    /** The details of the order, opened from its row under the status tab. */
    SkillOrderDetailsActivity details(int tab, Map<String, Object> order) throws Exception {
        // The list is opened only once per test; later calls switch tabs on the same screen.
        if (orders == null) list();
        first(tab, order).performClick();
        // The list must have started the details screen, which is then built from that intent.
        return open(orders, SkillOrderDetailsActivity.class);
    }

    /** Types into the input dialog (review, or refund reason and amount) and confirms it. */
    static void fill(String text, String money) {
        // The latest dialog is the one that the last tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.account)).setText(text);
        // Refund dialogs also take an amount; review calls pass null, which leaves the money field
        // untouched.
        if (money != null) ((EditText) dialog.findViewById(R.id.money)).setText(money);
        ok(dialog);
    }

    static void click(Activity activity, int id) {
        // Searches the whole window through its decor view.
        click(activity.getWindow().getDecorView(), id);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void click(View view, int id) {
        // idle follows every tap, so callers read the screen after the click's work has run.
        view.findViewById(id).performClick();
        idle();
    }

    static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }
}
