/*
 * Fills each mall item row with the item's name, a rounded image loaded by Glide, its gold price
 * and an exchange-count caption. The base adapter supplies the row layout and calls convert for
 * each item.
 */
package com.garbetix.shoppingmalllib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.MallListBean;
import com.garbetix.shoppingmalllib.R;

import java.util.List;

public class MallListAdapter extends BaseQuickAdapter<MallListBean.ListBean, BaseViewHolder> {
    public MallListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallListBean.ListBean item) {
        helper.setText(R.id.skill_title, item.getName());
        // Glide loads the image asynchronously into the row's ImageView, rounding its corners with
        // a radius of 5 pixels, and mContext comes from the base adapter.
        Glide.with(mContext).load(item.getImage()).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into((ImageView)helper.getView(R.id.skill_image));
        helper.setText(R.id.skill_price, item.getGolden());
        helper.setText(R.id.service_time,"已有" + item.getExchange() + "人兑换");
    }
}
