/*
 * Binds one CheckInBusinessBean.ListBean to a row of a BaseQuickAdapter list: avatar with rounded
 * corners, registration time, nickname, and three status labels chosen from numeric fields.
 */
package com.garbetix.mylib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.bean.CheckInBusinessBean;
import com.garbetix.mylib.R;

import java.util.List;

public class CheckInBusinessApapter extends BaseQuickAdapter<CheckInBusinessBean.ListBean, BaseViewHolder> {

    public CheckInBusinessApapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CheckInBusinessBean.ListBean item) {
        // RoundedCorners(5) rounds the avatar with a radius of 5 pixels.
        Glide.with(mContext).load(item.getAvatar())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into((ImageView) helper.getView(R.id.user_my_head));
        helper.setText(R.id.login_time, "注册时间：" + item.getCreatetime());
        // confirm 0 shows unverified; any other value, not only 1, shows verified.
        if (item.getConfirm() == 0) {
            helper.setText(R.id.user_real_name, "未实名");
        } else {
            helper.setText(R.id.user_real_name, "已实名");
        }
        helper.setText(R.id.user_my_nickname, item.getNickname());
        // refund_status 1 shows the deposit as unpaid and every other value as paid.
        if (item.getRefund_status() == 1) {
            helper.setText(R.id.user_my_bond,"未交保证金");
        } else {
            helper.setText(R.id.user_my_bond,"已交保证金");
        }
        // gender 0 sets the woman icon; any other value the man icon.
        if (item.getGender() == 0) {
            ((SuperTextView)helper.getView(R.id.user_my_partner_top)).setDrawable(R.mipmap.woman);
        } else {
            ((SuperTextView)helper.getView(R.id.user_my_partner_top)).setDrawable(R.mipmap.man);
        }
    }

}
