/*
 * Shows one image per FollowDetailsBean.LiveBean row, loading the getImages value with Glide into
 * show_image and falling back to the bbb drawable if loading fails.
 */
package com.garbetix.mylib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.FollowDetailsBean;
import com.garbetix.mylib.R;

import java.util.List;

public class FollowImageAdapter extends BaseQuickAdapter<FollowDetailsBean.LiveBean, BaseViewHolder> {

    /**
     * The layout id and list go straight to BaseQuickAdapter, which supplies mContext and calls
     * convert for each row.
     */
    public FollowImageAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowDetailsBean.LiveBean item) {
        ((RequestBuilder) Glide.with(mContext).load(item.getImages())
                .error(R.drawable.bbb))
                .into((ImageView) helper.getView(R.id.show_image));
    }


}
