/*
 * Boots the app with one Shanghai skill in the backend and the fake location set to Shanghai. It
 * opens WelcomeActivity, waits until it both starts MainActivity and finishes, then builds
 * MainActivity from that same intent. It waits for the home's three children and prints every
 * visible text under the window.
 */
package com.garbetix.mmsm;

import android.content.Intent;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.garbetix.Jobs;
import com.garbetix.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start; the README's start command runs this class and prints what it reached. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void bootsAndWelcomeOpensMain() throws Exception {
        Backend b = Jobs.backend();
        // A user has published a skill in Shanghai, where the device is.
        Jobs.post(b, Jobs.user(b, "13800000001", "123456"), "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "1",
                "name", "日常保洁上门", "spec", "[]", "city", "上海市", "lat", "31.2", "lon", "121.4");
        AMapLocationClient.position = new AMapLocation("上海市", "上海市黄浦区人民大道200号", 31.23, 121.47);
        // The running application must be the app's own APP class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof APP);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome window's decor must carry a background.
        assertNotNull(welcome.getWindow().getDecorView().getBackground());
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity below
        // still returns it.
        Jobs.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null && welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.garbetix.mmsm.MainActivity", next.getComponent().getClassName());
        System.out.println("Start: APP booted, WelcomeActivity shown, then opened " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home is taken as loaded once content_layout holds three children.
        Jobs.waitFor(() -> ((ViewGroup) main.findViewById(R.id.content_layout)).getChildCount() == 3);
        // texts walks the whole decor view, and the joined output separates each text with " | ".
        System.out.println("MainActivity shows: " + String.join(" | ", MainActivityTest.texts(main.getWindow().getDecorView())));
    }
}
