/*
 * For each of three payloads, posts a notification through JPushInterface.push, checks that
 * nothing opens until it is tapped, then sends its contentIntent. The key picks the screen: "1"
 * opens OrderListActivity, "2" opens BusinessCenterActivity, and "3" opens nothing.
 */
package com.garbetix.mmsm;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A push notification the user taps opens the screen its key names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void tappedNotificationOpensTheScreenOfItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        String[][] pushes = {{"{\"key\":\"1\"}", "OrderListActivity"}, {"{\"key\":\"2\"}", "BusinessCenterActivity"}, {"{\"key\":\"3\"}", null}};
        for (String[] push : pushes) {
            int id = JPushInterface.push(app, "您有新的订单", push[0]);
            shadowOf(Looper.getMainLooper()).idle();
            // Posting alone must start no activity.
            assertNull(shadowOf(app).getNextStartedActivity());
            shadowOf(manager).getNotification(id).contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            // A null expectation passes only when nothing at all was opened.
            assertEquals(push[1] == null ? null : "com.garbetix.mmsm." + push[1], opened == null ? null : opened.getComponent().getClassName());
        }
    }
}
