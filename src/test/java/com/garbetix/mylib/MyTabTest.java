/*
 * Checks MainActivity's tabs: what the my tab shows to a logged-in and a logged-out user, which
 * screen each entry starts, how the partner entry reacts to the user's row in the backend's
 * partners table, and the chat screens reached from the my tab, a skill page and the chat tab.
 * myTab taps the tab, drains the main looper and returns the view of the fragment tagged "my".
 * chat asserts that the package manager resolves an IM intent to ChatMsgActivity before building
 * it. Started intents are read back with getNextStartedActivity, so each assertion consumes the
 * intent produced by the click just before it.
 */
package com.garbetix.mylib;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.chatlib.view.ChatMsgActivity;
import com.garbetix.homelib.view.SkillDetailsActivity;
import com.garbetix.mmsm.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab: the stored user, its entries, the partner entry and customer service; the chat tab. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Set in setUp from Jobs.backend(); tests log users in and seed rows through it.
     */
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        // Clears earlier toasts so the partner test's waits only match toasts from this test.
        ShadowToast.reset();
    }

    @Test
    public void myTabShowsTheUserAndOpensEachEntrysScreen() throws Exception {
        // The extra fields identity 1, partner 1 and a stored avatar turn on the partner title,
        // the business and promotion entries and the VIP badge.
        Jobs.login(b, "13800000001", "123456", "identity", 1, "partner", 1, "avatar", b.store("head.png", Jobs.PNG));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = myTab(main);
        // The expected nickname ends with the mobile's last four digits, 0001.
        assertEquals("用户0001", text(my, R.id.user_my_nickname));
        assertEquals("东东号:U100001", text(my, R.id.my_dongdong_number));
        assertEquals("梦想合伙人(第一期)", text(my, R.id.mengxiang));
        for (int id : new int[]{R.id.my_information, R.id.shangjiazhongxin, R.id.user_my_promotion, R.id.vip_biaoshi}) {
            assertEquals(View.VISIBLE, my.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, my.findViewById(R.id.no_login_view).getVisibility());
        ImageView head = my.findViewById(R.id.user_my_head);
        // Waits until the avatar is no longer the logged-out placeholder, meaning the stored image
        // has loaded.
        Jobs.waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.no_login_head_image);

        // Insertion order matches click order, so each getNextStartedActivity is paired with the
        // click just made.
        Map<Integer, String> screens = new LinkedHashMap<>();
        screens.put(R.id.user_my_wallet, "mylib.view.AccountActivity");
        screens.put(R.id.user_my_task_center, "shoppingmalllib.view.TaskCoreActivity");
        screens.put(R.id.user_my_order_management, "mmsm.OrderListActivity");
        screens.put(R.id.user_my_release_management, "mylib.view.ReleaseActivity");
        screens.put(R.id.user_my_promotion, "mylib.view.MyPromotionActivity");
        screens.put(R.id.see_personal_data, "mylib.view.PersonalDataActivity");
        screens.put(R.id.shangjiazhongxin, "mmsm.BusinessCenterActivity");
        screens.put(R.id.my_qr_code, "mylib.view.TwoCodeActivity");
        screens.put(R.id.my_follow_btn, "mylib.view.MyFollowActivity");
        for (Map.Entry<Integer, String> entry : screens.entrySet()) {
            my.findViewById(entry.getKey()).performClick();
            // The map holds class names without the package prefix, which is added here.
            assertEquals("com.garbetix." + entry.getValue(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedOutEveryEntryOpensLogin() throws Exception {
        // No login call, so the tab shows the logged-out view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = myTab(main);
        assertEquals(View.VISIBLE, my.findViewById(R.id.no_login_view).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.my_information).getVisibility());
        // Unlike the logged-in test, this list also covers the partner and customer-service
        // entries; every one must lead to login.
        for (int id : new int[]{R.id.user_my_wallet, R.id.user_my_task_center, R.id.user_my_order_management, R.id.user_my_release_management,
                R.id.user_my_promotion, R.id.user_my_partner, R.id.see_personal_data, R.id.shangjiazhongxin, R.id.my_qr_code, R.id.my_follow_btn, R.id.kefu}) {
            my.findViewById(id).performClick();
            assertEquals("com.garbetix.loginlib.view.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void partnerEntryFollowsTheApplicationStatus() throws Exception {
        // The token is kept so the user's id can be read from the backend's sessions.
        String token = Jobs.login(b, "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View partner = myTab(main).findViewById(R.id.user_my_partner);
        partner.performClick();
        // With no partners row for the user, the click must open the application form.
        Jobs.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.garbetix.mylib.view.GeneralPartnerActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> application = new LinkedHashMap<>();
        // The application row is linked to the logged-in user through the id stored for this
        // session.
        application.put("user_id", b.sessions.get(token).get("id"));
        // Status "1" must produce the under-review toast and start no screen.
        application.put("status", "1");
        b.insert("partners", application);
        partner.performClick();
        Jobs.waitFor(() -> "审核中".equals(ShadowToast.getTextOfLatestToast()));
        // The status is changed on the map passed to insert, with no further insert call.
        application.put("status", "2");
        partner.performClick();
        Jobs.waitFor(() -> "您已成为梦想合伙人，无需再次申请".equals(ShadowToast.getTextOfLatestToast()));
        // Status "3" leads back to the application form, as when no row exists.
        application.put("status", "3");
        partner.performClick();
        Jobs.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.garbetix.mylib.view.GeneralPartnerActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerServiceAndAPartnersChatFromTheTabs() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        String provider = Jobs.user(b, "13800000002", "123456");
        // User 2 publishes a skill, which becomes skill 1 and gives a partner to chat with.
        Jobs.post(b, provider, "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "1", "name", "保洁", "spec", "[]", "lat", "31.2", "lon", "121.4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myTab(main).findViewById(R.id.kefu).performClick();
        ChatMsgActivity service = chat(shadowOf(main).getNextStartedActivity());
        assertEquals("客服", ((TextView) service.findViewById(R.id.content_title)).getText().toString());
        // The customer-service chat keeps its input bar.
        assertEquals(View.VISIBLE, service.findViewById(R.id.rc_extension).getVisibility());
        service.findViewById(R.id.rc_portrait).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the portrait in the customer-service chat starts no screen.
        assertNull(shadowOf(service).getNextStartedActivity());

        SkillDetailsActivity details = Robolectric.buildActivity(SkillDetailsActivity.class, new Intent().putExtra("skill_id", "1")).setup().get();
        Jobs.waitFor(() -> "保洁".equals(((TextView) details.findViewById(R.id.skill_name)).getText().toString()));
        details.findViewById(R.id.skill_chat_btn).performClick();
        // The skill's chat button builds a conversation intent whose data carries targetId "ry2".
        assertEquals("ry2", shadowOf(details).getNextStartedActivity().getData().getQueryParameter("targetId"));
        main.findViewById(R.id.main_chat_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chat tab's fragment view is the conversation list itself.
        ListView conversations = (ListView) main.getSupportFragmentManager().findFragmentByTag("chat").getView();
        // The list shows the provider's conversation first, then customer service.
        assertEquals("用户0002 客服", conversations.getItemAtPosition(0) + " " + conversations.getItemAtPosition(1));
        conversations.performItemClick(null, 0, 0);
        ChatMsgActivity partner = chat(shadowOf(main).getNextStartedActivity());
        partner.findViewById(R.id.rc_portrait).performClick();
        Jobs.waitFor(() -> shadowOf(partner).peekNextStartedActivity() != null);
        Intent profile = shadowOf(partner).getNextStartedActivity();
        assertEquals("com.garbetix.mylib.view.FollowDetailsActivity", profile.getComponent().getClassName());
        // The partner's portrait opens their profile with user_id "2", the provider's id.
        assertEquals("2", profile.getStringExtra("user_id"));

        // A system notice has no input bar.
        ChatMsgActivity notice = chat(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rong://com.garbetix.mmsm/conversation/system?targetId=10&title=通知")));
        assertEquals(View.GONE, notice.findViewById(R.id.rc_extension).getVisibility());
    }

    /** Opens the conversation screen the IM kit's intent resolves to. */
    private static ChatMsgActivity chat(Intent intent) {
        // Resolving through the package manager checks that the IM intent is routed to
        // ChatMsgActivity in the manifest before the activity is built.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ChatMsgActivity.class.getName(), screen.activityInfo.name);
        return Robolectric.buildActivity(ChatMsgActivity.class, intent).setup().get();
    }

    /** Taps the my tab: its fragment's view. */
    private static View myTab(MainActivity main) {
        main.findViewById(R.id.main_my_layout).performClick();
        // Runs the pending fragment switch so the fragment tagged "my" exists and has a view.
        shadowOf(Looper.getMainLooper()).idle();
        View my = main.getSupportFragmentManager().findFragmentByTag("my").getView();
        // Fails if the tap built the fragment without showing it.
        assertTrue(my.isShown());
        return my;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
