/*
 * Renders each of the user's exchange records as a row with name, rounded image and gold cost. It
 * then uses the record's status string to pick a caption, its colour, and whether the courier line
 * is shown.
 */
package com.garbetix.shoppingmalllib.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.MyExchangeBean;
import com.garbetix.shoppingmalllib.R;

import java.util.List;

public class MyExchangeAdapter extends BaseQuickAdapter<MyExchangeBean.ListBean, BaseViewHolder> {
    public MyExchangeAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyExchangeBean.ListBean item) {
        helper.setText(R.id.skill_title, item.getName());
        Glide.with(mContext).load(item.getImage()).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into((ImageView) helper.getView(R.id.skill_image));
        helper.setText(R.id.skill_price, item.getGolden());
        // Status "0" and "2" hide the courier line and show a red caption. Any other value,
        // including an unknown code, is treated as shipped and shows the courier name and number
        // joined by a colon. getStatus() must return non-null, or equals throws.
        if (item.getStatus().equals("0")) {
            // Rows are recycled, so every branch sets visibility and colour explicitly.
            // setGone(id, false) hides the view and true shows it.
            helper.setGone(R.id.kuaidi_number, false);
            helper.setText(R.id.service_time, "未发货");
            helper.setTextColor(R.id.service_time, Color.parseColor("#FF3B30"));
        } else if (item.getStatus().equals("2")) {
            helper.setGone(R.id.kuaidi_number, false);
            helper.setText(R.id.service_time, "金币退还");
            helper.setTextColor(R.id.service_time, Color.parseColor("#FF3B30"));
        } else {
            helper.setGone(R.id.kuaidi_number, true);
            helper.setText(R.id.service_time, "已发货");
            helper.setTextColor(R.id.service_time, Color.parseColor("#1AAD19"));
            helper.setText(R.id.kuaidi_number, item.getExpress_name() + ":" + item.getExpress_no());
        }
    }
}
