/*
 * Binds MoneyBean.ListBean entries in one of two row layouts, picked once per adapter by the type
 * passed to the constructor. Type 1 shows title, time and amount; any other type shows the second
 * layout, which adds the balance after the entry. In both, the amount is colored red when negative
 * and green otherwise.
 */
package com.garbetix.mylib.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.MoneyBean;
import com.garbetix.mylib.R;

import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<MoneyBean.ListBean, BaseViewHolder> {

    private int type;

    public IncomeAdapter(int layoutResId, List data,int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyBean.ListBean item) {
        // setGone(id, false) hides a view, so type 1 hides one_layout and shows two_layout; the
        // else branch does the reverse.
        if (type == 1) {
            helper.setGone(R.id.one_layout, false);
            helper.setGone(R.id.two_layout, true);
            helper.setText(R.id.woshibiaoti, item.getMemo());
            helper.setText(R.id.woshishijian, item.getCreatetime() + "");
            helper.setText(R.id.woshijuage, item.getMoney() + "元" );
            try {
                // Example: money "-20.00" parses to -20.0 and turns red, while "0" stays green; if
                // money is not a number, the exception is printed and the color is left unchanged.
                if (Double.parseDouble(item.getMoney()) < 0) {
                    helper.setTextColor(R.id.woshijuage, Color.parseColor("#FF3B30"));

                } else {
                    helper.setTextColor(R.id.woshijuage, Color.parseColor("#00BC00"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            helper.setGone(R.id.one_layout, true);
            helper.setGone(R.id.two_layout, false);
            helper.setText(R.id.zhichu_biaoti, item.getMemo());
            helper.setText(R.id.zhichu_shijian, item.getCreatetime() + "");
            helper.setText(R.id.zhichu_yuer, "余额：" + item.getAfter());
            helper.setText(R.id.zhuchu_qianshu, item.getMoney() + "元");
            try {
                if (Double.parseDouble(item.getMoney()) < 0) {
                    helper.setTextColor(R.id.zhuchu_qianshu, Color.parseColor("#FF3B30"));

                } else {
                    helper.setTextColor(R.id.zhuchu_qianshu, Color.parseColor("#00BC00"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
