/*
 * Drives a verification-code button. Each tick shows the whole seconds left and blocks clicks.
 * Finishing restores the text captured at construction.
 */
package com.garbetix.baselib;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.coorchice.library.SuperTextView;

/**
 * 获取验证码倒计时。计时中按钮显示剩余秒数且不可点，结束（或直接调用 onFinish）恢复原文字。
 */
public class CountdownTimer extends CountDownTimer {

    private final SuperTextView mButton;
    private final CharSequence mText;

    public CountdownTimer(long millisInFuture, long countDownInterval, SuperTextView button) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
        CharSequence text = button.getText();
        // An empty original text falls back to a default label, so finishing never blanks the
        // button.
        this.mText = TextUtils.isEmpty(text) ? "获取验证码" : text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        // Rounds up: 4001 ms shows 5s, while 4000 ms shows 4s.
        mButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setClickable(true);
    }
}
