/*
 * Shows second-level categories as buttons, with one highlighted at a time. selectPosition is the
 * one piece of state the selection needs; selsecNum changes it and redraws every row. A tap does
 * not move the highlight itself: it only reports the position to the listener, which must call
 * selsecNum for the highlight to change.
 */
package com.garbetix.homelib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.homelib.R;

import java.util.List;

/**
 * 二级分类
 */

public class TwoCategoryAdapter extends RecyclerView.Adapter<TwoCategoryAdapter.ViewHolder> {

    private List<RightDataBean> mDataset;
    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;
    /**
     * Starts at 0, so the first category is highlighted before any selection is made.
     */
    private int selectPosition = 0;

    public TwoCategoryAdapter(Context mContext, List<RightDataBean> mDataset) {
        this.mDataset = mDataset;
        this.mContext = mContext;
    }

    public interface OnItemClickLitener {
        void OnItemClick(View view, int position, int plat);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public TwoCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定item布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_category_item, parent, false);
        return new TwoCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TwoCategoryAdapter.ViewHolder holder, int position) {
        // The position is captured at bind time, and the click below reports this value, not the
        // position at the time of the tap.
        final int pos = holder.getLayoutPosition();
        holder.itemTextBtn.setText(mDataset.get(pos).getName());

        // Each branch sets every style property, because recycled holders must drop the look of
        // their previous row. The selected row gets a gradient, no stroke and white text; the
        // others get white fill, a 1dp grey border and grey text.
        if (pos == selectPosition) {
            holder.itemTextBtn.setShaderStartColor(Color.parseColor("#FE5B16"));
            holder.itemTextBtn.setShaderEndColor(Color.parseColor("#F1362B"));
            holder.itemTextBtn.setStrokeWidth(0);
            holder.itemTextBtn.setStrokeColor(Color.parseColor("#00000000"));
            holder.itemTextBtn.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.itemTextBtn.setShaderStartColor(Color.parseColor("#FFFFFF"));
            holder.itemTextBtn.setShaderEndColor(Color.parseColor("#FFFFFF"));
            holder.itemTextBtn.setStrokeWidth(ConstantUtils.Dp2Px(mContext, 1));
            holder.itemTextBtn.setStrokeColor(Color.parseColor("#CCCCCC"));
            holder.itemTextBtn.setTextColor(Color.parseColor("#666666"));
        }

        // The listener is called without a null check, so setOnItemClickLitener must run before
        // any button can be tapped.
        holder.itemTextBtn.setOnClickListener(v -> mOnItemClickLitener.OnItemClick(v, pos,0));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    static class ViewHolder extends RecyclerView.ViewHolder {
        SuperTextView itemTextBtn;

        ViewHolder(View view) {
            super(view);
            itemTextBtn = view.findViewById(R.id.item_text_btn);
        }
    }

    /**
     * Stores the new selected index and rebinds every row, so both the old and the new highlight
     * are redrawn.
     */
    public void selsecNum(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }
}
