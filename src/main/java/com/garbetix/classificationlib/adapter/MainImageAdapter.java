/*
 * BaseQuickAdapter for an image list that draws each item into show_image with Glide: an item
 * flagged isAdd shows a fixed mipmap image, and every other item loads the image at its path.
 */
package com.garbetix.classificationlib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.MainImageBean;
import com.garbetix.classificationlib.R;

import java.util.List;

public class MainImageAdapter extends BaseQuickAdapter<MainImageBean, BaseViewHolder> {
    public MainImageAdapter(int layoutResId, List<MainImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainImageBean item) {
        // isAdd is checked first, so an add item's path is never loaded.
        if (item.isAdd()) {
            Glide.with(mContext).load(R.mipmap.shangchuanzhutu).into((ImageView) helper.getView(R.id.show_image));
        } else {
            Glide.with(mContext).load(item.getPath()).into((ImageView) helper.getView(R.id.show_image));
        }
    }


}
