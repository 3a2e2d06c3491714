/*
 * Draws a six-cell payment password box and fills it from the custom keypad. addPassword and
 * deleteLastPassword edit the text through setText, and onDraw paints a bordered frame, five
 * dividers and one dot per character. passwordFull fires only when addPassword brings the length
 * to six.
 */
package com.garbetix.baselib.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 6位支付密码框：6个格子，每输入一位画一个圆点。数字由键盘通过 addPassword 填入，
 * 满6位时回调 PasswordFullListener。
 */
public class PasswordEditText extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private PasswordFullListener mListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#D5D5D5"));
        mDotPaint.setColor(Color.parseColor("#333333"));
        // Numeric password input in case the system keyboard is used instead of the keypad.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps any input path, setText included, at six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        // Transparent, so only the frame drawn in onDraw is seen.
        setBackgroundColor(Color.TRANSPARENT);
    }

    /*加一位密码，满6位回调*/
    public void addPassword(String number) {
        // The current text is the only password state; nothing else is kept.
        String password = getText() == null ? "" : getText().toString();
        // A full box ignores further digits, so passwordFull is not repeated.
        if (number == null || password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password += number;
        // Guards multi-character input: "12345" plus "67" is cut to "123456".
        if (password.length() > PASSWORD_LENGTH) {
            password = password.substring(0, PASSWORD_LENGTH);
        }
        setText(password);
        // Typing through the system keyboard never reaches this check, so the listener does not
        // fire then.
        if (password.length() == PASSWORD_LENGTH && mListener != null) {
            mListener.passwordFull(password);
        }
    }

    /*删除最后一位*/
    public void deleteLastPassword() {
        String password = getText() == null ? "" : getText().toString();
        // Deleting from an empty box does nothing.
        if (password.length() > 0) {
            setText(password.substring(0, password.length() - 1));
        }
    }

    public void setOnPasswordFullListener(PasswordFullListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square cells unless the layout fixes the height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            // Example: 360px wide gives 60px height, making each cell square.
            setMeasuredDimension(width, width / PASSWORD_LENGTH);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is never drawn, only the cells and one dot per digit.
        float half = mBorderPaint.getStrokeWidth() / 2;
        // The stroke's half width is kept off both edges: 361px with a 1px stroke gives 0.5 inset
        // and 60px cells.
        float cell = (getWidth() - 2 * half) / PASSWORD_LENGTH;
        float height = getHeight();
        mRect.set(half, half, getWidth() - half, height - half);
        canvas.drawRect(mRect, mBorderPaint);
        // Five inner lines split the frame into six cells.
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            float x = half + cell * i;
            canvas.drawLine(x, half, x, height - half, mBorderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // Example: 60 by 60 cells give a 7.5px dot radius.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < length; i++) {
            // Centers the dot for character i in cell i, whatever the digit is.
            canvas.drawCircle(half + cell * i + cell / 2, height / 2, radius, mDotPaint);
        }
    }

    /*密码输满6位*/
    public interface PasswordFullListener {
        void passwordFull(String password);
    }
}
