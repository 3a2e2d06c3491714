/*
 * Binds each demand-order row of a RecyclerView list: it loads the item's image with rounded
 * corners, fills in the title, the service time and a styled paid-amount line, then picks which of
 * three views to show from the project status and, for project status "1", from the nested order
 * status. Every branch sets the visibility of tishi_text (the status message) and of the
 * quxiaodingdan and commodity_bidding buttons, because rows are recycled and would otherwise keep
 * an earlier item's state. Cancelled orders get a message chosen from cancel_status and paytime.
 * Both buttons are registered as child-click targets, so a listener set on the adapter receives
 * their taps.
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
import com.garbetix.baselib.bean.BusinessDemandBean;
import com.garbetix.businesslib.R;

import java.util.List;

/**
 * 需求管理适配器
 */
public class BusinessDemandAdapter extends BaseQuickAdapter<BusinessDemandBean.ListBean, BaseViewHolder> {


    /**
     * Passes the row layout and the backing list to BaseQuickAdapter, which inflates that layout
     * for each row and calls convert with the item at each bound position.
     */
    public BusinessDemandAdapter(int layoutResId, List<BusinessDemandBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessDemandBean.ListBean item) {
        // mContext comes from BaseQuickAdapter; RoundedCorners(5) rounds the loaded bitmap with a
        // 5-pixel radius before it is shown in commodity_head.
        Glide.with(mContext).load(item.getImage()).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into((ImageView) helper.getView(R.id.commodity_head));//图片
        helper.setText(R.id.category_title, item.getName());//标题
        helper.setText(R.id.commodity_discount, "服务时间:" + item.getServertime());//服务时间
        // Worked example: pay_money 88 gives "对方已支付:￥88", where the seven-character prefix takes
        // indices 0 to 6 and ￥ sits at index 6.
        String sum = "对方已支付:￥" + item.getPay_money();//总价钱
        //前缀设为黑色,金额部分放大
        SpannableString decode = new SpannableString(sum);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.6f);
        // The end index is exclusive, so the colour covers indices 0 to 5, the text before ￥, and
        // the ￥ sign keeps the view's default colour.
        decode.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Starting at 7 skips ￥, so for "…￥88" only "88" is drawn 1.6 times larger; an empty
        // pay_money leaves a zero-length range.
        decode.setSpan(sizeSpan, 7, sum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.commodity_price, decode);//总价钱
        // Switching on a String dereferences it, so a null project status throws
        // NullPointerException; an unmatched value falls to default and hides all three views.
        switch (item.getProject_status()) {//项目状态
            case "1":
                // Only project status "1" reads the order status; order statuses "0" and "1" hide
                // the message, show both buttons and relabel commodity_bidding for the next step.
                switch (item.getStatus()) {
                    case "0"://已发布
                        helper.setGone(R.id.tishi_text, false);
                        helper.setGone(R.id.quxiaodingdan, true);
                        helper.setGone(R.id.commodity_bidding, true);
                        helper.setText(R.id.commodity_bidding, "开始服务");
                        break;
                    case "1"://已接单
                        helper.setGone(R.id.tishi_text, false);
                        helper.setGone(R.id.quxiaodingdan, true);
                        helper.setGone(R.id.commodity_bidding, true);
                        helper.setText(R.id.commodity_bidding, "完成服务");
                        break;
                    case "2"://已验收
                        helper.setGone(R.id.tishi_text, true);
                        helper.setGone(R.id.quxiaodingdan, false);
                        helper.setGone(R.id.commodity_bidding, false);
                        helper.setText(R.id.tishi_text, "订单已验收");
                        break;
                    case "3"://申请退款
                        helper.setGone(R.id.tishi_text, true);
                        helper.setGone(R.id.quxiaodingdan, false);
                        helper.setGone(R.id.commodity_bidding, false);
                        helper.setText(R.id.tishi_text, "对方申请退款");
                        break;
                    case "4"://已退款
                        helper.setGone(R.id.tishi_text, true);
                        helper.setGone(R.id.quxiaodingdan, false);
                        helper.setGone(R.id.commodity_bidding, false);
                        helper.setText(R.id.tishi_text, "订单已退款");
                        break;
                    case "5"://已取消
                        helper.setGone(R.id.tishi_text, true);
                        helper.setGone(R.id.quxiaodingdan, false);
                        helper.setGone(R.id.commodity_bidding, false);
                        // equals is called on the literal, so a null cancel_status does not throw
                        // and ends in the generic cancelled text. Under "1", a paytime of 0 is
                        // read as the user never having paid.
                        if ("1".equals(item.getCancel_status())) {
                            if (item.getPaytime() == 0) {
                                helper.setText(R.id.tishi_text, "用户未付款");
                            } else {
                                helper.setText(R.id.tishi_text, "用户取消订单");
                            }
                        } else if ("0".equals(item.getCancel_status())) {
                            helper.setText(R.id.tishi_text, "商家取消订单");
                        } else if ("3".equals(item.getCancel_status())) {
                            helper.setText(R.id.tishi_text, "商家爽约");
                        } else {
                            helper.setText(R.id.tishi_text, "订单已取消");
                        }
                        break;
                    case "6"://已申诉
                        helper.setGone(R.id.tishi_text, true);
                        helper.setGone(R.id.quxiaodingdan, false);
                        helper.setGone(R.id.commodity_bidding, false);
                        helper.setText(R.id.tishi_text, "订单已申诉");
                        break;
                    // Unknown order statuses hide the message and both buttons, leaving only the
                    // image, title, time and price.
                    default:
                        helper.setGone(R.id.tishi_text, false);
                        helper.setGone(R.id.quxiaodingdan, false);
                        helper.setGone(R.id.commodity_bidding, false);
                        break;
                }
                break;
            // From project status "2" on, the order status is not read; each case hides both
            // buttons and shows a fixed message.
            case "2"://待验收
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "等待对方验收");
                break;
            case "3"://已验收
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "订单已验收");
                break;
            case "4"://申请退款
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "对方申请退款");
                break;
            case "5"://已退款
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "订单已退款");
                break;
            case "6"://拒绝退款
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "拒绝退款");
                break;
            case "7"://取消订单
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                // This branch uses the same cancel reason mapping as status 5 above, so keep the
                // two in step. A null cancel status becomes "null" and gets the generic cancelled
                // text.
                switch (String.valueOf(item.getCancel_status())) {
                    case "0":
                        helper.setText(R.id.tishi_text, "商家取消订单");
                        break;
                    case "1":
                        if (item.getPaytime() == 0) {
                            helper.setText(R.id.tishi_text, "用户未付款");
                        } else {
                            helper.setText(R.id.tishi_text, "用户取消订单");
                        }
                        break;
                    case "3":
                        helper.setText(R.id.tishi_text, "商家爽约");
                        break;
                    default:
                        helper.setText(R.id.tishi_text, "订单已取消");
                        break;
                }
                break;
            case "8"://已申诉
                helper.setGone(R.id.tishi_text, true);
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                helper.setText(R.id.tishi_text, "订单已申诉");
                break;
            default:
                helper.setGone(R.id.tishi_text, false);
                helper.setGone(R.id.quxiaodingdan, false);
                helper.setGone(R.id.commodity_bidding, false);
                break;
        }
        // Registration happens on every bind, whatever the status; a view set GONE cannot be
        // tapped, so only the buttons left visible deliver clicks.
        helper.addOnClickListener(R.id.commodity_bidding);//开始服务/完成服务
        helper.addOnClickListener(R.id.quxiaodingdan);//拒绝/取消
    }
}
