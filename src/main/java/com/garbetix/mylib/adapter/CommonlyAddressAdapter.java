/*
 * RecyclerView adapter for a list of saved delivery addresses, each row a swipe-to-reveal layout.
 * onBindViewHolder fills consignee, phone and address from the CommonlyBean list and wires two
 * click targets that both report to one OnItemClickLitener: the row body with id 0 and the
 * revealed right-hand button with id 1. The caller owns the list; the adapter reads it directly in
 * getItemCount and on each bind.
 */
package com.garbetix.mylib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.coorchice.library.SuperTextView;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.garbetix.baselib.bean.CommonlyBean;
import com.garbetix.mylib.R;

import java.util.List;

/**
 * 地址收获管理
 */

public class CommonlyAddressAdapter extends RecyclerView.Adapter<CommonlyAddressAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    private List<CommonlyBean> mDataset;

    public CommonlyAddressAdapter(Context context, List<CommonlyBean> myDataset) {
        mDataset = myDataset;
        this.mContext = context;
    }

    /**
     * Must be set before any row is tapped: the click lambdas call the listener without a null
     * check.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public CommonlyAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .commodity_item, parent, false);


        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(CommonlyAddressAdapter.ViewHolder holder, int position) {

        // The position is read once at bind time and captured by both lambdas, so it matches the
        // data only until the list changes and the row is rebound.
        final int pos = holder.getLayoutPosition();

        holder.myAddressView.setOnClickListener(v -> mOnItemClickLitener.OnItemClick(v, pos, 0));

        // Rows are recycled, so a menu left open on an earlier item is closed on every bind.
        holder.easySwipeMenuLayout.resetStatus();

        holder.mRight.setOnClickListener(v -> {
            mOnItemClickLitener.OnItemClick(v, pos, 1);
            // Closes the swipe menu after reporting the tap on the right-hand button.
            holder.easySwipeMenuLayout.resetStatus();
        });


        // Address and detail address are joined with no separator.
        holder.myAddressAddress.setText("收获地址：" + mDataset.get(pos).getAddress() + mDataset.get(pos).getDetail_address());
        holder.myAddressPhone.setText(mDataset.get(pos).getMobile());
        holder.myAddressConsignee.setText("收货人：" + mDataset.get(pos).getName());

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        EasySwipeMenuLayout easySwipeMenuLayout;
        LinearLayout mRight;

        View myAddressView;
        SuperTextView myAddressConsignee;
        SuperTextView myAddressPhone;
        SuperTextView myAddressAddress;

        ViewHolder(View itemView) {
            super(itemView);

            easySwipeMenuLayout = itemView.findViewById(R.id.es);
            mRight = (LinearLayout)  itemView.findViewById(R.id.right);


            myAddressView = itemView.findViewById(R.id.my_address_view);
            myAddressConsignee = (SuperTextView)itemView. findViewById(R.id.my_address_consignee);
            myAddressPhone = itemView.findViewById(R.id.my_address_phone);
            myAddressAddress = itemView.findViewById(R.id.my_address_address);

        }
    }


    public interface OnItemClickLitener {
        void OnItemClick(View view, int position, int id);
    }
}
