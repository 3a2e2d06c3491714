/*
 * Tests the task centre screen against the Backend from Jobs.backend(). Each test logs in a user
 * with fields such as confirm, then either performs actions in the app or sets records directly in
 * the backend. The screen's *_status views are waited on until they read 待领取, 待完成 or 已领取. Claims
 * are made by tapping a task's status or price view, and each result is checked through the toast,
 * the new status text and the golden value in the backend session.
 */
package com.garbetix.shoppingmalllib;

import android.os.Looper;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.shoppingmalllib.view.TaskCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task centre: each task's state for the user, claiming its coins, and the verification gate. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Created for each test in setUp; tests read its sessions and tables after a claim.
     */
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ShadowToast.reset();
    }

    @Test
    public void aTaskDoneInTheAppIsClaimedFromTheTaskCentre() throws Exception {
        // With confirm 1 claims are accepted; the last test shows a user without it being sent to
        // AuthenticationActivity.
        String token = Jobs.login(b, "13800000001", "123456", "confirm", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The share menu item records one common_share row, which completes the daily share task.
        shadowOf(main).clickMenuItem(R.id.menu_share_btn);
        Jobs.waitFor(() -> b.table("common_share").size() == 1);
        main.findViewById(R.id.main_my_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The task centre is reached from the my tab, the way a user gets there.
        main.getSupportFragmentManager().findFragmentByTag("my").getView().findViewById(R.id.user_my_task_center).performClick();
        TaskCoreActivity tasks = MallTest.open(main, TaskCoreActivity.class);
        Jobs.waitFor(() -> text(tasks, R.id.day_share_status).equals("待领取"));
        assertEquals("日常分享 +30", text(tasks, R.id.day_share_price));
        // Nothing was published, so day_live is still 待完成.
        assertEquals("待完成", text(tasks, R.id.day_live_status));

        tasks.findViewById(R.id.day_share_status).performClick();
        Jobs.waitFor(() -> text(tasks, R.id.day_share_status).equals("已领取"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The claim adds 30, matching the +30 shown in the price text.
        assertEquals(30, b.sessions.get(token).get("golden"));
    }

    @Test
    public void statesFollowWhatTheUserAndInvitedFriendsDid() throws Exception {
        String token = Jobs.login(b, "13800000001", "123456", "confirm", 1, "avatar", "head.png");
        // The published live, plus a second user whose pid is this user's id and who has wx_open,
        // complete some of the tasks.
        Jobs.post(b, token, "api/publish/publish_live", "content", "今天开工");
        Jobs.user(b, "13800000002", "123456");
        b.find("users", "mobile", "13800000002").put("pid", b.sessions.get(token).get("id"));
        b.find("users", "mobile", "13800000002").put("wx_open", "wx2");
        TaskCoreActivity tasks = Robolectric.buildActivity(TaskCoreActivity.class).setup().get();
        // The screen loads asynchronously; user_complete reaching 待领取 shows that it has loaded.
        Jobs.waitFor(() -> text(tasks, R.id.user_complete_status).equals("待领取"));
        String[] ids = {"user_confirm", "user_wx", "user_skill", "day_sign", "day_live", "day_buy", "invite_download", "invite_complete", "invite_wx", "invite_skill"};
        // For example, day_live reads 待领取 because of the publish and invite_wx because of the
        // friend's wx_open, while day_buy and invite_skill were never done.
        String[] states = {"待领取", "待完成", "待完成", "待领取", "待领取", "待完成", "待领取", "待完成", "待领取", "待完成"};
        for (int i = 0; i < ids.length; i++) {
            // Each view is looked up by a name such as day_sign_status, and the name is used as
            // the assert message so a failure shows which task.
            int id = tasks.getResources().getIdentifier(ids[i] + "_status", "id", tasks.getPackageName());
            assertEquals(ids[i], states[i], text(tasks, id));
        }
    }

    @Test
    public void aClaimIsRefusedUntilDoneAndOnceClaimed() throws Exception {
        String token = Jobs.login(b, "13800000001", "123456", "confirm", 1);
        TaskCoreActivity tasks = Robolectric.buildActivity(TaskCoreActivity.class).setup().get();
        Jobs.waitFor(() -> text(tasks, R.id.user_wx_status).equals("待完成"));
        // Tapping the price of an unfinished task is refused with 任务未完成.
        tasks.findViewById(R.id.user_wx_price).performClick();
        Jobs.waitFor(() -> "任务未完成".equals(ShadowToast.getTextOfLatestToast()));
        tasks.findViewById(R.id.day_sign_status).performClick();
        Jobs.waitFor(() -> text(tasks, R.id.day_sign_status).equals("已领取"));
        // A second claim of the same task is refused, so golden stays at the single day_sign
        // reward of 5.
        tasks.findViewById(R.id.day_sign_status).performClick();
        Jobs.waitFor(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, b.sessions.get(token).get("golden"));
    }

    @Test
    public void anUnverifiedUserIsSentToVerification() throws Exception {
        // Logged in without confirm, so the user counts as unverified.
        Jobs.login(b, "13800000001", "123456");
        TaskCoreActivity tasks = Robolectric.buildActivity(TaskCoreActivity.class).setup().get();
        Jobs.waitFor(() -> text(tasks, R.id.day_sign_status).equals("待领取"));
        tasks.findViewById(R.id.day_sign_status).performClick();
        // The claim starts the verification screen instead of claiming.
        assertEquals("com.garbetix.mylib.view.AuthenticationActivity", shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // After the main looper has been idled, still no claim has been recorded.
        assertTrue(b.table("task_claims").isEmpty());
    }

    private static String text(TaskCoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
