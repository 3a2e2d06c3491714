/*
 * Drives the merchant centre under Robolectric against a fresh Backend from Jobs.backend(). setUp
 * gives a buyer 500 and an address, logs the merchant in through the login screen with 100, and
 * publishes a skill priced 50. Helpers create paid skill orders and won demand bids by posting
 * straight to endpoints. Each test then opens the centre from the main screen's my tab, taps list
 * rows or detail screens, and checks the rows' visible actions, the server's rows and both
 * balances. The app's token stays the merchant's except inside buyerSees and buyerDetails, which
 * switch to the buyer and back.
 */
package com.garbetix.businesslib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.businesslib.view.BusDemDetailsActivity;
import com.garbetix.businesslib.view.BusSkillDetActivity;
import com.garbetix.homelib.PurchaseTest;
import com.garbetix.mmsm.BusinessCenterActivity;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.mmsm.OrderListActivity;
import com.garbetix.orderlib.view.SkillOrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant centre (the my tab's 商家中心): the skills a buyer bought from the merchant and the
 * demands whose buyer chose his bid, each step from the lists and the details, as the buyer sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

    /**
     * The ids whose visible texts make up a row's action string, joined in this array's order
     * rather than screen order; for example, quxiaodingdan before commodity_bidding gives "拒绝订单
     * 接受订单".
     */
    private static final int[] ACTIONS = {R.id.tishi_text, R.id.wenzitishi, R.id.quxiaodingdan, R.id.lijifukuan,
            R.id.shenqingtuikuan, R.id.yanshouchenggong, R.id.service_complete, R.id.commodity_bidding};
    private Backend b;
    /**
     * Session tokens of the buyer and the merchant; after setUp the app itself holds shop's token.
     */
    private String buyer;
    private String shop;
    /**
     * The centre or order list activity opened last by open, whose started intents the detail
     * steps read.
     */
    private Activity hub;

    @Before
    public void setUp() throws Exception {
        // Jobs.backend resets the app's session and points it at the new Backend, so it must run
        // before any user is made.
        b = Jobs.backend();
        ShadowToast.reset();
        // The buyer is only registered and logged in over HTTP, which leaves the app's session
        // free for the merchant logged in below.
        buyer = Jobs.user(b, "13800000002", "123456");
        b.find("users", "mobile", "13800000002").put("money", "500");
        // The buyer's first address; order() sends address_id 1 and expects it to be this one.
        Jobs.post(b, buyer, "api/user/add_address", "name", "张三", "mobile", "13900000000", "detail_address", "人民路2号", "lon", "121.47", "lat", "31.23");
        // Logged in through LoginActivity, so from here the app acts as the merchant, whose row's
        // money is set to 100.
        shop = Jobs.login(b, "13800000001", "123456", "money", "100");
        // The merchant's first skill, with one spec priced 50, which order() buys as skill_id 1
        // and skillspecs_id 1.
        Jobs.post(b, shop, "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "1", "name", "保洁",
                "server_ids", "1,2", "spec", "[{\"name\":\"规格\",\"price\":\"50\",\"company\":\"次\"}]", "main_images", "");
    }

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void soldSkillIsAcceptedStartedAndFinishedFromTheList() throws Exception {
        order();
        View skills = centre("skill");
        RecyclerView list = skills.findViewById(R.id.recycler_view);
        assertEquals("待接单", text(skills, R.id.daifukuan));
        rows(list, "拒绝订单 接受订单");
        // Accepting empties this tab. On the daiwancheng tab the same commodity_bidding button
        // then starts and finishes the service, after which the order shows only under daiyanshou.
        tap(list, 0, R.id.commodity_bidding);
        rows(list, "");
        assertEquals("等待对方服务", buyerSees(R.id.daiwancheng));
        skills.findViewById(R.id.daiwancheng).performClick();
        rows(list, "取消订单 开始服务");
        tap(list, 0, R.id.commodity_bidding);
        rows(list, "取消订单 完成服务");
        assertEquals("确认完成", buyerSees(R.id.daiwancheng));
        tap(list, 0, R.id.commodity_bidding);
        rows(list, "");
        skills.findViewById(R.id.daiyanshou).performClick();
        rows(list, "等待对方验收");
        assertEquals("申请退款 验收", buyerSees(R.id.daiyanshou));
    }

    @Test
    public void soldSkillIsAcceptedStartedAndFinishedFromItsDetails() throws Exception {
        String id = order();
        View skills = centre("skill");
        RecyclerView list = skills.findViewById(R.id.recycler_view);
        rows(list, "拒绝订单 接受订单");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent is read once and reused: each pass builds a new details screen from it, which
        // loads the order's current state, so the button text advances with the order.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        for (String[] step : new String[][]{{"接受订单", "1"}, {"开始服务", "2"}, {"完成服务", "3"}}) {
            BusSkillDetActivity details = loaded(Robolectric.buildActivity(BusSkillDetActivity.class, intent).setup().get());
            assertEquals("保洁", text(details, R.id.category_title));
            assertEquals(step[0], text(details, R.id.lijifukuang));
            // Before acceptance the left button refuses the order; after acceptance the same
            // button cancels it.
            assertEquals(step[1].equals("1") ? "拒绝订单" : "取消订单", text(details, R.id.quxiaodingdan));
            click(details, R.id.lijifukuang);
            // Waiting for the screen to finish lets the action's request complete before the
            // server's row is read; order_status goes 1, 2, 3.
            Jobs.waitFor(details::isFinishing);
            assertEquals(step[1], b.find("skill_orders", "id", id).get("order_status"));
        }
    }

    @Test
    public void soldSkillIsRefusedWithAReasonOrCancelledForFivePercent() throws Exception {
        // Both orders are paid, leaving the buyer 400. The first is accepted over HTTP, so only
        // the second waits under 待接单.
        String accepted = order(), refused = order();
        Jobs.post(b, shop, "api/myshop/receive_skill_order", "order_id", accepted);
        View skills = centre("skill");
        RecyclerView list = skills.findViewById(R.id.recycler_view);
        rows(list, "拒绝订单 接受订单");
        tap(list, 0, R.id.quxiaodingdan);
        // Confirming with an empty reason only raises a toast; the order stays, and the button is
        // tapped again.
        ok();
        assertEquals("输入拒绝理由", ShadowToast.getTextOfLatestToast());
        tap(list, 0, R.id.quxiaodingdan);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.account)).setText("没空");
        ok();
        rows(list, "");
        Map<String, Object> order = b.find("skill_orders", "id", refused);
        // The refused order is marked status 7 with cancel_status 0 and the reason, and its 50
        // goes back: 400 + 50 = 450.00.
        assertEquals("7 0 没空", order.get("status") + " " + order.get("cancel_status") + " " + order.get("reason"));
        assertEquals("450.00", b.find("users", "mobile", "13800000002").get("money"));

        skills.findViewById(R.id.daiwancheng).performClick();
        rows(list, "取消订单 开始服务");
        tap(list, 0, R.id.quxiaodingdan);
        assertEquals("取消此订单将扣除您本次服务费的5%作为违约金，详情请参照订购须知，确认继续取消订单？", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        ok();
        rows(list, "");
        // Cancelling after acceptance refunds the buyer in full, 450 + 50 = 500.00, and charges
        // the merchant 5% of the 50 fee, 100 − 2.50 = 97.50.
        assertEquals("500.00 97.50", b.find("users", "mobile", "13800000002").get("money") + " " + b.find("users", "mobile", "13800000001").get("money"));
        assertEquals("商家取消订单|商家取消订单", buyerSees(R.id.yiwancheng));
    }

    @Test
    public void skillDetailsRemindTheBuyerAndAgreeToOrRefuseARefund() throws Exception {
        String served = order(), agreed = order(), refused = order();
        // The served order is walked through receive, start and finish, with each endpoint's path
        // built from the step name.
        for (String step : new String[]{"receive", "start", "finish"}) Jobs.post(b, shop, "api/myshop/" + step + "_skill_order", "order_id", served);
        for (String id : new String[]{agreed, refused}) Jobs.post(b, buyer, "api/myorder/drawback_apply_skill", "order_id", id, "describe", "不需要了", "price", "20");
        View skills = centre("skill");
        BusSkillDetActivity details = skillDetails(skills, R.id.daiyanshou, 0);
        // On an order awaiting acceptance, bottom_tips_btn reminds the buyer, which shows
        // remind_tips_text on his details of type 3.
        click(details, R.id.bottom_tips_btn);
        Jobs.waitFor(details::isFinishing);
        assertEquals(View.VISIBLE, buyerDetails(served, "3").findViewById(R.id.remind_tips_text).getVisibility());

        // Row 0 must hold the order named refused and row 1 the agreed one for the buyer-side
        // checks below to hold.
        details = skillDetails(skills, R.id.shouhou, 0);
        assertEquals("退款金额:￥20.00", text(details, R.id.tuikuan_money));
        click(details, R.id.jujue_tuikuan);
        ok();
        Jobs.waitFor(details::isFinishing);
        details = skillDetails(skills, R.id.shouhou, 1);
        click(details, R.id.tongyi_tuikuan);
        ok();
        Jobs.waitFor(details::isFinishing);
        assertEquals("商家拒绝退款", text(buyerDetails(refused, "4"), R.id.text_tips));
        assertEquals("退款金额:￥20.00", text(buyerDetails(agreed, "4"), R.id.text_tips));
        // Three orders cost the buyer 150, and only the agreed refund returns 20: 500 − 150 + 20 =
        // 370.00. The merchant ends at 100 + 30, the agreed order's 50 less its 20 refund.
        assertEquals("370.00 130.00", b.find("users", "mobile", "13800000002").get("money") + " " + b.find("users", "mobile", "13800000001").get("money"));
    }

    @Test
    public void wonDemandIsStartedAndFinishedFromTheListAndItsDetailsAndTheBuyerReminded() throws Exception {
        // Each won() publishes a demand and pays the merchant's bid of 50, so the buyer has 400
        // after two.
        String listed = won(), detailed = won();
        View demands = centre("demand");
        RecyclerView list = demands.findViewById(R.id.recycler_view);
        assertEquals("待完成", text(demands, R.id.daixuanbiao));
        rows(list, "取消订单 开始服务|取消订单 开始服务");
        // Row 1 is the bid named listed. Starting and then finishing it from the list drops it
        // from this tab and sets its demand's project_status to 2.
        tap(list, 1, R.id.commodity_bidding);
        rows(list, "取消订单 开始服务|取消订单 完成服务");
        tap(list, 1, R.id.commodity_bidding);
        rows(list, "取消订单 开始服务");
        assertEquals("2", need(listed).get("project_status"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        for (String step : new String[]{"开始服务", "完成服务"}) {
            BusDemDetailsActivity details = loaded(Robolectric.buildActivity(BusDemDetailsActivity.class, intent).setup().get());
            assertEquals(step, text(details, R.id.lijifukuang));
            click(details, R.id.lijifukuang);
            Jobs.waitFor(details::isFinishing);
        }
        // Finishing from the details sets project_status 2 on the demand and status 2 on the bid
        // itself.
        assertEquals("2 2", need(detailed).get("project_status") + " " + b.find("competes", "id", detailed).get("status"));

        demands.findViewById(R.id.daiyanshou).performClick();
        rows(list, "等待对方验收|等待对方验收");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BusDemDetailsActivity details = loaded(PurchaseTest.open(hub, BusDemDetailsActivity.class));
        // On the daiyanshou tab, bottom_tips_btn reminds the buyer, which sets remind to 1 on the
        // demand.
        click(details, R.id.bottom_tips_btn);
        Jobs.waitFor(details::isFinishing);
        assertEquals("1", need(detailed).get("remind"));
    }

    @Test
    public void wonDemandIsCancelledForFivePercentAndItsRefundsAgreedToOrRefused() throws Exception {
        String cancelled = won(), agreed = won(), refused = won();
        for (String id : new String[]{agreed, refused}) {
            // The refund request names the demand's own id, found through need from the bid id,
            // and asks for 20 back.
            Jobs.post(b, buyer, "api/myorder/drawback_apply_needs", "needs_id", "" + need(id).get("id"), "describe", "不需要了", "drawback_money", "20");
        }
        View demands = centre("demand");
        RecyclerView list = demands.findViewById(R.id.recycler_view);
        // Only one row shows, because the two demands with refund requests are not on this tab.
        rows(list, "取消订单 开始服务");
        tap(list, 0, R.id.quxiaodingdan);
        ok();
        rows(list, "");
        assertEquals("7 0", need(cancelled).get("project_status") + " " + need(cancelled).get("cancel_status"));

        demands.findViewById(R.id.shouhou).performClick();
        rows(list, "对方申请退款|对方申请退款");
        for (int row = 0; row < 2; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            BusDemDetailsActivity details = loaded(PurchaseTest.open(hub, BusDemDetailsActivity.class));
            assertEquals("退款金额:￥20", text(details, R.id.tuikuan_money));
            // Row 0 is refused and row 1 agreed, which the status check below depends on.
            click(details, row == 0 ? R.id.jujue_tuikuan : R.id.tongyi_tuikuan);
            ok();
            Jobs.waitFor(details::isFinishing);
        }
        assertEquals("6 5", need(refused).get("project_status") + " " + need(agreed).get("project_status"));
        // Buyer: 500 − 150 + 50 for the full cancel refund + 20 for the agreed refund = 420.00.
        // Merchant: 100 − 2.50 (5% of 50) + 30 left of the agreed bid = 127.50.
        assertEquals("420.00 127.50", b.find("users", "mobile", "13800000002").get("money") + " " + b.find("users", "mobile", "13800000001").get("money"));
    }

    @Test
    public void theFirstTabShownIsTheSelectedOne() throws Exception {
        for (int entry : new int[]{R.id.shangjiazhongxin, R.id.user_my_order_management}) {
            // Both my-tab entries open on tab position 1, the skills fragment; the order
            // management screen tags that fragment skill+ instead of skill.
            View skills = open(entry, entry == R.id.shangjiazhongxin ? BusinessCenterActivity.class : OrderListActivity.class, entry == R.id.shangjiazhongxin ? "skill" : "skill+");
            View demands = ((android.support.v4.app.FragmentActivity) hub).getSupportFragmentManager().findFragmentByTag("demand").getView();
            TabLayout tabs = hub.findViewById(R.id.tl_tab);
            assertEquals(1, tabs.getSelectedTabPosition());
            assertTrue(skills.isShown());
            assertFalse(demands.isShown());
            tabs.getTabAt(0).select();
            idle();
            assertTrue(demands.isShown());
            assertFalse(skills.isShown());
        }
    }

    /** A skill order the buyer made and paid from his balance: its id. */
    private String order() throws Exception {
        String made = Jobs.post(b, buyer, "api/order/create_skill_order", "skill_id", "1", "skillspecs_id", "1", "address_id", "1",
                "server_id", "2", "num", "1", "servertime", "2026-12-20 10:00");
        // The greedy .* keeps the last "id":<digits> in the reply; when nothing matches,
        // replaceAll returns the whole reply unchanged.
        String id = made.replaceAll(".*\"id\":(\\d+).*", "$1");
        // types 3 pays from the balance, which takes the spec's 50 from the buyer.
        Jobs.post(b, buyer, "api/order/pay_skill_order", "order_id", id, "types", "3");
        return id;
    }

    /** A demand the buyer published and paid the merchant's bid on: the bid's id. */
    private String won() throws Exception {
        Jobs.post(b, buyer, "api/publish/publish_needs", "typeone_id", "1", "typetwo_id", "1", "name", "修水管", "budget", "50",
                "mobile", "13900000000", "address", "人民路2号", "servertime", "2026-12-20", "server_ids", "2", "images", "", "lat", "31.23", "lon", "121.47");
        // The new demand's id is taken as the table's size, which holds only while ids run 1..n
        // with no rows removed.
        String needs = "" + b.table("needs").size();
        Jobs.post(b, shop, "api/index/compete", "needs_id", needs, "money", "50", "goodness", "快");
        String bid = "" + b.table("competes").size();
        // Choosing the bid with types 3 pays its 50 from the buyer's balance.
        Jobs.post(b, buyer, "api/myorder/choose_compete", "needs_id", needs, "compete_id", bid, "types", "3");
        return bid;
    }

    private Map<String, Object> need(String bid) {
        return b.find("needs", "compete_id", bid);
    }

    /** The merchant centre as the my tab's entry opens it: its fragment of the tag given, shown. */
    private View centre(String tag) throws Exception {
        View fragment = open(R.id.shangjiazhongxin, BusinessCenterActivity.class, tag);
        // The skills tab is selected on opening, so tab 0 must be selected before the demand
        // fragment shows.
        if (tag.equals("demand")) ((TabLayout) hub.findViewById(R.id.tl_tab)).getTabAt(0).select();
        settle();
        return fragment;
    }

    /** Opens the screen of a my-tab entry; the view of its fragment of the tag given. */
    private View open(int entry, Class<? extends Activity> screen, String tag) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my_layout).performClick();
        idle();
        main.getSupportFragmentManager().findFragmentByTag("my").getView().findViewById(entry).performClick();
        hub = PurchaseTest.open(main, screen);
        idle();
        // Both tabs' fragments exist once the screen is set up, so either tag can be looked up
        // right away, even for a hidden one.
        return ((android.support.v4.app.FragmentActivity) hub).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The details of the row of a sold skills' tab, opened from the list. */
    private BusSkillDetActivity skillDetails(View skills, int tab, int row) throws Exception {
        RecyclerView list = skills.findViewById(R.id.recycler_view);
        // Lets earlier loading end before the tab switch, and again before the new tab's rows are
        // read.
        settle();
        skills.findViewById(tab).performClick();
        settle();
        // A row holder exists only after the adapter's data arrives and layout runs, so the tap
        // waits for one at this position.
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return loaded(PurchaseTest.open(hub, BusSkillDetActivity.class));
    }

    /** What the buyer's skill order list shows under the tab (his session, on the order list). */
    private String buyerSees(int tab) throws Exception {
        // The app holds one session token; switching it to the buyer's makes this order list load
        // his orders.
        ConstantUtils.userToken = buyer;
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        View skills = orders.getSupportFragmentManager().findFragmentByTag("skill+").getView();
        RecyclerView list = skills.findViewById(R.id.recycler_view);
        settle();
        skills.findViewById(tab).performClick();
        // An empty string would match a list not yet filled, so this waits for at least one
        // visible action; a tab whose rows show none would time out.
        Jobs.waitFor(() -> actions(list) != null && !actions(list).isEmpty());
        // The merchant's token is restored before returning so the tests' later taps act as the
        // merchant again.
        ConstantUtils.userToken = shop;
        return actions(list);
    }

    /** The buyer's details of a skill order, as his list opens them under the tab type. */
    private SkillOrderDetailsActivity buyerDetails(String id, String type) throws Exception {
        ConstantUtils.userToken = buyer;
        Intent intent = new Intent().putExtra("order_id", id).putExtra("type", type);
        SkillOrderDetailsActivity details = loaded(Robolectric.buildActivity(SkillOrderDetailsActivity.class, intent).setup().get());
        ConstantUtils.userToken = shop;
        return details;
    }

    /** Waits for the rows' shown actions (a row's texts joined by spaces, rows by "|"). */
    private static void rows(RecyclerView list, String actions) throws InterruptedException {
        // "" matches both an empty list and rows that show no action.
        Jobs.waitFor(() -> actions.equals(actions(list)));
    }

    private static String actions(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row not yet laid out makes the whole result null, so rows keeps waiting instead of
            // matching a partial list.
            if (row == null) return null;
            List<String> texts = new ArrayList<>();
            for (int id : ACTIONS) {
                View view = row.itemView.findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
            }
            rows.add(String.join(" ", texts));
        }
        return String.join("|", rows);
    }

    private static void tap(RecyclerView list, int row, int id) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        // idle runs only the click's main-thread work; a network answer comes later, and callers
        // wait for it with rows or waitFor.
        idle();
    }

    /** Waits until the screen's details have loaded (its order number is shown). */
    private static <T extends Activity> T loaded(T details) throws InterruptedException {
        // The order number is filled only when the details request answers, so an empty number
        // means the screen is still loading.
        Jobs.waitFor(() -> !text(details, R.id.dingdanbianhao).isEmpty());
        return details;
    }

    /** Waits until no request is loading. */
    private static void settle() throws InterruptedException {
        // Any shown ProgressDialog counts as loading; other dialogs, such as the confirm boxes,
        // don't block.
        Jobs.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * The latest dialog must be a support AlertDialog; its positive button is pressed and the main
     * looper is then run.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Object in, int id) {
        // Looks the id up in an activity, a dialog or a view; any other type is cast to View and
        // throws.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
