/*
 * Fills one row per bidder from a CompeteBean: the avatar through Glide, text fields for goodness,
 * nickname and quoted money, two status labels, a styled toggle view and a gender icon. Clicks on
 * baozenjingbaioren, extension_number and user_my_head are registered as child clicks, so the
 * hosting screen's item-child listener decides what they do. The adapter itself only reflects the
 * bean's isCheck flag in the toggle's look.
 */
package com.garbetix.orderlib.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.NeedsInfoNochoseBean;
import com.garbetix.orderlib.R;

import java.util.List;

public class ChoiceBidderAdapter extends BaseQuickAdapter<NeedsInfoNochoseBean.CompeteBean, BaseViewHolder> {

    public ChoiceBidderAdapter(int layoutResId, List<NeedsInfoNochoseBean.CompeteBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, NeedsInfoNochoseBean.CompeteBean item) {
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new
                RoundedCorners(5))).
                error(R.drawable.bbb).into((ImageView) helper.getView(R.id.user_my_head));

        helper.setText(R.id.youshi, item.getGoodness());
        helper.setText(R.id.user_my_nickname, item.getNickname());
        // The price is the currency sign followed by getMoney() exactly as returned, with no
        // formatting.
        helper.setText(R.id.baojia, "￥" + item.getMoney());
        // A refund_status of 0 picks the first deposit label; every other value, including
        // unexpected codes, picks the second.
        if (item.getRefund_status() == 0) {
            helper.setText(R.id.user_my_bond, "已交保证金");
        } else {
            helper.setText(R.id.user_my_bond, "未交保证金");
        }
        // A confirm value of 0 gives the first label, and any non-zero value gives the second.
        helper.setText(R.id.user_real_name, item.getConfirm() == 0 ? "未认证" : "已认证");
        helper.addOnClickListener(R.id.baozenjingbaioren);
        // Both branches set fill, stroke and text color because rows are recycled; a branch that
        // set fewer would leave the other state's look on a reused row. Equal shader start and end
        // colors give a flat fill: red with white text when checked, and white with a grey border
        // and grey text otherwise.
        if (item.isCheck()) {
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setStrokeWidth(0);
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setShaderStartColor(Color.parseColor("#FF0000"));
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setShaderEndColor(Color.parseColor("#FF0000"));
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setStrokeColor(Color.parseColor("#00000000"));
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setTextColor(Color.parseColor("#FFFFFF"));

        } else {
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setShaderStartColor(Color.parseColor("#FFFFFF"));
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setShaderEndColor(Color.parseColor("#FFFFFF"));
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setStrokeWidth(ConstantUtils.Dp2Px(mContext, 1));
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setStrokeColor(Color.parseColor("#999999"));
            ((SuperTextView) helper.getView(R.id.baozenjingbaioren)).setTextColor(Color.parseColor("#999999"));
        }

        // Gender 0 shows the woman icon; every other value shows the man icon.
        if (item.getGender() == 0) {
            ((SuperTextView) helper.getView(R.id.user_my_partner_top)).setDrawable(R.mipmap.woman);
        } else {
            ((SuperTextView) helper.getView(R.id.user_my_partner_top)).setDrawable(R.mipmap.man);
        }
        helper.addOnClickListener(R.id.extension_number);
        helper.addOnClickListener(R.id.user_my_head);
    }
}
