/*
 * Builds a numeric keypad in code from the KEYS table, one horizontal row per array. Each
 * non-empty key forwards its label to onKey, which calls delete for the delete label and click
 * with the digit for the others. The gray background shows through the one-dip margins as grid
 * lines between white keys.
 */
package com.garbetix.baselib.password;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码数字键盘：1-9、0 和删除键，点击交给 CustomerKeyboardClickListener。
 */
public class CustomerKeyboard extends LinearLayout {

    private static final String DELETE = "删除";
    /**
     * Four rows of three; the empty string marks a blank cell left of 0.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"", "0", DELETE}};

    private CustomerKeyboardClickListener mListener;

    public CustomerKeyboard(Context context) {
        this(context, null);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D5D5D5"));
        // At least one pixel, so the lines stay visible at low density.
        int gap = Math.max(1, (int) getResources().getDisplayMetrics().density);
        // A fixed 52dp key height, so the keyboard is 4 × 52dp plus gaps tall.
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(Color.parseColor("#333333"));
                // The word label uses a smaller size than the digits.
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DELETE.equals(key) ? 16 : 22);
                // The blank cell gets no white background and no listener, so it looks and acts
                // inert.
                if (!key.isEmpty()) {
                    keyView.setBackgroundColor(Color.WHITE);
                    keyView.setOnClickListener(v -> onKey(key));
                }
                // Width 0 with weight 1 splits each row into three equal keys.
                LayoutParams lp = new LayoutParams(0, keyHeight, 1);
                // Only left and top margins, so the right and bottom edges have no gray line.
                lp.setMargins(gap, gap, 0, 0);
                line.addView(keyView, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        // Taps before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        // The key's label doubles as its action id, so changing DELETE changes both text and
        // behavior.
        if (DELETE.equals(key)) {
            mListener.delete();
        } else {
            mListener.click(key);
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.mListener = listener;
    }

    public interface CustomerKeyboardClickListener {
        /*点了数字*/
        void click(String number);

        /*点了删除*/
        void delete();
    }
}
