/*
 * RecyclerView adapter for the right category list. Each row shows a RightDataBean name using
 * item_home_category, and a tap passes the bound position to a listener set by the host. Unlike
 * the left adapter, it keeps no selection state.
 */
package com.garbetix.classificationlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.classificationlib.R;

import java.util.List;

public class ClassidicationRightAdapter extends RecyclerView.Adapter<ClassidicationRightAdapter.ViewHolder> {

    private List<RightDataBean> mDataset;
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
    public ClassidicationRightAdapter(Context mContext, List<RightDataBean> data) {
        this.mDataset = data;
        this.mContext = mContext;
    }



    @Override
    public ClassidicationRightAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, parent, false);
        ViewHolder vh = new ViewHolder(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ClassidicationRightAdapter.ViewHolder holder, final int position) {
        // The layout position is captured at bind time, so a tap on the first row reports 0 even
        // if the list changes later without a rebind.
        final int pos = holder.getLayoutPosition();
        holder.itemHomeName.setText(mDataset.get(pos).getName());
        // The listener is called without a null check, so setOnItemClickLitener must be called
        // before any row can be tapped.
        holder.itemHomeView.setOnClickListener(view -> mOnItemClickLitener.OnItemClick(view, pos));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SuperTextView itemHomeName;
        View itemHomeView;

        ViewHolder(View view) {
            super(view);
            itemHomeName= view.findViewById(R.id.item_home_name);
            itemHomeView = view.findViewById(R.id.item_home_view);
        }
    }

}
