/*
 * Renders each other skill of the same provider as a row with a rounded image, its name and its
 * price per session.
 */
package com.garbetix.homelib.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.SkillDetBean;
import com.garbetix.homelib.R;

import java.util.List;

/**
 * @Description: 更多技能
 */

public class SkillDetailsAdapter extends BaseQuickAdapter<SkillDetBean.SkillOtherBean, BaseViewHolder> {

    public SkillDetailsAdapter(int layoutResId, @Nullable List<SkillDetBean.SkillOtherBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillDetBean.SkillOtherBean item) {
        // The image goes into the view with id skill_one_money, with corners rounded by 5 pixels.
        Glide.with(mContext)
                .load(item.getImage())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into((ImageView) helper.getView(R.id.skill_one_money));
        helper.setText(R.id.skill_one_title, item.getName());
        // A price of "80" is shown as "￥80/次".
        helper.setText(R.id.skill_one_user_information, "￥" + item.getPrice()+"/次");
    }
}
