/*
 * Robolectric tests of the release screen in two tabs. The first tab lists my skills with their
 * review status, opens one for editing, and deletes one through the row's swipe-menu view and a
 * confirm dialog. The add menu branches on the merchant and verification values cached in the
 * local UserinfoBean; cached rewrites them between clicks without rebuilding the activity. The
 * second tab lists my posts under a cover and a year row, deletes a post, uploads a new cover, and
 * starts publishing from the camera button. The screen is opened through PeopleTest's myTab and
 * open helpers, and rows are read with its row and text.
 */
package com.garbetix.mylib;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.Conts;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.mylib.view.ReleaseActivity;
import com.yancy.gallerypick.config.GalleryPick;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garbetix.mylib.PeopleTest.myTab;
import static com.garbetix.mylib.PeopleTest.open;
import static com.garbetix.mylib.PeopleTest.row;
import static com.garbetix.mylib.PeopleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Release management: my skills and my posts, deleting them, the posts' cover, the add menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp")
public class ReleaseTest {

    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        // Toasts are recorded across tests, so resetting here makes getTextOfLatestToast report
        // only this test's toasts.
        ShadowToast.reset();
    }

    @Test
    public void mySkillsWithTheirStatusOpenForEditingAndDeleteByTheSwipeMenu() throws Exception {
        // The login makes the user a merchant (identity 1) who is verified (confirm 1).
        String me = Jobs.login(b, "13800000001", "123456", "identity", 1, "confirm", 1);
        Jobs.post(b, me, "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "1", "name", "保洁", "spec", "[]");
        Jobs.post(b, me, "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "1", "name", "维修", "spec", "[]");
        // Only 维修 is set to status "0", which the list shows as pending review; the other skill
        // keeps the reviewed status.
        b.find("skills", "name", "维修").put("status", "0");
        ReleaseActivity release = open(myTab(R.id.user_my_release_management), ReleaseActivity.class);
        RecyclerView list = release.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // The skill posted second is listed first.
        assertEquals("维修 待审核", text(row(list, 0), R.id.skill_title) + " " + text(row(list, 0), R.id.to_examine_result));
        assertEquals("保洁 已审核", text(row(list, 1), R.id.skill_title) + " " + text(row(list, 1), R.id.to_examine_result));

        row(list, 1).findViewById(R.id.content).performClick();
        Intent details = shadowOf(release).getNextStartedActivity();
        assertEquals("com.garbetix.homelib.view.SkillDetailsActivity", details.getComponent().getClassName());
        // The details screen gets skill id "1" and the editable flag, compared as a single joined
        // string.
        assertEquals("1 " + Conts.IS_CAN_EDITOR, details.getStringExtra("skill_id") + " " + details.getIntExtra(Conts.KEY_IS_CAN_EDITOR, 0));

        // The row's right view is the delete action of its swipe menu; deletion waits for the
        // positive button of the confirm dialog.
        row(list, 0).findViewById(R.id.right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete, only the other skill remains in row 0 and in the backend table.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null
                && "保洁".equals(text(row(list, 0), R.id.skill_title)));
        assertEquals(1, b.table("skills").size());
    }

    @Test
    public void addMenuPublishesASkillOnlyAsAVerifiedMerchant() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        // With the user cached at login, add opens the bond payment screen.
        shadowOf(release).clickMenuItem(R.id.add_to_btn);
        assertEquals("com.garbetix.mylib.view.PayBondActivity", shadowOf(release).getNextStartedActivity().getComponent().getClassName());

        cached(1, 0);
        shadowOf(release).clickMenuItem(R.id.add_to_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen starts only after the dialog click is handled; peekNextStartedActivity waits
        // for it without consuming the intent that the next line reads.
        Jobs.waitFor(() -> shadowOf(release).peekNextStartedActivity() != null);
        assertEquals("com.garbetix.mylib.view.AuthenticationActivity", shadowOf(release).getNextStartedActivity().getComponent().getClassName());
        // confirm 2 stops at a dialog whose message asks the user to wait for review.
        cached(1, 2);
        shadowOf(release).clickMenuItem(R.id.add_to_btn);
        assertEquals("审核中，请耐心等待", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Only identity 1 together with confirm 1 reaches the skill publishing screen.
        cached(1, 1);
        shadowOf(release).clickMenuItem(R.id.add_to_btn);
        assertEquals("com.garbetix.classificationlib.view.PublishingSkillsActivity", shadowOf(release).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myPostsUnderTheCoverDeleteOneChangeTheCoverAndPublishFromTheCamera() throws Exception {
        String me = Jobs.login(b, "13800000001", "123456");
        Jobs.post(b, me, "api/publish/publish_live", "content", "第一条");
        Jobs.post(b, me, "api/publish/publish_live", "content", "第二条", "images", b.store("a.png", Jobs.PNG));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(Jobs.PNG);
        }
        // The file must exist before its path goes into GalleryPick.chosen, which the cover change
        // later in this test uploads.
        GalleryPick.chosen.add(picked.getPath());
        ReleaseActivity release = open(myTab(R.id.user_my_release_management), ReleaseActivity.class);
        RecyclerView list = release.findViewById(R.id.recycler_view);
        ((TabLayout) release.findViewById(R.id.tl_tab)).getTabAt(1).select();
        // Two posts make four items: the assertions place a year row at position 1 and the newer
        // post at position 2.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", text(row(list, 1), R.id.shijian_nian));
        assertEquals("第二条", text(row(list, 2), R.id.find_user_content));
        assertEquals(1, ((android.view.ViewGroup) row(list, 2).findViewById(R.id.layout_nine_grid)).getChildCount());
        // Calendar.MONTH counts from 0, so in March it returns 2 and the date is expected to end
        // with 3月.
        assertTrue(text(row(list, 2), R.id.release_date).endsWith(Calendar.getInstance().get(Calendar.MONTH) + 1 + "月"));

        row(list, 2).findViewById(R.id.del_dybanic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After deleting the newer post, the older one moves into position 2 and only one post is
        // left in the backend.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null
                && "第一条".equals(text(row(list, 2), R.id.find_user_content)));
        assertEquals(1, b.table("lives").size());

        ImageView cover = release.findViewById(R.id.find_top_bg);
        // The cover starts as the default mipmap until one is uploaded.
        assertEquals(R.mipmap.find_top_moren_bg, shadowOf(cover.getDrawable()).getCreatedFromResId());
        cover.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The upload is seen as the session's live_image turning into an uploads URL on the
        // backend.
        Jobs.waitFor(() -> String.valueOf(b.sessions.get(me).get("live_image")).startsWith(b.url() + "uploads/"));
        // The cover view is looked up again on each check rather than through the earlier
        // reference.
        Jobs.waitFor(() -> release.findViewById(R.id.find_top_bg) != null
                && shadowOf(((ImageView) release.findViewById(R.id.find_top_bg)).getDrawable()).getCreatedFromResId() != R.mipmap.find_top_moren_bg);

        // The camera button sits on the year row, at position 1.
        row(list, 1).findViewById(R.id.camera_btn).performClick();
        assertEquals("com.garbetix.classificationlib.view.DynamicActivity", shadowOf(release).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the app keeps of the user: merchant (identity) and verification (confirm). */
    private static void cached(int identity, int confirm) {
        // Edits the first cached user and saves it; the add menu picks up the new values on its
        // next click.
        UserinfoBean user = LitePal.findAll(UserinfoBean.class).get(0);
        user.setIdentity(identity);
        user.setConfirm(confirm);
        user.save();
    }
}
