/*
 * Binds each gold-coin detail entry to a row, showing its create time, its score text coloured by
 * sign, and its memo. The base adapter calls convert once for each bound row with the matching
 * bean.
 */
package com.garbetix.shoppingmalllib.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.GoldenDetailedBean;
import com.garbetix.shoppingmalllib.R;

import java.util.List;

public class GoldenDetauledAdapter extends BaseQuickAdapter<GoldenDetailedBean.ListBean, BaseViewHolder> {

    public GoldenDetauledAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldenDetailedBean.ListBean item) {
        helper.setText(R.id.woshijuage, item.getCreatetime());
        helper.setText(R.id.woshibiaoti, item.getScore());
        try {
            // A score of "10" turns green, while "0" or "-10" turns gold. A null or non-numeric
            // score throws inside the parse, lands in the catch and is shown green.
            if (Double.parseDouble(item.getScore()) > 0) {
                helper.setTextColor(R.id.woshibiaoti, Color.parseColor("#00BC00"));
            } else {
                helper.setTextColor(R.id.woshibiaoti, Color.parseColor("#FFD700"));
            }
        } catch (Exception e) {
            helper.setTextColor(R.id.woshibiaoti, Color.parseColor("#00BC00"));
        }
        helper.setText(R.id.woshishijian, item.getMemo());
    }
}
