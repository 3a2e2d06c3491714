/*
 * Binds pictures the same way as ChoiceAdapter, but for bidder records: each row's CompeteBean
 * supplies its avatar, and Glide loads that avatar into show_image with rounded corners.
 */
package com.garbetix.orderlib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.NeedsInfoNochoseBean;
import com.garbetix.orderlib.R;

import java.util.List;

public class ChoiceAvatarAdapter extends BaseQuickAdapter<NeedsInfoNochoseBean.CompeteBean, BaseViewHolder> {

    public ChoiceAvatarAdapter(int layoutResId, List<NeedsInfoNochoseBean.CompeteBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NeedsInfoNochoseBean.CompeteBean item) {
        // Only the avatar is read from the bean. If the avatar is null or fails to load, drawable
        // bbb is shown, because no fallback drawable is set.
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new
                RoundedCorners(5))).
                error(R.drawable.bbb).into((ImageView) helper.getView(R.id.show_image));
    }
}
