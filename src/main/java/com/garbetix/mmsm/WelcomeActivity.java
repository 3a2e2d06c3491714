/*
 * Splash screen that shows the welcome image and, after two seconds, opens the main activity and
 * closes itself. The timer is created in onResume only when none exists, and onStop and onDestroy
 * cancel and clear it. Leaving the screen therefore stops the jump, and coming back starts a fresh
 * two-second wait.
 */
package com.garbetix.mmsm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {

    private Timer timer;
    private TimerTask tast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started again while the task was already running: close this instance
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();

        }
    }

    @Override
    public void initView() {
        getWindow().setBackgroundDrawableResource(R.mipmap.welcome_image);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timer==null){
            final Timer current = new Timer();
            timer = current;
            tast = new TimerTask() {
                  @Override
                  public void run() {
                    // Runs on the timer's thread. It cancels the captured timer rather than the
                    // field, because the field may already have been set to null.
                    EventUtil.open(WelcomeActivity.this, "com.garbetix.mmsm.MainActivity");
                    finish();
                    current.cancel();
                  }
              };
            // Runs once, after 2000 ms.
            timer.schedule(tast,2000);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLoopViewPager();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLoopViewPager();
    }

    private void stopLoopViewPager() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (tast != null) {
            tast.cancel();
            tast = null;
        }
    }
}
