/*
 * Drives the home screen's top menu grid from a list of LeftDataBean. An entry flagged isMore
 * shows a fixed "更多" label and a bundled icon instead of its own name and image. A tap is passed
 * to the registered listener with a flag: 1 for a "more" entry, 0 for any other.
 */
package com.garbetix.homelib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.homelib.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * @Description: 首页顶部双排菜单
 */

public class HomeTopMenuAdapter extends RecyclerView.Adapter<HomeTopMenuAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and click, so changes to it need a notify call on
     * this adapter.
     */
    private List<LeftDataBean> mDataset;
    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;

    public HomeTopMenuAdapter(Context mContext, List<LeftDataBean> mDataset) {
        this.mDataset = mDataset;
        this.mContext = mContext;
    }

    /**
     * The third argument carries the flag: 1 when the tapped entry is a "more" entry, 0 otherwise.
     */
    public interface OnItemClickLitener {
        void OnItemClick(View view, int position, int plat);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public HomeTopMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定item布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_menu_item, parent, false);
        return new HomeTopMenuAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeTopMenuAdapter.ViewHolder holder, int position) {
        // The "more" entry ignores its own name and image and always uses the fixed label and the
        // mipmap icon.
        if(mDataset.get(position).isMore()){
            holder.itemHomeName.setText("更多");
            Glide.with(mContext).load(R.mipmap.main_menu_more).into(holder.menuImage);
        }else{
            holder.itemHomeName.setText(mDataset.get(position).getName());
            Glide.with(mContext)
                    .load(mDataset.get(position).getImage())
                    .into(holder.menuImage);
        }
        // The click handler reads the holder's current position when tapped. The listener is
        // called without a check, so setOnItemClickLitener must run before any item can be tapped.
        holder.itemHomeView.setOnClickListener(v -> {
            final int p = holder.getAdapterPosition();
            // NO_POSITION can be reported while the row is being removed or before layout;
            // returning here avoids calling get(-1).
            if (p == RecyclerView.NO_POSITION) {
                return;
            }
            // The flag is taken from the data at tap time, so it matches the entry now at that
            // position.
            if(mDataset.get(p).isMore()){
                mOnItemClickLitener.OnItemClick(v, p,1);
            }else{
                mOnItemClickLitener.OnItemClick(v, p,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since the constructor stores it without a check.
        return mDataset.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    static class ViewHolder extends RecyclerView.ViewHolder {
        SuperTextView itemHomeName;
        View itemHomeView;
        RoundedImageView menuImage;

        ViewHolder(View view) {
            super(view);
            itemHomeName = view.findViewById(R.id.menu_text);
            itemHomeView = view.findViewById(R.id.home_menu_view);
            menuImage = view.findViewById(R.id.menu_image);
        }
    }
}
