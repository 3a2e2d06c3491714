package com.garbetix.mmsm;

import android.content.Intent;

import com.garbetix.Jobs;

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
        Jobs.backend();
        assertTrue(RuntimeEnvironment.getApplication() instanceof APP);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(welcome.getWindow().getDecorView().getBackground());
        Jobs.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null && welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.garbetix.mmsm.MainActivity", next.getComponent().getClassName());
        System.out.println("Start: APP booted, WelcomeActivity shown, then opened " + next.getComponent().getClassName());
    }
}
