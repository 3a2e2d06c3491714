/*
 * Exercises MainActivity's home feed, tabs, city picker, publish gate, safety sheet, toolbar menu
 * and update check under Robolectric. Each test gets a fresh backend in setUp, which tearDown
 * stops. setUp also resets the static state the screen reads: the fake location, the ConstantUtils
 * city and coordinates, and the recorded OnekeyShare shares. Tests seed the backend through Jobs
 * or the publish helper before building the activity, then wait with Jobs.waitFor for the
 * asynchronous load. They read the screen through sections and texts, which walk the view tree,
 * while tab, icon, pick and publish(main, choice) wrap repeated click-and-check steps.
 */
package com.garbetix.mmsm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.findlib.view.FindMainFragment;
import com.garbetix.homelib.view.HomeMainFragment;
import com.garbetix.mylib.view.MyMainFragment;

import cn.sharesdk.onekeyshare.OnekeyShare;

import io.rong.imkit.fragment.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, from MainActivity as the welcome screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A fixed fix at latitude 31.23, longitude 121.47. Tests assign it to
     * AMapLocationClient.position when locating should succeed; homeLoadsWhenLocationFails leaves
     * the null set in setUp.
     */
    private static final AMapLocation SHANGHAI = new AMapLocation("上海市", "上海市黄浦区人民大道200号", 31.23, 121.47);
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        AMapLocationClient.position = null;
        // The chained assignment sets all three fields to the empty string.
        ConstantUtils.currentCity = ConstantUtils.currentLat = ConstantUtils.currentLon = "";
        OnekeyShare.shown.clear();
    }

    @After
    public void tearDown() {
        // Stops the backend created in setUp after every test, pass or fail.
        b.stop();
    }

    @Test
    public void homeLoadsForTheLocatedCity() throws Exception {
        String token = Jobs.user(b, "13800000001", "123456");
        // Two skills in different cities and first-level types, 1 in Shanghai and 2 in Beijing, so
        // the city filter is visible in the sections.
        publish(token, "日常保洁上门", "1", "上海市", "31.2", "121.4");
        publish(token, "空调清洗", "2", "北京市", "39.9", "116.4");
        AMapLocationClient.position = SHANGHAI;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.waitFor(() -> sections(main).size() == 2);
        assertEquals("上海市", ((TextView) main.findViewById(R.id.main_top_tips)).getText().toString());
        // The latitude is copied from the fix as the string "31.23".
        assertEquals("31.23", ConstantUtils.currentLat);
        // The banner's first child is a ViewPager whose adapter must hold three pages.
        assertEquals(3, ((android.support.v4.view.ViewPager) ((ViewGroup) main.findViewById(R.id.main_home_top_banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("[家政保洁, 家电维修, 搬家服务, 母婴护理, 开锁换锁]", texts(main.findViewById(R.id.home_menu_layout)).toString());
        // Only the Shanghai skill's type 1 section follows the hot-services one, because the
        // Beijing skill is filtered out by city.
        assertEquals("[热门服务, 家政保洁]", sections(main).toString());
        List<String> shown = texts(main.findViewById(R.id.content_layout));
        // From (31.23, 121.47) to (31.2, 121.4) is about 3.3 km north-south and 6.7 km east-west,
        // roughly 7.4 km in all, shown as "7.4km".
        assertTrue(shown.contains("日常保洁上门") && shown.contains("7.4km") && !shown.contains("空调清洗"));
    }

    @Test
    public void homeLoadsWhenLocationFails() throws Exception {
        String token = Jobs.user(b, "13800000001", "123456");
        publish(token, "日常保洁上门", "1", "上海市", "31.2", "121.4");
        publish(token, "空调清洗", "2", "北京市", "39.9", "116.4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a fix the city stays empty and both skills show, so the type 2 section makes
        // three sections.
        Jobs.waitFor(() -> sections(main).size() == 3);
        assertEquals("", ((TextView) main.findViewById(R.id.main_top_tips)).getText().toString());
        assertEquals("[热门服务, 家政保洁, 家电维修]", sections(main).toString());
        assertTrue(texts(main.findViewById(R.id.content_layout)).contains("空调清洗"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h3000dp")
    public void latestDemandsShowAndOpenTheDemandHall() throws Exception {
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With an empty backend, the test waits for the menu to appear and then checks that no
        // latest-demand row exists.
        Jobs.waitFor(() -> empty.findViewById(R.id.home_menu_layout).getVisibility() == View.VISIBLE);
        assertNull(empty.findViewById(R.id.needs_one_tips));
        String token = Jobs.login(b, "13800000002", "123456");
        // Each row is a demand name and its budget: 100, 300 and 200.
        String[][] needs = {{"擦玻璃", "100"}, {"修空调", "300"}, {"搬冰箱", "200"}};
        for (String[] need : needs) {
            Jobs.post(b, token, "api/publish/publish_needs", "typeone_id", "1", "typetwo_id", "1", "name", need[0], "mobile", "13800000002",
                    "city", "上海市", "address", "人民路2号", "lat", "31.2", "lon", "121.4", "servertime", "2024-05-01 9:00", "server_ids", "2",
                    "age", "30", "images", "", "gender", "0", "budget", need[1], "describe", "要快");
        }
        AMapLocationClient.position = SHANGHAI;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.waitFor(() -> main.findViewById(R.id.needs_three_tips) != null);
        // Each row reads as the poster's default name, 用户0002, plus the demand name; containsAll
        // checks presence only, not order.
        assertTrue(texts(main.findViewById(R.id.content_layout)).containsAll(java.util.Arrays.asList(
                "用户0002 发布了 搬冰箱 需求", "用户0002 发布了 修空调 需求", "用户0002 发布了 擦玻璃 需求")));
        ((View) main.findViewById(R.id.one_needs).getParent()).performClick();
        Intent hall = shadowOf(main).getNextStartedActivity();
        assertEquals("com.garbetix.homelib.view.DemandHallActivity", hall.getComponent().getClassName());
        com.garbetix.homelib.view.DemandHallActivity list = Robolectric.buildActivity(com.garbetix.homelib.view.DemandHallActivity.class, hall).setup().get();
        // The names are passed in descending order of their budgets: 300, 200, 100.
        com.garbetix.homelib.HallTest.waitForRows(list.findViewById(R.id.recycler_view), "修空调", "搬冰箱", "擦玻璃");
    }

    @Test
    public void tabsShowTheirFragmentsAndChatNeedsLogin() throws Exception {
        // The controller is kept so that the screen can be recreated at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Logged out, the chat tab opens the login screen and its icon stays unchecked.
        main.findViewById(R.id.main_chat_layout).performClick();
        assertEquals("com.garbetix.loginlib.view.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.main_chat_image, icon(main, R.id.main_chat_image));

        // Logging in after the screen is built works because each tap reads the login state when
        // it is made.
        Jobs.login(b, "13800000001", "123456");
        tab(main, R.id.main_find_layout, "find", FindMainFragment.class, R.id.main_find_image, R.mipmap.main_find_image_checked, "发现");
        tab(main, R.id.main_chat_layout, "chat", ConversationListFragment.class, R.id.main_chat_image, R.mipmap.main_chat_checked_image, "秘聊");
        // The safety-centre button shows on the chat tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.anquanzhongxin).getVisibility());
        tab(main, R.id.main_my_layout, "my", MyMainFragment.class, R.id.main_my_image, R.mipmap.main_my_checked_image, "我的");
        // Switching to "my" puts the find tab's icon back to unchecked.
        assertEquals(R.mipmap.main_find_image, icon(main, R.id.main_find_image));
        main.findViewById(R.id.main_home_layout).performClick();
        // Idling the main looper lets the fragment transaction commit before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("my").isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_home_toolbar_layout).getVisibility());

        // Recreated, as on rotation, it keeps the restored fragments: one home, shown alone.
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Counting HomeMainFragment instances catches a second home added on top of the one
        // restored by the fragment manager.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeMainFragment).count());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("my").isVisible());
    }

    @Test
    public void pickedCityReloadsTheHome() throws Exception {
        String token = Jobs.login(b, "13800000001", "123456");
        publish(token, "日常保洁上门", "1", "上海市", "31.2", "121.4");
        publish(token, "深圳开锁", "5", "深圳市", "22.5", "114.1");
        AMapLocationClient.position = SHANGHAI;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.waitFor(() -> sections(main).contains("家政保洁"));
        // Tapping the city label opens a dialog whose content's first child is the picker list.
        main.findViewById(R.id.main_top_tips).performClick();
        ListView picker = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // A province and then a city are picked from the same list, whose items change after the
        // first pick.
        pick(picker, "广东省");
        pick(picker, "深圳市");
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.main_top_tips)).getText().toString());
        assertEquals("深圳市", ConstantUtils.currentCity);
        // The Shenzhen skill's type 5 section appears, and the Shanghai skill disappears.
        Jobs.waitFor(() -> sections(main).contains("开锁换锁"));
        assertEquals("[热门服务, 开锁换锁]", sections(main).toString());
        assertFalse(texts(main.findViewById(R.id.content_layout)).contains("日常保洁上门"));
    }

    @Test
    public void searchOpensTheCategoryTree() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.login(b, "13800000001", "123456");
        main.findViewById(R.id.main_home_search_btn).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("com.garbetix.classificationlib.view.ClassificationsActivity", search.getComponent().getClassName());
        // The category tree is opened with the extra "type" set to 0.
        assertEquals(0, search.getIntExtra("type", -1));
    }

    @Test
    public void publishIsGatedByLoginAndTheUsersStatus() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, both publishing and search lead to the login screen.
        main.findViewById(R.id.main_release_layout).performClick();
        assertEquals("com.garbetix.loginlib.view.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_home_search_btn).performClick();
        assertEquals("com.garbetix.loginlib.view.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Jobs.login(b, "13800000001", "123456");
        // The skill choice opens the bond payment screen. The demand choice opens nothing and
        // shows a dialog saying the user is not yet verified.
        assertEquals("com.garbetix.mylib.view.PayBondActivity", publish(main, R.id.publishing_skills_btn));
        assertNull(publish(main, R.id.release_demand_btn));
        android.support.v7.app.AlertDialog notVerified = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未实名认证", ((TextView) notVerified.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button leads to the verification screen.
        notVerified.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.garbetix.mylib.view.AuthenticationActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Editing the stored user row to identity 1, confirm 2 changes the gate, because the check
        // reads that row at tap time.
        UserinfoBean user = LitePal.findAll(UserinfoBean.class).get(0);
        user.setIdentity(1);
        user.setConfirm(2);
        user.save();
        assertNull(publish(main, R.id.publishing_skills_btn));
        // Now the skill choice opens nothing and shows the under-review message instead.
        assertEquals("审核中，请耐心等待", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void safetySheetDialsAndReportsTheLocation() throws Exception {
        String token = Jobs.login(b, "13800000001", "123456");
        AMapLocationClient.position = SHANGHAI;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.main_my_layout).performClick();
        main.findViewById(R.id.anquanzhongxin).performClick();
        // The alarm button dials 110 and also posts the device's fix to share_address with types
        // "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.baojing_btn).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        Jobs.waitFor(() -> b.table("share_address").size() == 1);
        Map<String, Object> alarm = b.table("share_address").get(0);
        assertEquals("1", alarm.get("types"));
        assertEquals("上海市黄浦区人民大道200号", alarm.get("address"));
        assertEquals("31.23", alarm.get("lat"));
        // The stored row names the logged-in session's user.
        assertEquals(b.sessions.get(token).get("id"), alarm.get("user_id"));

        main.findViewById(R.id.anquanzhongxin).performClick();
        // Location sharing posts a second row with types "2" and shares a link to WeChat.
        ShadowDialog.getLatestDialog().findViewById(R.id.weizhi_share).performClick();
        Jobs.waitFor(() -> b.table("share_address").size() == 2);
        assertEquals("2", b.table("share_address").get(1).get("types"));
        Uri link = Uri.parse(String.valueOf(OnekeyShare.shown.get(0).get("Wechat").get("url")));
        // clearQuery strips the parameters so that the base link can be compared apart from the
        // address and mobile carried in its query.
        assertEquals("http://www.home-service.example/index/index/share", link.buildUpon().clearQuery().toString());
        assertEquals("上海市黄浦区人民大道200号", link.getQueryParameter("address"));
        assertEquals("13800000001", link.getQueryParameter("mobile"));

        // A share still locating when the screen closes is dropped with it.
        main.findViewById(R.id.anquanzhongxin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weizhi_share).performClick();
        // Destroying the screen before the looper runs drops the pending share, so
        // OnekeyShare.shown stays at the one earlier share.
        screen.destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, OnekeyShare.shown.size());
    }

    @Test
    public void toolbarMenuInvitesFriendsOrOpensSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my_layout).performClick();
        // On the "my" tab the menu item leads to login when logged out and to settings when logged
        // in.
        shadowOf(main).clickMenuItem(R.id.menu_share_btn);
        assertEquals("com.garbetix.loginlib.view.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Jobs.login(b, "13800000001", "123456");
        shadowOf(main).clickMenuItem(R.id.menu_share_btn);
        assertEquals("com.garbetix.mylib.view.SettingActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_home_layout).performClick();
        // On the home tab the same item shares a register link carrying the user's code from the
        // stored row, both as the WeChat url and as the QQ titleUrl.
        shadowOf(main).clickMenuItem(R.id.menu_share_btn);
        String link = "http://www.home-service.example/index/index/register?user_code=" + LitePal.findAll(UserinfoBean.class).get(0).getCode();
        assertEquals(link, OnekeyShare.shown.get(0).get("Wechat").get("url"));
        assertEquals(link, OnekeyShare.shown.get(0).get("QQ").get("titleUrl"));
        // The share is also recorded in the backend's common_share table.
        Jobs.waitFor(() -> b.table("common_share").size() == 1);
    }

    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception {
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.waitFor(() -> current.findViewById(R.id.home_menu_layout).getVisibility() == View.VISIBLE);
        // The backend's initial version row brings no update dialog.
        assertNull(updateDialog());

        // Raising newversion to "2" makes a newly built screen show the dialog with the row's
        // content as its message.
        b.table("app_version").get(0).put("newversion", "2");
        Robolectric.buildActivity(MainActivity.class).setup();
        Jobs.waitFor(() -> updateDialog() != null);
        assertEquals(b.table("app_version").get(0).get("content"), shadowOf(updateDialog()).getMessage().toString());
    }

    private static AlertDialog updateDialog() {
        // Scans every shown dialog and returns the first one titled 发现新版本, or null if there is
        // none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) return (AlertDialog) dialog;
        }
        return null;
    }

    private void publish(String token, String name, String typeone, String city, String lat, String lon) throws Exception {
        // typetwo_id is fixed to 1, with an empty spec and no images, so only type, city and
        // position vary between skills.
        Jobs.post(b, token, "api/publish/publish_skill", "typeone_id", typeone, "typetwo_id", "1", "name", name, "spec", "[]",
                "city", city, "lat", lat, "lon", lon, "main_images", "");
    }

    /** Opens the publish dialog, taps a choice and returns the screen it opened (null if none). */
    private String publish(MainActivity main, int choice) {
        main.findViewById(R.id.main_release_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        // Any choice closes the publish dialog, whether or not it opens a screen.
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void tab(MainActivity main, int tab, String tag, Class<? extends Fragment> type, int image, int checked, String title) {
        // Taps the tab, commits its fragment, then checks that the tagged fragment shows while
        // home is hidden, and checks the icon and title.
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(type.isInstance(shown) && shown.isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        assertEquals(checked, icon(main, image));
        assertEquals(title, ((TextView) main.findViewById(R.id.content_title)).getText().toString());
    }

    private static int icon(MainActivity main, int image) {
        // The shadow reports the resource id the icon's drawable was created from, so checked and
        // unchecked icons can be told apart.
        return shadowOf(((ImageView) main.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared as strings, and every matching position is clicked.
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
    }

    /** The titles of the home's sections. */
    private static List<String> sections(MainActivity main) {
        List<String> titles = new ArrayList<>();
        ViewGroup content = main.findViewById(R.id.content_layout);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Children without a section title view are skipped.
            TextView title = content.getChildAt(i).findViewById(R.id.home_tips_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The non-empty texts shown in a view and its children. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Invisible or gone views are skipped along with everything under them.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Any non-empty TextView counts, buttons included, and its text comes before its
        // children's.
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
