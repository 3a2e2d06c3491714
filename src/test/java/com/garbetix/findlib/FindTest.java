/*
 * Robolectric tests of the find tab and GoodFriendActivity, each against a backend from
 * Jobs.backend(). Every test logs a user in and seeds users and posts through the API. It then
 * opens MainActivity and taps the find tab, whose fragment is looked up by the tag find, or it
 * builds GoodFriendActivity directly. Rows are read by adapter position, so each check first waits
 * until the holder is laid out. The 400x600 dp qualifier fixes the screen size that this layout
 * depends on.
 */
package com.garbetix.findlib;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.findlib.view.GoodFriendActivity;
import com.garbetix.mmsm.MainActivity;
import com.yancy.gallerypick.config.GalleryPick;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab's feed, one user's posts (GoodFriendActivity) and the feed's cover. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp")
public class FindTest {

    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
    }

    @Test
    public void feedListsPostsNewestFirstAndPagesOnScrolling() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        String poster = Jobs.user(b, "13800000002", "123456");
        // Eleven posts, 动态0 through 动态10, from one user, then a later post with two images from
        // another user, so the newest post is 最新.
        for (int i = 0; i < 11; i++) Jobs.post(b, poster, "api/publish/publish_live", "content", "动态" + i);
        String latest = Jobs.user(b, "13800000003", "123456");
        Jobs.post(b, latest, "api/publish/publish_live", "content", "最新", "images", b.store("a.png", Jobs.PNG) + "," + b.store("b.png", Jobs.PNG));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = findTab(main).findViewById(R.id.recycler_view);
        // After paging the list holds 13 items for the 12 posts, so one item is not a post. The
        // first page of 11 therefore shows 10 posts, with 最新 in row 1 and 动态10 in row 2.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("[用户0003, 最新]", texts(row(list, 1), R.id.find_user_nickname, R.id.find_user_content).toString());
        // The nine-grid gets one child per image, 2 here, and is hidden for a post with none.
        assertEquals(2, ((android.view.ViewGroup) row(list, 1).findViewById(R.id.layout_nine_grid)).getChildCount());
        assertEquals("[用户0002, 动态10]", texts(row(list, 2), R.id.find_user_nickname, R.id.find_user_content).toString());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.layout_nine_grid).getVisibility());

        // Scrolling far down loads the next page, bringing the count to 13. The list is then
        // scrolled back so row 1 is laid out again before its avatar is tapped.
        list.scrollBy(0, 5000);
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(1);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        row(list, 1).findViewById(R.id.find_user_head).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals("com.garbetix.mylib.view.FollowDetailsActivity", profile.getComponent().getClassName());
        // The avatar opens FollowDetailsActivity with the poster's id as a string; the third user
        // created has id 3.
        assertEquals("3", profile.getStringExtra("user_id"));
    }

    @Test
    public void aUsersOwnPostsOnly() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        String poster = Jobs.user(b, "13800000002", "123456");
        String other = Jobs.user(b, "13800000003", "123456");
        Jobs.post(b, poster, "api/publish/publish_live", "content", "我的动态");
        Jobs.post(b, other, "api/publish/publish_live", "content", "别人的动态");
        // type 1 with user_id 2 lists only that user's posts. Two items means the one post plus
        // the non-post item at position 0, so the other user's post is absent.
        GoodFriendActivity friend = Robolectric.buildActivity(GoodFriendActivity.class,
                new Intent().putExtra("type", 1).putExtra("user_id", "2")).setup().get();
        RecyclerView list = friend.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("动态", ((TextView) friend.findViewById(R.id.content_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("[用户0002, 我的动态]", texts(row(list, 1), R.id.find_user_nickname, R.id.find_user_content).toString());
        row(list, 1).findViewById(R.id.find_user_head).performClick();
        // On this screen the avatar tap starts nothing.
        assertNull(shadowOf(friend).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionOnTheFeedLogsOut() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token is replaced after setup, so the request the find tab makes is sent with a
        // token the backend does not know. The app is then expected to clear the token, set
        // isLogin false and show 请先登录.
        ConstantUtils.userToken = "expired";
        findTab(main);
        Jobs.waitFor(() -> !ConstantUtils.isLogin);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", ConstantUtils.userToken);
    }

    @Test
    public void changingTheCoverUploadsThePickedImage() throws Exception {
        String me = Jobs.login(b, "13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(Jobs.PNG);
        }
        // The cover file is queued before MainActivity starts, so the picker returns it when the
        // dialog is confirmed.
        GalleryPick.chosen.add(picked.getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View find = findTab(main);
        Jobs.waitFor(() -> find.findViewById(R.id.find_top_bg) != null);
        // Until a cover is uploaded the image shows the default mipmap resource.
        assertEquals(R.mipmap.find_top_moren_bg, shadowOf(((ImageView) find.findViewById(R.id.find_top_bg)).getDrawable()).getCreatedFromResId());
        find.findViewById(R.id.find_top_bg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // b.sessions is keyed by the login token, and live_image holds the uploaded URL.
        assertTrue(String.valueOf(b.sessions.get(me).get("live_image")).startsWith(b.url() + "uploads/"));
        // The image is re-read after each wait because the fragment may replace the view. The wait
        // ends when the drawable no longer comes from the default resource.
        Jobs.waitFor(() -> find.findViewById(R.id.find_top_bg) != null
                && shadowOf(((ImageView) find.findViewById(R.id.find_top_bg)).getDrawable()).getCreatedFromResId() != R.mipmap.find_top_moren_bg);
    }

    /** Taps the find tab: its fragment's view. */
    private static View findTab(MainActivity main) {
        main.findViewById(R.id.main_find_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the tab switch commit, so the fragment tagged find exists and has its
        // view.
        return main.getSupportFragmentManager().findFragmentByTag("find").getView();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        // Texts come back in the order of the ids passed, so the assertions compare nickname first
        // and content second.
        for (int id : ids) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }
}
