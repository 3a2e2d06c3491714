/*
 * Grid adapter for a single category section: each cell shows a DataListBean title in
 * item_home_category, and cell views are reused through a ViewHold kept in the view tag.
 * HomeAdapter creates one of these for each section it binds.
 */
package com.garbetix.classificationlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.bean.CategoryBean;
import com.garbetix.classificationlib.R;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean.DataBean.DataListBean> foodDatas;


    public HomeItemAdapter(Context context, List<CategoryBean.DataBean.DataListBean> foodDatas) {
        this.context = context;
        this.foodDatas = foodDatas;
    }


    @Override
    public int getCount() {
        // A null list gives zero cells, so getView is never called with no data.
        if (foodDatas != null) {
            return foodDatas.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        return foodDatas.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHold viewHold;

        CategoryBean.DataBean.DataListBean bean = foodDatas.get(i);
        // A cell is inflated only when none is offered for reuse; a reused cell only gets its text
        // reset.
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_category, null);
            viewHold = new ViewHold();
            viewHold.tv_name = view.findViewById(R.id.item_home_name);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        viewHold.tv_name.setText(bean.getTitle());
        return view;
    }

    private static class ViewHold {
        private SuperTextView tv_name;

    }
}
