/*
 * Binds each LiveBean of the feed list to a row: the avatar is loaded through Glide, the image
 * list goes into a nine-grid layout, and nickname, content and time are set as text.
 */
package com.garbetix.findlib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.FindDataBean;
import com.garbetix.baselib.image.NineGridTestLayout;
import com.garbetix.findlib.R;

import java.util.List;

public class FindAdapter extends BaseQuickAdapter<FindDataBean.LiveBean, BaseViewHolder> {
    public FindAdapter(int layoutResId, List<FindDataBean.LiveBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindDataBean.LiveBean item) {
        // The same drawable covers loading, a null model (fallback) and a failed load, so the head
        // view is never left blank.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.find_top_moren_head)
                .fallback(R.mipmap.find_top_moren_head)
                .error(R.mipmap.find_top_moren_head);
        Glide.with(mContext).load(item.getAvatar()).apply(options).into((ImageView) helper.getView(R.id.find_user_head));
        ((NineGridTestLayout) helper.getView(R.id.layout_nine_grid)).setUrlList(item.getImages());
        ((NineGridTestLayout) helper.getView(R.id.layout_nine_grid)).setIsShowAll(false);
        helper.setText(R.id.find_user_nickname, item.getNickname());
        helper.setText(R.id.find_user_content, item.getContent());
        helper.setText(R.id.find_user_time, item.getTime());
        // Registers the avatar as a child click target, so taps on it reach the adapter's
        // item-child click listener rather than the row click.
        helper.addOnClickListener(R.id.find_user_head);
    }
}
