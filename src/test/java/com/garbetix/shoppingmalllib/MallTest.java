/*
 * Runs the coin mall screens against the Backend from Jobs.backend(), with a user logged in
 * holding a set coin balance first. Screens are reached by tapping the buttons that start them and
 * are then built by open(), which checks which activity was started and builds it from the same
 * intent; TaskTest reuses open(). Tests wait for the lists' adapters and view holders before
 * reading any row. After a redemption or a refusal they check the golden value in the backend
 * session and the exchanges table.
 */
package com.garbetix.shoppingmalllib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.mylib.view.CommonlyAddressActivity;
import com.garbetix.shoppingmalllib.view.CommunityDetailsActivity;
import com.garbetix.shoppingmalllib.view.ExchangeActivity;
import com.garbetix.shoppingmalllib.view.GoldenDetailedActivity;
import com.garbetix.shoppingmalllib.view.MallListActivity;
import com.garbetix.shoppingmalllib.view.MyExchangeActivity;
import com.youth.banner.Banner;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coin mall: goods and their details, redeeming with an address, the coin ledger and my redemptions. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Created for each test in setUp; tests read its sessions and tables to check coins and
     * exchanges.
     */
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ShadowToast.reset();
    }

    @Test
    public void mallListsTheGoodsPagedAndOpensTheirDetails() throws Exception {
        // The 420 coins appear in the list header as 我的金币：420.
        Jobs.login(b, "13800000001", "123456", "golden", 420);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's mall button sits in a view the code hides; it still works when tapped.
        Jobs.waitFor(() -> main.findViewById(R.id.jinbi_shangcheng) != null);
        main.findViewById(R.id.jinbi_shangcheng).performClick();
        MallListActivity mall = open(main, MallListActivity.class);
        RecyclerView list = mall.findViewById(R.id.recycler_view);
        // Row 0 is the header with the coin count and a banner, so 11 items means the header plus
        // the first goods; row 1 must also be laid out before it is read.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("我的金币：420", text(row(list, 0), R.id.my_golden));
        // The header banner holds two pages.
        assertEquals(2, pages(row(list, 0).findViewById(R.id.category_banner)));
        assertEquals("保温杯 300 已有0人兑换", text(row(list, 1), R.id.skill_title) + " " + text(row(list, 1), R.id.skill_price) + " " + text(row(list, 1), R.id.service_time));
        // Scrolling past the end loads more goods, bringing the count to 13.
        list.scrollBy(0, 5000);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 13);

        // Scrolls back to the top so row 1 is laid out again before it is tapped.
        list.scrollToPosition(1);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        row(list, 1).performClick();
        CommunityDetailsActivity details = open(mall, CommunityDetailsActivity.class);
        Jobs.waitFor(() -> text(details, R.id.skill_title).equals("保温杯"));
        assertEquals("300", text(details, R.id.skill_price));
        assertEquals("已有0人兑换", text(details, R.id.service_time));
        // The description is rendered into a text view, and trim removes the whitespace around it.
        assertEquals("保温杯，300金币兑换，包邮到家。", text(details, R.id.comm_data_html).trim());
        // The details banner fills in later, so its page count is waited for.
        Jobs.waitFor(() -> pages(details.findViewById(R.id.category_banner)) == 2);
    }

    @Test
    public void redeemWithAnAddressShowsInTheLedgerAndMyRedemptions() throws Exception {
        String token = Jobs.login(b, "13800000001", "123456", "golden", 420);
        // The address has to exist before the picker can list it.
        address(token);
        ExchangeActivity exchange = exchange();
        exchange.findViewById(R.id.add_dizhi).performClick();
        Intent pick = shadowOf(exchange).getNextStartedActivity();
        // The picker is started with type 1 and is built from that same intent, so it runs exactly
        // as the redeem screen asked.
        assertEquals(1, pick.getIntExtra("type", 0));
        CommonlyAddressActivity addresses = Robolectric.buildActivity(CommonlyAddressActivity.class, pick).setup().get();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the saved address makes the redeem screen show it.
        row(list, 0).findViewById(R.id.my_address_view).performClick();
        Jobs.waitFor(() -> exchange.findViewById(R.id.my_address_view).getVisibility() == View.VISIBLE);
        // The address line joins address and detail_address, 上海市黄浦区人民大道200号 and 101室.
        assertEquals("收货人：张三 13900000000 收获地址：上海市黄浦区人民大道200号101室", text(exchange, R.id.my_address_consignee) + " "
                + text(exchange, R.id.my_address_phone) + " " + text(exchange, R.id.my_address_address));
        // Confirming finishes the screen and takes 300 from 420, leaving 120 in the session.
        exchange.findViewById(R.id.querenduihuan).performClick();
        Jobs.waitFor(exchange::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(120, b.sessions.get(token).get("golden"));

        // A newly built mall screen shows the reduced balance in its header.
        MallListActivity mall = Robolectric.buildActivity(MallListActivity.class).setup().get();
        RecyclerView goods = mall.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> goods.findViewHolderForAdapterPosition(0) != null);
        assertEquals("我的金币：120", text(row(goods, 0), R.id.my_golden));
        row(goods, 0).findViewById(R.id.my_golden_btn).performClick();
        RecyclerView ledger = open(mall, GoldenDetailedActivity.class).findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> ledger.findViewHolderForAdapterPosition(0) != null);
        // The ledger row holds the exchange text in woshishijian and the amount, -300, in
        // woshibiaoti.
        assertEquals("兑换保温杯 -300", text(row(ledger, 0), R.id.woshishijian) + " " + text(row(ledger, 0), R.id.woshibiaoti));
        // Each header button starts another activity, and open() reads them in the order they were
        // started.
        row(goods, 0).findViewById(R.id.my_exchange_btn).performClick();
        RecyclerView mine = open(mall, MyExchangeActivity.class).findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> mine.findViewHolderForAdapterPosition(0) != null);
        assertEquals("保温杯 300 未发货", text(row(mine, 0), R.id.skill_title) + " " + text(row(mine, 0), R.id.skill_price) + " " + text(row(mine, 0), R.id.service_time));
        // The redemption has not shipped yet, so the courier line is hidden.
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.kuaidi_number).getVisibility());
    }

    @Test
    public void redeemIsRefusedWithoutAnAddressOrWithTooFewCoins() throws Exception {
        // 299 coins is one short of the 300 this goods costs.
        String token = Jobs.login(b, "13800000001", "123456", "golden", 299);
        ExchangeActivity exchange = exchange();
        exchange.findViewById(R.id.querenduihuan).performClick();
        // Without an address the refusal toast appears at once, so no wait is needed.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        Map<String, Object> address = address(token);
        // The address is handed to the open screen through the com.garbetix.returnaddress
        // broadcast, with its id as a string.
        exchange.sendBroadcast(new Intent("com.garbetix.returnaddress").putExtra("id", "" + address.get("id")));
        Jobs.waitFor(() -> exchange.findViewById(R.id.my_address_view).getVisibility() == View.VISIBLE);
        exchange.findViewById(R.id.querenduihuan).performClick();
        // This refusal arrives asynchronously, so the test waits for the toast.
        Jobs.waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(299, b.sessions.get(token).get("golden"));
        // No coins are taken, no exchange is recorded, and the screen stays open.
        assertTrue(b.table("exchanges").isEmpty() && !exchange.isFinishing());
    }

    @Test
    public void ledgerAndRedemptionsArePagedWithTheShippingState() throws Exception {
        // 1200 coins pay for exactly twelve exchanges of goods 4, which the ledger shows at -100
        // each.
        String token = Jobs.login(b, "13800000001", "123456", "golden", 1200);
        String address = "" + address(token).get("id");
        for (int i = 0; i < 12; i++) Jobs.post(b, token, "api/golden/exchange", "goods_id", "4", "address_id", address);
        // The last exchange made is marked shipped with a courier and number, and the one before
        // it gets status "2".
        b.table("exchanges").get(11).put("status", "1");
        b.table("exchanges").get(11).put("express_name", "顺丰");
        b.table("exchanges").get(11).put("express_no", "SF100");
        b.table("exchanges").get(10).put("status", "2");

        RecyclerView mine = Robolectric.buildActivity(MyExchangeActivity.class).setup().get().findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> mine.getAdapter().getItemCount() == 10 && mine.findViewHolderForAdapterPosition(2) != null);
        // Newest first: row 0 is exchanges[11], which shows 已发货 and 顺丰:SF100; row 1 is
        // exchanges[10], which shows 金币退还; row 2 is untouched and shows 未发货.
        assertEquals("已发货 顺丰:SF100", text(row(mine, 0), R.id.service_time) + " " + text(row(mine, 0), R.id.kuaidi_number));
        assertEquals("金币退还 未发货", text(row(mine, 1), R.id.service_time) + " " + text(row(mine, 2), R.id.service_time));
        // The first page holds 10, and the scroll loads the other 2.
        mine.scrollBy(0, 5000);
        Jobs.waitFor(() -> mine.getAdapter().getItemCount() == 12);

        RecyclerView ledger = Robolectric.buildActivity(GoldenDetailedActivity.class).setup().get().findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> ledger.getAdapter().getItemCount() == 10 && ledger.findViewHolderForAdapterPosition(0) != null);
        // The ledger is also newest first, with the goods name and -100 per entry.
        assertEquals("兑换抽纸一提 -100", text(row(ledger, 0), R.id.woshishijian) + " " + text(row(ledger, 0), R.id.woshibiaoti));
        ledger.scrollBy(0, 5000);
        Jobs.waitFor(() -> ledger.getAdapter().getItemCount() == 12);
    }

    /** The redeem screen as the details' 立即兑换 opens it. */
    private static ExchangeActivity exchange() {
        // goods_id 1 is the 保温杯 that costs 300 coins in these tests.
        CommunityDetailsActivity details = Robolectric.buildActivity(CommunityDetailsActivity.class, new Intent().putExtra("goods_id", "1")).setup().get();
        details.findViewById(R.id.lijiduihuan).performClick();
        return open(details, ExchangeActivity.class);
    }

    /** A saved address of the user. */
    private Map<String, Object> address(String token) throws Exception {
        Jobs.post(b, token, "api/user/add_address", "name", "张三", "mobile", "13900000000", "address", "上海市黄浦区人民大道200号",
                "lon", "121.47", "lat", "31.23", "city", "上海市", "detail_address", "101室");
        // Row 0 is this address, because each test adds at most one.
        return b.table("addresses").get(0);
    }

    /** Builds the screen the activity started, after checking it is that one. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes the next started activity, so calls made in sequence match the order of the taps;
        // the assert fails if a different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int pages(Banner banner) {
        // The banner's first child is read as its ViewPager, and the page count comes from that
        // pager's adapter.
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for positions not laid out, which is why every caller waits first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
