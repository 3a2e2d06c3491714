/*
 * Binds demand-order rows: name, creation time and image, then one status line in miaoshu whose
 * text and color come from project_status, with compete_status and cancel_status as secondary
 * codes. Status codes are compared as strings, so every check is an exact text match. The
 * quxiaodingdan view is shown only for project_status "0", and its clicks go to the hosting
 * screen's item-child listener.
 */
package com.garbetix.orderlib.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.DemandOrderBean;
import com.garbetix.orderlib.R;

import java.util.List;

public class DemandOrderAdapter extends BaseQuickAdapter<DemandOrderBean.ListBean, BaseViewHolder> {
    public DemandOrderAdapter(int layoutResId, List<DemandOrderBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemandOrderBean.ListBean item) {
        helper.setText(R.id.demand_name, item.getName());
        String createtime = item.getCreatetime();
        helper.setText(R.id.demand_time, "发布时间:" + createtime);

        Glide.with(mContext).load(item.getImage()).apply(RequestOptions.bitmapTransform(new
                RoundedCorners(5))).
                error(R.drawable.bbb).into((ImageView) helper.getView(R.id.demand_image));

        // The chain is ordered: compete_status is checked only when project_status matches none of
        // "0" and "2" through "8", for example "1".
        if (item.getProject_status().equals("0")) {

            // Only the bidder count is colored red. The text is one leading character, then the
            // count, then three characters, so the span runs from index 1 to length minus 3. With
            // a count of 12 the string has 6 characters, and the span covers indices 1 to 3, which
            // is the digits 12. The rest of the line keeps the grey base color.
            String s = "有" + item.getCompete_count() + "人竞标";
            TextView textView = helper.getView(R.id.miaoshu);
            textView.setTextColor(Color.parseColor("#999999"));
            SpannableString spanStr = new SpannableString(s);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            spanStr.setSpan(span, 1, s.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.miaoshu, spanStr);
        } else if (item.getProject_status().equals("2")) {
            TextView textView = helper.getView(R.id.miaoshu);
            // Each branch sets the text color itself, because a recycled row would otherwise keep
            // the color of the status it showed before.
            textView.setTextColor(Color.parseColor("#FF0000"));
            helper.setText(R.id.miaoshu, "服务者已完成订单，请验收");

        } else if (item.getProject_status().equals("3")) {
            TextView textView = helper.getView(R.id.miaoshu);
            textView.setTextColor(Color.parseColor("#999999"));
            helper.setText(R.id.miaoshu, "订单已验收");
        } else if (item.getProject_status().equals("4")) {
            helper.setText(R.id.miaoshu, "申请退款");
            TextView textView = helper.getView(R.id.miaoshu);
            textView.setTextColor(Color.parseColor("#999999"));
        } else if (item.getProject_status().equals("5")) {
            helper.setText(R.id.miaoshu, "订单已退款");
            TextView textView = helper.getView(R.id.miaoshu);
            textView.setTextColor(Color.parseColor("#999999"));
        } else if (item.getProject_status().equals("6")) {
            helper.setText(R.id.miaoshu, "商家拒绝退款");
            TextView textView = helper.getView(R.id.miaoshu);
            textView.setTextColor(Color.parseColor("#999999"));
        } else if (item.getProject_status().equals("7")) {
            TextView textView = helper.getView(R.id.miaoshu);
            textView.setTextColor(Color.parseColor("#999999"));
            // For cancelled orders, cancel_status picks the reason. The value "1" is split further
            // by whether paytime is empty, and unknown values fall back to a generic cancelled
            // text.
            if ("3".equals(item.getCancel_status())) {
                helper.setText(R.id.miaoshu, "商家爽约");
            } else if ("0".equals(item.getCancel_status())) {
                helper.setText(R.id.miaoshu, "商家取消订单");
            } else if ("1".equals(item.getCancel_status())) {
                String paytime = item.getPaytime();
                if (TextUtils.isEmpty(paytime)) {
                    helper.setText(R.id.miaoshu, "用户未付款");
                } else {
                    helper.setText(R.id.miaoshu, "用户取消订单");
                }
            } else {
                helper.setText(R.id.miaoshu, "订单已取消");
            }
        } else if (item.getProject_status().equals("8")) {
            TextView textView = helper.getView(R.id.miaoshu);
            textView.setTextColor(Color.parseColor("#999999"));
            helper.setText(R.id.miaoshu, "订单已申诉");
        } else if (item.getCompete_status().equals("0")) {
            TextView textView = helper.getView(R.id.miaoshu);
            textView.setTextColor(Color.parseColor("#999999"));
            helper.setText(R.id.miaoshu, "已选择服务者,请等待服务");
        } else if (item.getCompete_status().equals("1")) {
            TextView textView = helper.getView(R.id.miaoshu);
            textView.setTextColor(Color.parseColor("#999999"));
            helper.setText(R.id.miaoshu, "已选择服务者,请等待完成");
        }

        // setGone(id, true) makes the view visible and false makes it gone, so the cancel view
        // appears only for project_status "0".
        helper.setGone(R.id.quxiaodingdan, item.getProject_status().equals("0"));
        helper.addOnClickListener(R.id.quxiaodingdan);
    }
}
