/*
 * Binds each comment to a row with a masked nickname, an avatar, the comment text and its creation
 * time.
 */
package com.garbetix.homelib.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.baselib.bean.MoreCommentBean;
import com.garbetix.homelib.R;

import java.util.List;

/**
 * @Description: 更多评论
 */

public class MoreCommentAdapter extends BaseQuickAdapter<MoreCommentBean.ListBean, BaseViewHolder> {

    public MoreCommentAdapter(int layoutResId, @Nullable List<MoreCommentBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreCommentBean.ListBean item) {
        // Keeps only the first character and appends "**", so "Alice" shows as "A**". The nickname
        // must be non-empty, or substring(0, 1) throws.
        String str = item.getNickname().substring(0, 1);
        helper.setText(R.id.comment_user_nickname, str + "**");
        // The padding is given in raw pixels, not dp, and is set again on every bind.
        helper.getView(R.id.more_comview).setPadding(32, 18, 32, 27);
        Glide.with(mContext)
                .load(item.getAvatar())
                .into((ImageView) helper.getView(R.id.comment_user_head));
        helper.setText(R.id.comment_user_comment, item.getComment());
        helper.setText(R.id.comment_user_time, item.getCreatetime());
    }
}
