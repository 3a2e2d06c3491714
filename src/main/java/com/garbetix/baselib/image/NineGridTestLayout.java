/*
 * Shows image URLs as square cells in a three-column grid. setUrlList and setIsShowAll both call
 * refresh, which matches the child count to the visible count, starts a Glide load into each child
 * and requests a layout. onMeasure then derives one cell size from the width, and onLayout places
 * each child by its index. The URLs are copied, so later edits to the caller's list show only
 * after setUrlList is called again.
 */
package com.garbetix.baselib.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：三列，一行行排下去。setIsShowAll(false) 时最多显示9张，true 时全部显示。
 */
public class NineGridTestLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final List<String> mUrlList = new ArrayList<>();
    private boolean mIsShowAll = false;
    /**
     * 4dp gap between cells, converted once to pixels in the constructor.
     */
    private final int mSpacing;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setUrlList(List<String> urlList) {
        // Clearing first means a null list empties the grid instead of keeping the old URLs.
        mUrlList.clear();
        if (urlList != null) {
            mUrlList.addAll(urlList);
        }
        refresh();
    }

    /*false 最多显示9张，true 显示全部*/
    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
        refresh();
    }

    private void refresh() {
        // With 12 URLs this is 9, or 12 when show-all is on.
        int count = mIsShowAll ? mUrlList.size() : Math.min(mUrlList.size(), MAX_COUNT);
        // Image views are kept and reused, as the layout sits in recycled list rows.
        while (getChildCount() > count) {
            // Removes from the end so the remaining children keep their indexes and images.
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
        }
        for (int i = 0; i < count; i++) {
            // Each refresh reloads every visible cell, reused views included.
            Glide.with(getContext()).load(mUrlList.get(i)).into((ImageView) getChildAt(i));
        }
        // An empty list hides the whole view, so it takes no space in a row.
        setVisibility(count == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Example: 300px wide with an 8px gap gives (300 - 16) / 3 = 94px cells; a too-narrow
        // width is clamped to 0.
        int cell = Math.max(0, (width - mSpacing * (COLUMNS - 1)) / COLUMNS);
        int count = getChildCount();
        // Ceiling division: 7 images need (7 + 2) / 3 = 3 rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Gaps go only between rows, so 3 rows of 94px with 8px gaps give 298px.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Reads the cell size back from the child, since onMeasure gave every child the same
            // square.
            int cell = getChildAt(i).getMeasuredWidth();
            // Example: child 4 sits in column 4 % 3 = 1 and row 4 / 3 = 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
