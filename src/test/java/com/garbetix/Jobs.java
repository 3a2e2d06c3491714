package com.garbetix;

import android.os.Looper;

import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: the server stand-in on loopback, and waiting for its answers. */
public class Jobs {

    /** Starts a fresh server stand-in, points the app at it and clears the session. */
    public static Backend backend() throws Exception {
        Backend backend = new Backend().start();
        ConstantUtils.baseUrl = backend.url();
        ConstantUtils.isLogin = false;
        ConstantUtils.userToken = "";
        ConstantUtils.isPassWord = false;
        return backend;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
