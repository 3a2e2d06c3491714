/*
 * ListView adapter that shows one section per CategoryBean.DataBean: a title text above a nested
 * grid, whose own HomeItemAdapter shows that section's DataListBean titles. Row views are recycled
 * through a ViewHold stored in the view tag.
 */
package com.garbetix.classificationlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbetix.baselib.GridViewForScrollView;
import com.garbetix.baselib.bean.CategoryBean;
import com.garbetix.classificationlib.R;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean.DataBean> foodDatas;

    public HomeAdapter(Context context, List<CategoryBean.DataBean> foodDatas) {
        this.context = context;
        this.foodDatas = foodDatas;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row before data is set.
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

        CategoryBean.DataBean bean = foodDatas.get(i);
        List<CategoryBean.DataBean.DataListBean> data = bean.getDataList();
        // A row view is inflated only when the ListView has none to reuse; otherwise the holder
        // stored in its tag is taken back.
        if (view == null) {
            view = View.inflate(context, R.layout.item_classification_home, null);
            viewHold = new ViewHold();
            viewHold.gridView = view.findViewById(R.id.gridView);
            viewHold.blank = view.findViewById(R.id.blank);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // A new HomeItemAdapter is built on every bind, so a recycled row's grid always shows the
        // current section's items.
        HomeItemAdapter homeItemAdapter = new HomeItemAdapter(context,data);
        viewHold.blank.setText(bean.getModuleTitle());
        viewHold.gridView.setAdapter(homeItemAdapter);
        return view;
    }

    private static class ViewHold {
        private GridViewForScrollView gridView;
        private TextView blank;

    }
}
