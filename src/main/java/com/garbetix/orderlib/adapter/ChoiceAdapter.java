/*
 * Shows pictures from plain strings: BaseQuickAdapter inflates the given layout for each row and
 * calls convert, which passes the row's string to Glide as the image source for show_image.
 */
package com.garbetix.orderlib.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbetix.orderlib.R;

import java.util.List;

public class ChoiceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChoiceAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Glide rounds the corners by 5 pixels and shows drawable bbb if the load fails; mContext
        // is the context field inherited from BaseQuickAdapter.
        Glide.with(mContext).load(item).apply(RequestOptions.bitmapTransform(new
                RoundedCorners(5))).
                error(R.drawable.bbb).into((ImageView) helper.getView(R.id.show_image));

    }
}
