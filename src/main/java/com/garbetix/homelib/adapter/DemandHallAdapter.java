/*
 * Renders each demand-hall item as a row with its name, a rounded image, its distance, its service
 * time and a styled budget line. It also exposes the row's bidding button as a child click, so the
 * list's owner can handle it.
 */
package com.garbetix.homelib.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.DemandHallBean;
import com.garbetix.homelib.R;

import java.util.List;

public class DemandHallAdapter extends BaseQuickAdapter<DemandHallBean.ListBean, BaseViewHolder> {

    public DemandHallAdapter(int layoutResId, @Nullable List<DemandHallBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemandHallBean.ListBean item) {
        helper.setText(R.id.category_title, item.getName());
        Glide.with(mContext)
                .load(item.getImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into((ImageView) helper.getView(R.id.commodity_head));
        helper.setText(R.id.commodity_distance, "距您" + item.getDistance() + "km");
        helper.setText(R.id.commodity_discount, "服务时间:" + item.getServertime());
        // For a budget of "300" this gives "预算：￥300". The prefix is four characters, and the
        // offsets below rely on that.
        String str = "预算：￥" + item.getBudget();
        SpannableString sp = new SpannableString(str);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        ForegroundColorSpan codeColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The range 0 to 4 shrinks the whole prefix, including "￥", to 60%, leaving the amount
        // full size.
        sp.setSpan(sizeSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only the first three characters ("预算：") get the dark-grey colour; "￥" and the amount
        // keep the TextView's own colour.
        sp.setSpan(codeColorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.commodity_price, sp);
        // Clicks on the bidding button go to the adapter's item-child-click listener with this
        // row's position, not to the item click.
        helper.addOnClickListener(R.id.commodity_bidding);
    }
}
