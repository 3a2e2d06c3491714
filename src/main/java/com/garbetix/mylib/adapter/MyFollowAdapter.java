/*
 * Binds one followed user per row: avatar, nickname, gender icon, verification and deposit labels,
 * and a follow button that always shows the followed icon and reports taps as child clicks of the
 * adapter.
 */
package com.garbetix.mylib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.bean.MyFollowBean;
import com.garbetix.mylib.R;

import java.util.List;

public class MyFollowAdapter extends BaseQuickAdapter<MyFollowBean.ListBean, BaseViewHolder> {



    public MyFollowAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MyFollowBean.ListBean item) {
        // One default head image covers the wait, a null URL and a failed load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.find_top_moren_head)//图片加载出来前，显示的图片
                .fallback(R.mipmap.find_top_moren_head) //url为空的时候,显示的图片
                .error(R.mipmap.find_top_moren_head);//图片加载失败后，显示的图片
        Glide.with(mContext).load(item.getAvatar()).apply(options)
                .into((ImageView) helper.getView(R.id.user_my_head));

        helper.setText(R.id.user_my_nickname, item.getNickname());
        if (item.getGender() == 0) {
            ((SuperTextView) helper.getView(R.id.user_my_partner_top)).setDrawable(R.mipmap.woman);
        } else {
            ((SuperTextView) helper.getView(R.id.user_my_partner_top)).setDrawable(R.mipmap.man);
        }
        // confirm 0 shows not certified, any other value certified.
        if (item.getConfirm() == 0) {
            helper.setText(R.id.user_real_name, "未认证");
        } else {
            helper.setText(R.id.user_real_name, "已认证");
        }
        // Here refund_status 0 means the deposit is paid and any other value means unpaid.
        if (item.getRefund_status() == 0) {
            helper.setText(R.id.user_my_bond,"已交保证金");
        } else {
            helper.setText(R.id.user_my_bond,"未交保证金");
        }
        helper.setImageResource(R.id.attention_btn, R.mipmap.yiguanzhu);
        // Registers the button with BaseQuickAdapter so its taps reach the adapter's item-child
        // click listener with the row position.
        helper.addOnClickListener(R.id.attention_btn);
    }

}
