/*
 * Lays out a row of equal-width buttons for the rich text toolbar and turns taps into calls on an
 * OnFontPanelListener. Bold, italic, underline and strikethrough each toggle on their own, size
 * and colour buttons act as radio groups through select, and the image button only forwards the
 * tap. initFontStyle repaints every button from a FontStyle without calling the listener, so the
 * panel can follow the cursor without sending the editor its own style back.
 */
package com.garbetix.htmllib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetix.htmllib.bean.FontStyle;

import java.util.ArrayList;
import java.util.List;

/*
 * 富文本编辑器的字体样式面板：加粗、斜体、下划线、删除线、插入图片、三种字号、四种颜色。
 * 开关按钮选中时带底色；字号和颜色各选其一。
 * */
public class FontStylePanel extends LinearLayout {

    public interface OnFontPanelListener {
        void setBold(boolean isBold);

        void setItalic(boolean isItalic);

        void setUnderline(boolean underline);

        void setStreak(boolean isStreak);

        void insertImg();

        void setFontSize(int fontSize);

        void setFontColor(int fontColor);
    }

    /**
     * Index i here matches index i of sizeViews, and COLORS matches colorViews the same way;
     * initFontStyle depends on that order.
     */
    private static final int[] SIZES = {FontStyle.SMALL, FontStyle.NORMAL, FontStyle.BIG};
    private static final String[] COLORS = {FontStyle.BLACK, FontStyle.RED, FontStyle.BLUE, FontStyle.GREY};

    private OnFontPanelListener mListener;
    private final TextView bold, italic, underline, streak;
    private final List<TextView> sizeViews = new ArrayList<>();
    private final List<TextView> colorViews = new ArrayList<>();

    public FontStylePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        bold = addButton("B");
        bold.setTypeface(Typeface.DEFAULT_BOLD);
        italic = addButton("I");
        italic.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        underline = addButton("U");
        streak = addButton("S");
        // Taps call mListener directly, so a listener must be set before the panel is used.
        bold.setOnClickListener(v -> mListener.setBold(toggle(bold)));
        italic.setOnClickListener(v -> mListener.setItalic(toggle(italic)));
        underline.setOnClickListener(v -> mListener.setUnderline(toggle(underline)));
        streak.setOnClickListener(v -> mListener.setStreak(toggle(streak)));
        addButton("图片").setOnClickListener(v -> mListener.insertImg());
        String[] sizeNames = {"小", "中", "大"};
        for (int i = 0; i < SIZES.length; i++) {
            int size = SIZES[i];
            TextView view = addButton(sizeNames[i]);
            // size and view are fresh on each loop pass, so each button reports its own value.
            view.setOnClickListener(v -> {
                select(sizeViews, view);
                mListener.setFontSize(size);
            });
            sizeViews.add(view);
        }
        for (String name : COLORS) {
            int color = Color.parseColor(name);
            TextView view = addButton("A");
            view.setTextColor(color);
            view.setOnClickListener(v -> {
                select(colorViews, view);
                mListener.setFontColor(color);
            });
            colorViews.add(view);
        }
        // Starts with nothing toggled, the normal size and black selected.
        initFontStyle(null);
    }

    public void setOnFontPanelListener(OnFontPanelListener listener) {
        mListener = listener;
    }

    /**
     * 按光标处的样式显示各按钮的状态，null 为默认样式
     */
    public void initFontStyle(FontStyle fontStyle) {
        bold.setSelected(fontStyle != null && fontStyle.isBold);
        italic.setSelected(fontStyle != null && fontStyle.isItalic);
        underline.setSelected(fontStyle != null && fontStyle.isUnderline);
        streak.setSelected(fontStyle != null && fontStyle.isStreak);
        for (TextView view : new TextView[]{bold, italic, underline, streak}) mark(view);
        int size = fontStyle == null ? FontStyle.NORMAL : fontStyle.fontSize;
        // A colour that is not one of the four leaves no colour button selected, and a size
        // outside SIZES leaves no size button selected. For example, fontSize BIG selects only the
        // third size button.
        int color = fontStyle == null ? Color.parseColor(FontStyle.BLACK) : fontStyle.color;
        for (int i = 0; i < SIZES.length; i++) {
            sizeViews.get(i).setSelected(SIZES[i] == size);
            mark(sizeViews.get(i));
        }
        for (int i = 0; i < COLORS.length; i++) {
            colorViews.get(i).setSelected(Color.parseColor(COLORS[i]) == color);
            mark(colorViews.get(i));
        }
    }

    private TextView addButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor(FontStyle.BLACK));
        // Width 0 with weight 1 gives each of the twelve buttons an equal share of the row.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    /**
     * Flips the selected state, repaints the button and returns the new state for the listener.
     */
    private boolean toggle(TextView view) {
        view.setSelected(!view.isSelected());
        mark(view);
        return view.isSelected();
    }

    /**
     * Selects only the tapped view in its group and repaints every member.
     */
    private void select(List<TextView> group, TextView view) {
        for (TextView other : group) {
            other.setSelected(other == view);
            mark(other);
        }
    }

    private void mark(TextView view) {
        // The selected look is a light grey fill; unselected buttons get a transparent one.
        view.setBackground(new ColorDrawable(view.isSelected() ? Color.parseColor("#FFDDDDDD") : Color.TRANSPARENT));
    }
}
