/*
 * RecyclerView adapter for the left category list. Each row shows a LeftDataBean name and uses the
 * highlight colour when its position equals selectItem, otherwise the default colour. Taps are
 * passed with the row position to a listener set by the host. When the host changes selectItem,
 * rows must be rebound before the highlight moves.
 */
package com.garbetix.classificationlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.classificationlib.R;

import java.util.List;

public class ClassidicationLeftAdapter extends RecyclerView.Adapter<ClassidicationLeftAdapter.ViewHolder> {

    private List<LeftDataBean> mDataset;
    private Context mContext;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void OnItemClick(View view, int position);
    }

    /**
     * The list is kept by reference, so changes to it show only after the adapter is notified.
     */
    public ClassidicationLeftAdapter(Context mContext, List<LeftDataBean> data) {
        this.mDataset = data;
        this.mContext = mContext;
    }

    /**
     * Index of the highlighted row, the first row by default; setSelectItem only stores it and
     * does not notify the adapter.
     */
    private int selectItem = 0;

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public ClassidicationLeftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        ViewHolder vh = new ViewHolder(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ClassidicationLeftAdapter.ViewHolder holder, final int position) {
        // The layout position is read once and captured by the click lambda, so a tap reports the
        // index the row had when it was bound; for example, the third row reports 2.
        final int pos = holder.getLayoutPosition();
        holder.itemName.setText(mDataset.get(pos).getName());
        // Both branches set a colour because a recycled holder keeps the colour of the row it last
        // showed.
        if (pos == selectItem) {
            holder.itemName.setTextColor(mContext.getResources().getColor(R.color.color_FF6C00));

        } else {
            holder.itemName.setTextColor(mContext.getResources().getColor(R.color.color_3C3C3C));

        }
        // The listener is called without a null check, so setOnItemClickLitener must be called
        // before any row can be tapped.
        holder.itemLeftView.setOnClickListener(view -> mOnItemClickLitener.OnItemClick(view, pos));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SuperTextView itemName;
        View itemLeftView;

        ViewHolder(View view) {
            super(view);
            itemName = view.findViewById(R.id.item_name);
            itemLeftView = view.findViewById(R.id.item_left_view);
        }
    }

}
