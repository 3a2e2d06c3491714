/*
 * Shows each classic-case entry as a single image, loaded from the item's image address into the
 * row's ImageView.
 */
package com.garbetix.homelib.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.SkillDetBean;
import com.garbetix.homelib.R;

import java.util.List;

/**
 * @Description: 经典案例
 */

public class ChoiceAdapter extends BaseQuickAdapter<SkillDetBean.LiveInfoBean, BaseViewHolder> {

    public ChoiceAdapter(int layoutResId, @Nullable List<SkillDetBean.LiveInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillDetBean.LiveInfoBean item) {
        // If the load fails, Glide shows the bundled drawable bbb in its place.
        Glide.with(mContext)
                .load(item.getImages())
                .error(R.drawable.bbb)
                .into((ImageView) helper.getView(R.id.show_image));
    }
}
