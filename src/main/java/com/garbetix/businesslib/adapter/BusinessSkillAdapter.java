/*
 * Binds each skill-order row: image, title and service time, then a price line that is either a
 * plain unpaid notice or a styled paid amount, chosen by paytime. The visibility of the two
 * buttons and of the message view follows the status, and for status "1" it follows the nested
 * order status, which also relabels the buttons as reject/accept, cancel/start or cancel/finish.
 * Only the outer default branch hides the price line, so the price line is made visible again at
 * the start of every bind.
 */
package com.garbetix.businesslib.adapter;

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
import com.garbetix.baselib.bean.BusinessSkillBean;
import com.garbetix.businesslib.R;

import java.util.List;

/**
 * 技能订单适配器
 */
public class BusinessSkillAdapter extends BaseQuickAdapter<BusinessSkillBean.ListBean, BaseViewHolder> {


    /**
     * Passes the row layout and item list to BaseQuickAdapter, which calls convert for each bound
     * position.
     */
    public BusinessSkillAdapter(int layoutResId, List<BusinessSkillBean.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, BusinessSkillBean.ListBean item) {
        Glide.with(mContext).load(item.getImage()).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into((ImageView) helper.getView(R.id.commodity_head));//图片
        helper.setText(R.id.category_title, item.getName());//标题
        helper.setText(R.id.commodity_discount, "服务时间:" + item.getServertime());//服务时间
        // Needed because the default status branch hides commodity_price; without this, a recycled
        // row that once had an unknown status would keep its price hidden.
        helper.setGone(R.id.commodity_price, true);
        // A paytime of 0 is read as unpaid: the row shows "对方未支付" as plain text with no spans.
        if (item.getPaytime() == 0) {//未付款
            helper.setText(R.id.commodity_price, "对方未支付");//总价钱
        } else {
            // Worked example: payprice 120 gives "对方已支付:￥120", black over indices 0 to 5 and
            // 1.6-times size over "120" from index 7, with ￥ at index 6 unstyled.
            String sum = "对方已支付:￥" + item.getPayprice();//总价钱
            //前缀设为黑色,金额部分放大
            SpannableString decode = new SpannableString(sum);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.6f);
            decode.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            decode.setSpan(sizeSpan, 7, sum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            helper.setText(R.id.commodity_price, decode);//总价钱
        }
        // A null status throws NullPointerException in this String switch; an unmatched value
        // falls to default.
        switch (item.getStatus()) {
            case "1":
                switch (item.getOrder_status()) {
                    // Order status 0 offers reject and accept.
                    case "0"://待接单
                        helper.setGone(R.id.quxiaodingdan, true);
                        helper.setGone(R.id.commodity_bidding, true);
                        helper.setGone(R.id.tishi_text, false);
                        helper.setText(R.id.quxiaodingdan, "拒绝订单");
                        helper.setText(R.id.commodity_bidding, "接受订单");
                        break;
                    // Each branch sets both button labels, since a recycled row may still carry
                    // the labels set for order status "0".
                    case "1"://待服务
                        helper.setGone(R.id.quxiaodingdan, true);
                        helper.setGone(R.id.commodity_bidding, true);
                        helper.setGone(R.id.tishi_text, false);
                        helper.setText(R.id.quxiaodingdan, "取消订单");
                        helper.setText(R.id.commodity_bidding, "开始服务");
                        break;
                    case "2"://服务中
                        helper.setGone(R.id.quxiaodingdan, true);
                        helper.setGone(R.id.commodity_bidding, true);
                        helper.setGone(R.id.tishi_text, false);
                        helper.setText(R.id.quxiaodingdan, "取消订单");
                        helper.setText(R.id.commodity_bidding, "完成服务");
                        break;
                    // Order status "3" replaces both buttons with the message that the order is
                    // waiting for the other party's acceptance.
                    case "3"://等待验收
                        helper.setGone(R.id.quxiaodingdan, false);
                        helper.setGone(R.id.commodity_bidding, false);
                        helper.setGone(R.id.tishi_text, true);
                        helper.setText(R.id.tishi_text, "等待对方验收");
                        break;
                    default:
                        helper.setGone(R.id.quxiaodingdan, false);
                        helper.setGone(R.id.commodity_bidding, false);
                        helper.setGone(R.id.tishi_text, false);
                        break;
                }
                break;
            case "2"://已验收
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setGone(R.id.tishi_text, true);
                helper.setText(R.id.tishi_text, "订单已验收");
                break;
            case "3"://申请退款
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "对方申请退款");
                break;
            case "4"://已退款
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "订单已退款");
                break;
            case "5"://拒绝退款
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "拒绝退款");
                break;
            case "6"://已申诉
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "订单已申诉");
                break;
            case "7"://取消订单
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.commodity_bidding, false);
                // The tests run in the order "3", "0", "1", and the mapping matches the demand
                // list: a null or other cancel_status gets the generic cancelled text, and a
                // paytime of 0 under "1" means the user never paid.
                if ("3".equals(item.getCancel_status())) {
                    helper.setText(R.id.tishi_text, "商家爽约");
                } else if ("0".equals(item.getCancel_status())) {
                    helper.setText(R.id.tishi_text, "商家取消订单");
                } else if ("1".equals(item.getCancel_status())) {
                    if (item.getPaytime() == 0) {
                        helper.setText(R.id.tishi_text, "用户未付款");
                    } else {
                        helper.setText(R.id.tishi_text, "用户取消订单");
                    }
                } else {
                    helper.setText(R.id.tishi_text, "订单已取消");
                }
                break;
            // Unknown statuses hide the buttons, the message and also the price line, which the
            // setGone call near the top of convert restores on the next bind.
            default:
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setGone(R.id.tishi_text, false);
                helper.setGone(R.id.commodity_price, false);
                break;
        }
        // Both buttons are registered on every bind; while set to GONE they cannot be tapped, so
        // the listener only sees clicks on labelled, visible buttons.
        helper.addOnClickListener(R.id.quxiaodingdan);//拒绝/取消按钮
        helper.addOnClickListener(R.id.commodity_bidding);//接单,接受/开始服务
    }
}
