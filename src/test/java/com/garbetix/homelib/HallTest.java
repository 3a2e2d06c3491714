/*
 * Robolectric tests drive the category hall, demand hall, skill and demand details, comment list,
 * bidding and search screens against a Backend from Jobs.backend(), which tearDown stops after
 * each test. setUp fixes the user's city and position in ConstantUtils and registers a provider;
 * skill and need publish rows under that provider's token before a screen opens. Screens load
 * asynchronously, so assertions wait through waitForRows or Jobs.waitFor instead of reading lists
 * at once. Each started activity is checked through next and then built from the intent it
 * captured.
 */
package com.garbetix.homelib;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.homelib.view.BiddingActivity;
import com.garbetix.homelib.view.CategoryHallActivity;
import com.garbetix.homelib.view.DemandDetailsActivity;
import com.garbetix.homelib.view.DemandHallActivity;
import com.garbetix.homelib.view.MoreCommentActivity;
import com.garbetix.homelib.view.SearchActivity;
import com.garbetix.homelib.view.SkillDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

import static com.garbetix.classificationlib.CategoryTest.row;
import static com.garbetix.classificationlib.CategoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category hall and the demand hall, with the skills and demands a provider publishes through
 * the server stand-in; the user stands at LAT, LON. A tall screen lays every row out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HallTest {

    /**
     * The user's latitude. skill and need place rows due north of it at LAT + km / 111.2, so the
     * distance column reads km back: km 2 gives about 31.248 and shows as 距您2.00km.
     */
    static final double LAT = 31.23;
    /**
     * A fresh backend for each test, queried directly (find, table, insert) to seed data and to
     * check what the screens stored.
     */
    Backend b;
    /**
     * Token of the first registered account. skill and need post as this user, which is why the
     * details pages show it as the owner with id 1.
     */
    String provider;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        // Resets the shared default EventBus so state from an earlier test's activities does not
        // carry over.
        EventBus.getDefault().reset();
        // The halls read city and position from these statics; rows moved to another city (E, N6)
        // never list.
        ConstantUtils.currentCity = "上海";
        ConstantUtils.currentLat = "" + LAT;
        ConstantUtils.currentLon = "121.47";
        // Registered first, so the provider gets user id 1; the account that logs in later is user
        // 2, the viewer, bidder and commenter.
        provider = Jobs.user(b, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        b.stop();
        // Blanks the location statics so a later test class does not inherit this position.
        ConstantUtils.currentCity = ConstantUtils.currentLat = ConstantUtils.currentLon = "";
    }

    /** The provider publishes a skill of category 1 with these specs ("price", "unit", ...), km north of the user. */
    void skill(int two, String name, double km, String... specs) throws Exception {
        // specs come in price/unit pairs and must have an even length. Each pair becomes one JSON
        // spec with the unit under company, e.g. ("50","次","80","小时") gives two entries, listed in
        // that order on the details page.
        StringBuilder spec = new StringBuilder();
        for (int i = 0; i < specs.length; i += 2) {
            spec.append(i == 0 ? "[" : ",").append("{\"name\":\"规格\",\"price\":\"").append(specs[i]).append("\",\"company\":\"").append(specs[i + 1]).append("\"}");
        }
        // top_money 100 and sale_money 10 are what the hall row shows as 满100减10; the spec array
        // is closed here, after the loop.
        Jobs.post(b, provider, "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "" + two, "name", name,
                "mobile", "13800000001", "city", "上海", "address", "人民路1号", "lat", "" + (LAT + km / 111.2), "lon", "121.47",
                "starttime", "8:00", "endtime", "17:30", "server_ids", "1,2", "describe", "干净", "spec", spec + "]",
                "main_images", "", "detail_html", "<p>详情</p>", "skill_images", "", "top_money", "100", "sale_money", "10");
    }

    /** The provider publishes a demand. */
    void need(int one, int two, String name, String budget, double km) throws Exception {
        // Placed the same way as skill. budget drives the demand hall's default order, and gender
        // 0 is what the details screen shows as 女.
        Jobs.post(b, provider, "api/publish/publish_needs", "typeone_id", "" + one, "typetwo_id", "" + two, "name", name,
                "mobile", "13800000001", "city", "上海", "address", "人民路2号", "lat", "" + (LAT + km / 111.2), "lon", "121.47",
                "servertime", "2024-05-01 9:00", "server_ids", "2", "age", "30", "images", "", "gender", "0", "budget", budget, "describe", "要快");
    }

    /** The titles of the rows under a list's header row. */
    static List<String> titles(RecyclerView list) {
        // Position 0 is the list's header (in the category hall it holds the second-level category
        // strip), so titles start at 1. An unbound row yields null, which keeps waitForRows
        // polling until every row is laid out.
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            texts.add(list.findViewHolderForAdapterPosition(i) == null ? null : text(row(list, i), R.id.category_title));
        }
        return texts;
    }

    public static void waitForRows(RecyclerView list, String... names) throws InterruptedException {
        // Polls until the titles under the header equal names exactly, order and count included;
        // one extra or missing row keeps it waiting.
        Jobs.waitFor(() -> titles(list).equals(Arrays.asList(names)));
    }

    /** Taps an option of the popup a filter tab opened. */
    static void choose(int id) {
        // Reads the latest PopupWindow Robolectric recorded for the application, so it must follow
        // the tab click that opened that popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    static Intent next(Activity activity, String className) {
        // Takes the next started intent and asserts its target class, so each navigation is
        // checked and consumed once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    /** The hall of 家政保洁 / 日常保洁 as the category tree opens it. */
    CategoryHallActivity hall() {
        // Category 1 with two_id 0. The hall opens on the first second-level category, so only
        // typetwo 1 skills show until another chip is tapped.
        return Robolectric.buildActivity(CategoryHallActivity.class, new Intent().putExtra("id", 1).putExtra("name", "家政保洁").putExtra("two_id", 0)).setup().get();
    }

    @Test
    public void categoryHallListsSortsAndOpensSkills() throws Exception {
        // A, B, C and E are in typetwo 1, D is in typetwo 2, and E is moved out of the user's
        // city. Publication order gives the ids A 1, B 2, C 3, D 4.
        skill(1, "A", 2, "30", "次");
        skill(1, "B", 5, "10", "次");
        skill(1, "C", 1, "20", "次");
        skill(2, "D", 0.5, "5", "次");
        skill(1, "E", 1, "40", "次");
        b.find("skills", "name", "E").put("city", "深圳市");
        CategoryHallActivity hall = hall();
        RecyclerView list = hall.findViewById(R.id.recycler_view);
        // The default order follows price ascending: B 10, C 20, A 30.
        waitForRows(list, "B", "C", "A");
        // Row 3 is A, which was published 2 km north.
        assertEquals("距您2.00km", text(row(list, 3), R.id.commodity_distance));
        assertEquals("满100减10", text(row(list, 3), R.id.commodity_discount));

        // This tab orders by distance: C at 1 km, A at 2 km, B at 5 km.
        hall.findViewById(R.id.two_layout).performClick();
        waitForRows(list, "C", "A", "B");
        hall.findViewById(R.id.one_layout).performClick();
        choose(R.id.highest_score);
        waitForRows(list, "A", "C", "B");
        hall.findViewById(R.id.three_layout).performClick();
        choose(R.id.intelligent_sorting);
        waitForRows(list, "C", "A");
        // Taps the second chip of the strip in header row 0. This switches to typetwo 2, which
        // holds only D.
        row((RecyclerView) row(list, 0).findViewById(R.id.recycler_view), 1).performClick();
        waitForRows(list, "D");

        // isLogin is still false, so the row sends the user to login instead of to the details.
        row(list, 1).performClick();
        next(hall, "com.garbetix.loginlib.view.LoginActivity");
        ConstantUtils.isLogin = true;
        row(list, 1).performClick();
        // D was the fourth skill published, hence skill_id "4".
        assertEquals("4", next(hall, "com.garbetix.homelib.view.SkillDetailsActivity").getStringExtra("skill_id"));
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void categoryHallPagesOnScrolling() throws Exception {
        // Twelve skills on a short screen. The first page holds ten rows, and the item count
        // includes the header, so it is 11, then 13 once scrolling loads the last two.
        for (int i = 0; i < 12; i++) skill(1, "S" + i, i, "" + (10 + i), "次");
        RecyclerView list = hall().findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Scrolling far past the end is what requests the next page.
        list.scrollBy(0, 5000);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void categoryHallFiltersByGenderAndServiceMode() throws Exception {
        skill(1, "A", 1, "10", "次");
        // A second account posts W. Its gender, set to 0, is what the woman option matches.
        String other = Jobs.user(b, "13800000003", "123456");
        b.find("users", "mobile", "13800000003").put("gender", 0);
        // server_ids 3 sets W apart from A's 1,2, so the online mode keeps A only.
        Jobs.post(b, other, "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "1", "name", "W", "city", "上海", "lat", "" + LAT,
                "lon", "121.47", "server_ids", "3", "spec", "[{\"name\":\"规格\",\"price\":\"15\",\"company\":\"次\"}]");
        CategoryHallActivity hall = hall();
        RecyclerView list = hall.findViewById(R.id.recycler_view);
        waitForRows(list, "A", "W");
        // The popup collects choices. Clicking the tab again closes it and applies them, so the
        // list only changes after that second click.
        hall.findViewById(R.id.four_layout).performClick();
        choose(R.id.gender_woman);
        hall.findViewById(R.id.four_layout).performClick();
        waitForRows(list, "W");
        hall.findViewById(R.id.four_layout).performClick();
        // Gender goes back to unlimited and the online mode is chosen, both in a single opening of
        // the popup.
        choose(R.id.gender_unlimited);
        choose(R.id.mode_online);
        hall.findViewById(R.id.four_layout).performClick();
        waitForRows(list, "A");
    }

    static String shown(Activity activity, int id) {
        // Searches the whole window from the decor view down, so views outside the content area
        // are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A skill's details as a logged-in user opens them from the hall; waits for the skill's name. */
    SkillDetailsActivity details(String name) throws Exception {
        // Logs in the second account, not the provider, so the page offers follow, chat and dial
        // toward the provider.
        Jobs.login(b, "13800000002", "123456");
        CategoryHallActivity hall = hall();
        RecyclerView list = hall.findViewById(R.id.recycler_view);
        waitForRows(list, name);
        row(list, 1).performClick();
        // Builds the details from the intent the hall sent, so the skill_id it carries is
        // exercised as well.
        SkillDetailsActivity details = Robolectric.buildActivity(SkillDetailsActivity.class, next(hall, "com.garbetix.homelib.view.SkillDetailsActivity")).setup().get();
        Jobs.waitFor(() -> shown(details, R.id.skill_name).equals(name));
        return details;
    }

    static int icon(ImageView view) {
        // The resource id Robolectric recorded for the drawable; it tells the follow and followed
        // icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void skillDetailsShowTheSkillPickASpecAndFollowTheProvider() throws Exception {
        // Two specs; the first, 50/次, is shown by default.
        skill(1, "保洁", 2, "50", "次", "80", "小时");
        SkillDetailsActivity details = details("保洁");
        assertEquals("用户0001", shown(details, R.id.user_my_nickname));
        assertEquals("价格:￥50/次", shown(details, R.id.skill_price));
        assertEquals("服务方式:  线上  上门服务", shown(details, R.id.skill_server));
        assertEquals("服务规格:￥50/次", shown(details, R.id.skill_spec));
        // Opens the spec picker. The item click below picks position 1, the 80/小时 spec.
        details.findViewById(R.id.skill_spec).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("服务规格:￥80/小时", shown(details, R.id.skill_spec));

        ImageView follow = details.findViewById(R.id.attention_btn);
        assertEquals(R.mipmap.guanzhu, icon(follow));
        follow.performClick();
        Jobs.waitFor(() -> icon(follow) == R.mipmap.yiguanzhu);
        // Following adds one follows row, and the second tap removes it again as the icon flips
        // back.
        assertEquals(1, b.table("follows").size());
        follow.performClick();
        Jobs.waitFor(() -> icon(follow) == R.mipmap.guanzhu);
        assertEquals(0, b.table("follows").size());
    }

    @Test
    public void skillDetailsOpenTheChatTheDialerAndTheProvidersDynamics() throws Exception {
        skill(1, "保洁", 2, "50", "次");
        // A dynamic posted by the provider is what makes the dynamics section visible on the
        // details page.
        Jobs.post(b, provider, "api/publish/publish_live", "content", "完工", "images", b.url() + "uploads/1_a.png");
        SkillDetailsActivity details = details("保洁");
        details.findViewById(R.id.skill_chat_btn).performClick();
        // The chat intent carries the provider's id in its targetId query parameter.
        assertEquals("ry1", shadowOf(details).getNextStartedActivity().getData().getQueryParameter("targetId"));
        details.findViewById(R.id.dianhua_zixun).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial.getAction() + " " + dial.getDataString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.skill_dynamic_layout).getVisibility());
        // An ACTION_UP touch on the dynamics list opens the provider's friend page with type 1 and
        // user_id "1".
        details.findViewById(R.id.recycler_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent friend = next(details, "com.garbetix.findlib.view.GoodFriendActivity");
        assertEquals("1 1", friend.getIntExtra("type", 0) + " " + friend.getStringExtra("user_id"));
    }

    @Test
    public void skillDetailsWithAnExpiredSessionLogOut() throws Exception {
        skill(1, "保洁", 2, "50", "次");
        ConstantUtils.userToken = "expired";
        ConstantUtils.isLogin = true;
        // The backend rejects this token. The page toasts 请先登录, clears isLogin and userToken, and
        // finishes.
        SkillDetailsActivity details = Robolectric.buildActivity(SkillDetailsActivity.class, new Intent().putExtra("skill_id", "1")).setup().get();
        Jobs.waitFor(details::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ConstantUtils.isLogin);
        assertEquals("", ConstantUtils.userToken);
    }

    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void moreCommentsListTheSkillsCommentsPaged() throws Exception {
        skill(1, "保洁", 2, "50", "次");
        Jobs.login(b, "13800000002", "123456");
        // Twelve comments by user 2 on skill 1, each createtime one day after the last, so 好评12 is
        // the newest and is shown first.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("skill_id", 1);
            comment.put("user_id", 2);
            comment.put("comment", "好评" + i);
            comment.put("createtime", 1714521600L + i * 86400);
            b.insert("comments", comment);
        }
        SkillDetailsActivity details = Robolectric.buildActivity(SkillDetailsActivity.class, new Intent().putExtra("skill_id", "1")).setup().get();
        Jobs.waitFor(() -> shown(details, R.id.comment_user_comment).equals("好评12"));
        // The commenter's nickname shows masked, not in full.
        assertEquals("用**", shown(details, R.id.comment_user_nickname));
        details.findViewById(R.id.more_pinglun).performClick();
        MoreCommentActivity more = Robolectric.buildActivity(MoreCommentActivity.class, next(details, "com.garbetix.homelib.view.MoreCommentActivity")).setup().get();
        RecyclerView list = more.findViewById(R.id.recycler_view);
        // The first page holds ten comments. Waiting for position 0 to bind makes the text read
        // below valid.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("好评12", text(row(list, 0), R.id.comment_user_comment));
        list.scrollBy(0, 5000);
        // The scroll loads the remaining two comments.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    /** The demand hall, started by its intent, showing these rows of its first category. */
    DemandHallActivity demandHall(String... names) throws Exception {
        // Started without extras; it opens on the first tab, first-level category 1.
        DemandHallActivity hall = Robolectric.buildActivity(DemandHallActivity.class).setup().get();
        waitForRows(hall.findViewById(R.id.recycler_view), names);
        return hall;
    }

    @Test
    public void demandHallListsSortsAndOpensDemands() throws Exception {
        // N1 to N4 are in first-level 1 and N5 in 2, while N6 is moved out of the city. N5 is the
        // fifth demand, so its id is 5.
        need(1, 1, "N1", "100", 2);
        need(1, 1, "N2", "300", 5);
        need(1, 1, "N3", "200", 1);
        need(1, 2, "N4", "50", 1);
        need(2, 4, "N5", "80", 0.5);
        need(1, 1, "N6", "90", 0.5);
        b.find("needs", "name", "N6").put("city", "深圳市");
        Jobs.login(b, "13800000002", "123456");
        // The default order is budget descending: N2 300, N3 200, N1 100. N4 is in typetwo 2 and
        // does not list.
        DemandHallActivity hall = demandHall("N2", "N3", "N1");
        RecyclerView list = hall.findViewById(R.id.recycler_view);
        hall.findViewById(R.id.one_layout).performClick();
        choose(R.id.intelligent_distance);
        waitForRows(list, "N1", "N3", "N2");
        hall.findViewById(R.id.two_layout).performClick();
        choose(R.id.intelligent_sorting);
        waitForRows(list, "N3", "N1");
        ((TabLayout) hall.findViewById(R.id.tl_tab)).getTabAt(1).select();
        // Tab 1, selected just above, is first-level category 2, whose only demand is N5.
        waitForRows(list, "N5");

        row(list, 1).performClick();
        Intent details = next(hall, "com.garbetix.homelib.view.DemandDetailsActivity");
        // The details intent carries the id and the distance as strings with two decimals: 0.5 km
        // gives "0.50".
        assertEquals("5 0.50", details.getStringExtra("needs_id") + " " + details.getStringExtra("distance"));
        // The row's bid button opens the bidding screen directly, without passing through the
        // details.
        row(list, 1).findViewById(R.id.commodity_bidding).performClick();
        assertEquals("5", next(hall, "com.garbetix.homelib.view.BiddingActivity").getStringExtra("needs_id"));
    }

    @Test
    public void demandDetailsShowTheDemandAndContactItsPoster() throws Exception {
        need(1, 1, "搬冰箱", "200", 2);
        Jobs.login(b, "13800000002", "123456");
        DemandHallActivity hall = demandHall("搬冰箱");
        row(hall.findViewById(R.id.recycler_view), 1).performClick();
        DemandDetailsActivity details = Robolectric.buildActivity(DemandDetailsActivity.class, next(hall, "com.garbetix.homelib.view.DemandDetailsActivity")).setup().get();
        Jobs.waitFor(() -> shown(details, R.id.skill_name).equals("搬冰箱"));
        assertEquals("用户0001", shown(details, R.id.user_my_nickname));
        assertEquals("预算:￥200", shown(details, R.id.skill_price));
        assertEquals("距您2.00km", shown(details, R.id.skill_distance));
        // server_ids 2 shows as 上门服务, and gender 0 as 女.
        assertEquals(" 上门服务", shown(details, R.id.show_server_type));
        assertEquals("女", shown(details, R.id.service_gender));
        details.findViewById(R.id.skill_chat_btn).performClick();
        assertEquals("ry1", shadowOf(details).getNextStartedActivity().getData().getQueryParameter("targetId"));
        details.findViewById(R.id.call_phone).performClick();
        assertEquals("tel:13800000001", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.info_bidding_btn).performClick();
        // Only one demand exists, so its id is "1".
        assertEquals("1", next(details, "com.garbetix.homelib.view.BiddingActivity").getStringExtra("needs_id"));
    }

    @Test
    public void bidChecksItsFieldsAndIsStored() throws Exception {
        need(1, 1, "搬冰箱", "200", 2);
        Jobs.login(b, "13800000002", "123456");
        DemandHallActivity hall = demandHall("搬冰箱");
        row(hall.findViewById(R.id.recycler_view), 1).findViewById(R.id.commodity_bidding).performClick();
        BiddingActivity bid = Robolectric.buildActivity(BiddingActivity.class, next(hall, "com.garbetix.homelib.view.BiddingActivity")).setup().get();
        EditText quote = bid.findViewById(R.id.my_baojia);
        View submit = bid.findViewById(R.id.canyujingbiao);
        // The checks run in a fixed order: empty quote, empty advantage, zero quote, then format.
        // Each step fills just enough to reach the next toast.
        submit.performClick();
        assertEquals("报价不能为空", ShadowToast.getTextOfLatestToast());
        quote.setText("0");
        submit.performClick();
        // Quote 0 passes the empty check, but the advantage is checked before zero.
        assertEquals("优势不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bid.findViewById(R.id.my_youshi)).setText("十年经验");
        submit.performClick();
        assertEquals("报价不能为0", ShadowToast.getTextOfLatestToast());
        // A lone dot is neither empty nor zero, so it reaches the format check.
        quote.setText(".");
        submit.performClick();
        assertEquals("报价格式不正确", ShadowToast.getTextOfLatestToast());
        quote.setText("150");
        submit.performClick();
        // A valid bid is posted and the screen finishes. The stored row is keyed by needs_id 1
        // with bidder id 2.
        Jobs.waitFor(bid::isFinishing);
        Map<String, Object> stored = b.find("competes", "needs_id", 1);
        assertEquals("2 150 十年经验", stored.get("user_id") + " " + stored.get("money") + " " + stored.get("goodness"));
    }

    @Test
    public void searchOpensWithItsLayout() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The toolbar id comes from baselib's R, the shared base toolbar this layout includes.
        assertNotNull(search.findViewById(com.garbetix.baselib.R.id.base_toolbar));
        assertNotNull(search.getSupportActionBar());
    }
}
