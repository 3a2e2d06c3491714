package com.garbetix.mylib;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.mylib.view.CheckInBusinessActivity;
import com.garbetix.mylib.view.FollowDetailsActivity;
import com.garbetix.mylib.view.MyFollowActivity;
import com.garbetix.mylib.view.MyPromotionActivity;
import com.garbetix.mylib.view.MyTeamActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile and following, my follows, and my promotion: team, merchants, commission. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp")
public class PeopleTest {

    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        // Toasts are recorded across tests, so resetting here makes getTextOfLatestToast report
        // only this test's toasts.
        ShadowToast.reset();
    }

    @Test
    public void aPostersProfileShowsThemAndTheirPostsAndFollowsThenUnfollows() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        String poster = Jobs.user(b, "13800000002", "123456");
        // A confirm of 1 on the poster's row is what the profile later shows as the verified label
        // asserted below.
        b.find("users", "mobile", "13800000002").put("confirm", 1);
        Jobs.post(b, poster, "api/publish/publish_live", "content", "动态", "images", b.store("a.png", Jobs.PNG));
        // The spec price 50, top_money 100 and sale_money 10 are the numbers the skill row is
        // expected to show, as checked in the assertion on the skill title, reduction and price.
        Jobs.post(b, poster, "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "1", "name", "保洁",
                "spec", "[{\"name\":\"一次\",\"price\":\"50\",\"company\":\"次\"}]", "top_money", "100", "sale_money", "10");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_find_layout).performClick();
        // Idling the main looper lets the tab switch commit its fragment, so
        // findFragmentByTag("find") is not null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = main.getSupportFragmentManager().findFragmentByTag("find").getView().findViewById(R.id.recycler_view);
        // The tapped head is taken from the holder at adapter position 1, so the wait is on that
        // holder being bound rather than only on the list having items.
        Jobs.waitFor(() -> feed.findViewHolderForAdapterPosition(1) != null);
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.find_user_head).performClick();
        // open checks that the started intent targets the profile class and builds the profile
        // with that intent, so its extras reach the profile screen.
        FollowDetailsActivity profile = open(main, FollowDetailsActivity.class);

        Jobs.waitFor(() -> "用户0002".equals(text(profile, R.id.user_my_nickname)));
        assertEquals("已认证 未交保证金", text(profile, R.id.user_real_name) + " " + text(profile, R.id.user_my_bond));
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ViewGroup skills = profile.findViewById(R.id.my_skill);
        assertEquals(1, skills.getChildCount());
        assertEquals("保洁 满100减10 ￥50", text(skills, R.id.skill_title) + " " + text(skills, R.id.skill_full_reduction) + " " + text(skills, R.id.skill_price));
        ImageView follow = profile.findViewById(R.id.attention_btn);
        // getCreatedFromResId tells which mipmap the button shows: guanzhu while not following,
        // yiguanzhu after following.
        assertEquals(R.mipmap.guanzhu, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        // Waiting for the icon to change means the follow round trip has finished before the
        // follows table is counted.
        Jobs.waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.mipmap.yiguanzhu);
        assertEquals(1, b.table("follows").size());
        // A second click on the same button reverses the follow, and the table is empty once the
        // icon is back to guanzhu.
        follow.performClick();
        Jobs.waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.mipmap.guanzhu);
        assertTrue(b.table("follows").isEmpty());

        profile.findViewById(R.id.skill_dynamic_layout).performClick();
        Intent posts = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.garbetix.findlib.view.GoodFriendActivity", posts.getComponent().getClassName());
        // The user id travels as the string "2" and type as the int 1; joining them lets one
        // assertion cover both.
        assertEquals("2 1", posts.getStringExtra("user_id") + " " + posts.getIntExtra("type", 0));
    }

    @Test
    public void myFollowsPageOpenAProfileAndUnfollowingDropsTheRow() throws Exception {
        String me = Jobs.login(b, "13800000001", "123456");
        // For i from 2 to 12 this makes 11 users and follows each one; %02d pads i, so 2 gives
        // "13800000002".
        for (int i = 2; i <= 12; i++) {
            Jobs.register(b, String.format("138000000%02d", i), "123456");
            Jobs.post(b, me, "api/index/attention", "user_id", "" + i, "status", "1");
        }
        MyFollowActivity follows = open(myTab(R.id.my_follow_btn), MyFollowActivity.class);
        RecyclerView list = follows.findViewById(R.id.recycler_view);
        // Only 10 of the 11 follows arrive at first, and the newest one, user 12, sits in row 0.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("用户0012", text(row(list, 0), R.id.user_my_nickname));
        // Scrolling well past the end makes the list load the rest, which brings the count to 11.
        list.scrollBy(0, 5000);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 11);

        list.scrollToPosition(0);
        // findViewHolderForAdapterPosition returns null for positions not laid out, so row 0 is
        // awaited again after scrolling back.
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        row(list, 0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so this reads the
        // profile started by the row tap.
        assertEquals("12", shadowOf(follows).getNextStartedActivity().getStringExtra("user_id"));
        row(list, 0).findViewById(R.id.attention_btn).performClick();
        // Unfollowing drops the row from the list: 10 rows remain and user 11 moves up to row 0,
        // while the backend keeps 10 of the 11 follows.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 10 && "用户0011".equals(text(row(list, 0), R.id.user_my_nickname)));
        assertEquals(10, b.table("follows").size());
    }

    @Test
    public void promotionShowsMyCommissionMyTeamsTwoLevelsAndTheMerchantsIBroughtIn() throws Exception {
        // The login row carries partner 1, the account the promotion screen is opened for.
        Jobs.login(b, "13800000001", "123456", "partner", 1);
        // User 1 shows the code U100001 (asserted below), so user 2 joins under user 1; user 3
        // uses U100002, and the team tab later lists user 3 at the second level.
        String friend = register("13800000002", "U100001");
        register("13800000003", "U100002");
        // identity 1 on user 3 is what places user 3 in the merchant list checked at the end of
        // the test.
        b.find("users", "mobile", "13800000003").put("identity", 1);
        // The friend's session gets money 5000, the same amount partner_pay charges, and the
        // commission asserted below, 500.00, is one tenth of that payment.
        b.sessions.get(friend).put("money", "5000");
        Jobs.post(b, friend, "api/user/partner_apply", "name", "李四", "mobile", "13800000002", "address", "上海", "invite", "U100001");
        Jobs.post(b, friend, "api/user/partner_pay", "price", "5000", "types", "3");
        MyPromotionActivity promotion = open(myTab(R.id.user_my_promotion), MyPromotionActivity.class);
        assertEquals("用户0001 东东号:U100001", text(promotion, R.id.user_my_nickname) + " " + text(promotion, R.id.my_dongdong_number));
        Jobs.waitFor(() -> "佣金：500.00".equals(text(promotion, R.id.yongjin)));

        promotion.findViewById(R.id.my_promoyion_gen).performClick();
        MyTeamActivity team = open(promotion, MyTeamActivity.class);
        TabLayout tabs = team.findViewById(R.id.tl_tab);
        RecyclerView members = team.findViewById(R.id.recycler_view);
        // The tab titles carry the member count in parentheses, and row 0 must be bound before its
        // texts are read.
        Jobs.waitFor(() -> "一级(1)".equals(String.valueOf(tabs.getTabAt(0).getText())) && members.findViewHolderForAdapterPosition(0) != null);
        assertEquals("二级(1)", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("用户0002 已推广1人", text(row(members, 0), R.id.user_my_nickname) + " " + text(row(members, 0), R.id.extension_number));
        tabs.getTabAt(1).select();
        // After selecting the second tab, row 0 is awaited until it shows user 3, because the
        // holder from the first tab may still be bound.
        Jobs.waitFor(() -> members.findViewHolderForAdapterPosition(0) != null && "用户0003".equals(text(row(members, 0), R.id.user_my_nickname)));
        // Second-level rows hide the count of people each member promoted.
        assertEquals(View.INVISIBLE, row(members, 0).findViewById(R.id.extension_number).getVisibility());

        promotion.findViewById(R.id.check_in_business).performClick();
        CheckInBusinessActivity merchants = open(promotion, CheckInBusinessActivity.class);
        RecyclerView shops = merchants.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> shops.findViewHolderForAdapterPosition(0) != null);
        assertEquals("推广人数：1人", text(merchants, R.id.check_in_number));
        assertEquals(1, shops.getAdapter().getItemCount());
        assertEquals("用户0003 已交保证金", text(row(shops, 0), R.id.user_my_nickname) + " " + text(row(shops, 0), R.id.user_my_bond));

        promotion.findViewById(R.id.mingxi).performClick();
        Intent log = shadowOf(promotion).getNextStartedActivity();
        assertEquals("com.garbetix.mylib.view.IncomeDetailsActivity", log.getComponent().getClassName());
        // The income log is opened with type 1.
        assertEquals(1, log.getIntExtra("type", 0));
    }

    @Test
    public void anExpiredSessionClosesTheProfileAndLogsOutOfMyFollows() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        // Overwriting the static token makes the following requests carry a token the backend does
        // not know.
        ConstantUtils.userToken = "expired";
        // The profile is built directly with a user id extra instead of through the feed.
        FollowDetailsActivity profile = Robolectric.buildActivity(FollowDetailsActivity.class, new Intent().putExtra("user_id", "1")).setup().get();
        // With the rejected token the profile finishes itself and shows the log-in-first toast.
        Jobs.waitFor(profile::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        // The follows screen reacts differently: it clears the login flag and the stored token,
        // then finishes.
        Jobs.waitFor(() -> !ConstantUtils.isLogin && follows.isFinishing());
        assertEquals("", ConstantUtils.userToken);
    }

    /** Registers through an invite link (it posts the inviter's code with the form) and logs in: the token. */
    private String register(String mobile, String invite) throws Exception {
        // Asking for a register code first gives Jobs.sms a code for this mobile to pass as the
        // captcha.
        RetrofitClient.getInstance().getApi().getVerificationCode(mobile, "register").blockingFirst();
        Jobs.post(b, "", "api/user/register", "mobile", mobile, "captcha", Jobs.sms(b, mobile), "password", "123456", "invite", invite);
        // The regex keeps only the capture group, so a body containing "token":"abc" becomes abc;
        // a body without a token field comes back unchanged.
        return Jobs.post(b, "", "api/user/login", "mobile", mobile, "password", "123456", "jpush", "").replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }

    /** Taps the entry on the my tab: the main screen, which starts its screen. */
    static MainActivity myTab(int entry) {
        // Each call builds a fresh MainActivity, so the screen opened from it loads the backend
        // state as it is at that moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my_layout).performClick();
        // Idling lets the fragment for the my tab attach before its view is looked up by the tag
        // "my".
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is returned rather than the fragment view, because the screen the entry
        // starts is recorded on the activity's shadow.
        main.getSupportFragmentManager().findFragmentByTag("my").getView().findViewById(entry).performClick();
        return main;
    }

    /** The screen the activity started last, opened with its intent. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes one started intent; if nothing was started it returns
        // null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static View row(RecyclerView list, int position) {
        // Throws if the position is not bound, which is why callers wait on
        // findViewHolderForAdapterPosition first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
