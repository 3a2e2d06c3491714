/*
 * Binds skill-order rows: image, name, service time and a price line, then uses the order's status
 * code to decide which action views are visible. Each status branch sets visibility for all six of
 * quxiaodingdan, lijifukuan, wenzitishi, shenqingtuikuan, yanshouchenggong and shensu.
 * service_complete and service_evaluation are hidden first and shown only by their own cases, so a
 * recycled row never keeps another order's views. Clicks on all seven action views are registered
 * on every bind, and the hosting screen's item-child listener handles them.
 */
package com.garbetix.orderlib.adapter;

import android.graphics.Color;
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
import com.garbetix.baselib.bean.SkillOrderBean;
import com.garbetix.orderlib.R;

import java.util.List;

public class SkillOrderAdapter extends BaseQuickAdapter<SkillOrderBean.ListBean, BaseViewHolder> {
    public SkillOrderAdapter(int layoutResId, List<SkillOrderBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillOrderBean.ListBean item) {

        Glide.with(mContext).load(item.getImage()).apply(RequestOptions.bitmapTransform(new
                RoundedCorners(5))).
                error(R.drawable.bbb).into((ImageView) helper.getView(R.id.commodity_head));
        helper.setText(R.id.category_title, item.getName());
        String servertime = item.getServertime();
        helper.setText(R.id.commodity_discount, "服务时间:" + servertime);

        // The price text is the currency sign, payprice, a slash and the unit. The red color
        // covers indices 0 to payprice length plus 1, which is the sign and the price. The 1.6
        // size covers the price alone, starting at index 1. With payprice "99" and unit "h", the
        // text is ￥99/h; red covers ￥99 and the larger size covers 99.
        String s1 = "￥" + item.getPayprice() + "/" + item.getUnit();
        SpannableString spannableString = new SpannableString(s1);
        // Despite the variable's name, this is a RelativeSizeSpan: it scales the text by 1.6
        // rather than setting an absolute size.
        RelativeSizeSpan absoluteSizeSpan = new RelativeSizeSpan(1.6f);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0606")), 0, item.getPayprice().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, 1, item.getPayprice().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.commodity_price, spannableString);
        // These two are hidden up front because they are turned back on only by status "1" with
        // order_status "2", and by status "2" with iscomment 0.
        helper.setGone(R.id.service_complete, false);
        helper.setGone(R.id.service_evaluation, false);

        /**
         * 订单状态 0未支付 1已支付  2已完成 3申请退款 4已退款 5拒绝退款 6申请维权 7取消订单
         */
        String status = item.getStatus();
        // setGone(id, true) shows a view and false removes it from the layout; statuses are
        // matched as exact strings.
        switch (status) {
            //0未支付
            case "0":
                // Only the unpaid state shows quxiaodingdan and lijifukuan; every other branch
                // hides both.
                helper.setGone(R.id.quxiaodingdan, true);
                helper.setGone(R.id.lijifukuan, true);
                helper.setGone(R.id.wenzitishi, false);
                helper.setGone(R.id.shenqingtuikuan, false);
                helper.setGone(R.id.yanshouchenggong, false);
                helper.setGone(R.id.shensu, false);
                break;
            //1已支付
            case "1":
                // Paid orders start with every action view hidden, then order_status reveals one
                // element: the hint text for "0" and "1", service_complete for "2", or both
                // shenqingtuikuan and yanshouchenggong for "3". Any other order_status leaves the
                // row with no action views.
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.lijifukuan, false);
                helper.setGone(R.id.shenqingtuikuan, false);
                helper.setGone(R.id.yanshouchenggong, false);
                helper.setGone(R.id.wenzitishi, false);
                helper.setGone(R.id.shensu, false);
                String order_status = item.getOrder_status();
                switch (order_status) {
                    case "0":
                        helper.setGone(R.id.wenzitishi, true);
                        helper.setText(R.id.wenzitishi, "等待对方接单");
                        break;
                    case "1":
                        helper.setGone(R.id.wenzitishi, true);
                        helper.setText(R.id.wenzitishi, "等待对方服务");
                        break;
                    case "2":
                        helper.setGone(R.id.service_complete, true);
                        break;
                    case "3":
                        helper.setGone(R.id.shenqingtuikuan, true);
                        helper.setGone(R.id.yanshouchenggong, true);
                        break;
                }
                break;
            //2已完成
            case "2":
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.lijifukuan, false);
                helper.setGone(R.id.wenzitishi, true);
                helper.setGone(R.id.shenqingtuikuan, false);
                helper.setGone(R.id.yanshouchenggong, false);
                helper.setGone(R.id.shensu, false);
                // The evaluation view is offered only when iscomment is 0; otherwise it stays
                // hidden from the reset above.
                if (item.getIscomment() == 0) {
                    helper.setGone(R.id.service_evaluation, true);
                }
                helper.setText(R.id.wenzitishi, "订单已验收");
                break;
            //4已退款
            case "4":
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.lijifukuan, false);
                helper.setGone(R.id.wenzitishi, true);
                helper.setGone(R.id.shenqingtuikuan, false);
                helper.setGone(R.id.yanshouchenggong, false);
                helper.setGone(R.id.shensu, false);
                helper.setText(R.id.wenzitishi, "订单已退款");
                break;
            //5拒绝退款
            case "5":
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.lijifukuan, false);
                helper.setGone(R.id.wenzitishi, true);
                helper.setGone(R.id.shenqingtuikuan, false);
                helper.setGone(R.id.yanshouchenggong, false);
                helper.setGone(R.id.shensu, false);
                helper.setText(R.id.wenzitishi, "商家拒绝退款");
                break;
            //3申请退款
            case "3":
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.lijifukuan, false);
                helper.setGone(R.id.wenzitishi, true);
                helper.setText(R.id.wenzitishi, "等待对方退款");
                helper.setGone(R.id.shenqingtuikuan, false);
                helper.setGone(R.id.yanshouchenggong, false);
                helper.setGone(R.id.shensu, false);
                break;
            //6申请维权
            case "6":
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.lijifukuan, false);
                helper.setGone(R.id.wenzitishi, true);
                helper.setText(R.id.wenzitishi, "订单已申诉");
                helper.setGone(R.id.shenqingtuikuan, false);
                helper.setGone(R.id.yanshouchenggong, false);
                helper.setGone(R.id.shensu, false);
                break;
            //7取消订单
            case "7":
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.lijifukuan, false);
                helper.setGone(R.id.wenzitishi, true);
                helper.setGone(R.id.shenqingtuikuan, false);
                helper.setGone(R.id.yanshouchenggong, false);
                helper.setGone(R.id.shensu, false);
                // This is the same cancel-reason mapping as in DemandOrderAdapter, but paytime
                // here is an int, so zero rather than an empty string marks an order with no
                // payment recorded.
                if ("3".equals(item.getCancel_status())) {
                    helper.setText(R.id.wenzitishi, "商家爽约");
                } else if ("0".equals(item.getCancel_status())) {
                    helper.setText(R.id.wenzitishi, "商家取消订单");
                } else if ("1".equals(item.getCancel_status())) {
                    int paytime = item.getPaytime();
                    if (paytime == 0) {
                        helper.setText(R.id.wenzitishi, "用户未付款");
                    } else {
                        helper.setText(R.id.wenzitishi, "用户取消订单");
                    }
                } else {
                    helper.setText(R.id.wenzitishi, "订单已取消");
                }
                break;

            // Unlisted status codes, such as "8", hide all six action views.
            default:
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.lijifukuan, false);
                helper.setGone(R.id.shenqingtuikuan, false);
                helper.setGone(R.id.wenzitishi, false);
                helper.setGone(R.id.yanshouchenggong, false);
                helper.setGone(R.id.shensu, false);
                break;
        }

        // Listeners are registered for every action view regardless of visibility; a gone view
        // cannot be tapped, so only the views shown for the current status produce clicks.
        helper.addOnClickListener(R.id.quxiaodingdan);
        helper.addOnClickListener(R.id.lijifukuan);
        helper.addOnClickListener(R.id.yanshouchenggong);
        helper.addOnClickListener(R.id.shenqingtuikuan);
        helper.addOnClickListener(R.id.shensu);
        helper.addOnClickListener(R.id.service_complete);
        helper.addOnClickListener(R.id.service_evaluation);
    }
}
