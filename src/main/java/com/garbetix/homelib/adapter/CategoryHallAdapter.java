/*
 * Renders each category-hall item as a row with its title, a rounded image, its distance, an
 * optional discount line and a styled price line. BaseQuickAdapter calls convert once for each row
 * it binds. The adapter keeps no state beyond the list passed to the superclass.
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
import com.garbetix.baselib.bean.CategoryHallBean;
import com.garbetix.homelib.R;

import java.util.List;

public class CategoryHallAdapter extends BaseQuickAdapter<CategoryHallBean.ListBean, BaseViewHolder> {

    public CategoryHallAdapter(int layoutResId, @Nullable List<CategoryHallBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryHallBean.ListBean item) {
        helper.setText(R.id.category_title, item.getName());
        Glide.with(mContext)
                .load(item.getImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into((ImageView) helper.getView(R.id.commodity_head));
        helper.setText(R.id.commodity_distance, "距您" + item.getDistance() + "km");
        // When the sale flag is 0 the discount view is set to an empty string, so a recycled row
        // never keeps the previous item's discount text.
        if (item.getSale() == 0) {
            helper.setText(R.id.commodity_discount, "");
        } else {
            helper.setText(R.id.commodity_discount, "满" + item.getTop_money() + "减" + item.getSale_money());
        }
        // For a price of "25" and 3 payers this builds "￥25/次 3人付款". The span offsets below depend
        // on this exact layout and assume getPrice() is non-null.
        String str = "￥" + item.getPrice() + "/次 " + item.getPay_num() + "人付款";
        SpannableString sp = new SpannableString(str);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        RelativeSizeSpan The = new RelativeSizeSpan(0.6f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan codeColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        //设置需要显示颜色的文字在TextView的位置
        int priceLength = item.getPrice().length();
        // Index 0 to 1 covers only the "￥" sign, which is drawn at 60% size.
        sp.setSpan(The, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // With priceLength 2 the range 3 to 5 covers "/次", which is coloured dark grey.
        sp.setSpan(colorSpan, priceLength + 1, priceLength + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The range starts at priceLength + 4, skipping the space, so the payer count through the
        // end ("3人付款") is drawn in light grey.
        sp.setSpan(codeColorSpan, priceLength + 4, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Everything after the price digits is shrunk to 60%, so only the number itself keeps the
        // full text size.
        sp.setSpan(sizeSpan, priceLength + 1, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.commodity_price, sp);
    }
}
