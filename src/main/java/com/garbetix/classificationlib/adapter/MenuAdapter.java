/*
 * ListView adapter for a list of strings that paints the row at selectItem in the highlight colour
 * and every other row in the default colour. Row views are reused through a ViewHolder kept in the
 * view tag.
 */
package com.garbetix.classificationlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbetix.classificationlib.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public MenuAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Index of the highlighted row, the first row by default; setSelectItem only stores it, so the
     * list must be redrawn before the change shows.
     */
    private int selectItem = 0;

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder;
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = View.inflate(context, R.layout.item_menu, null);
            holder.tv_name = itemView.findViewById(R.id.item_name);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // Both branches set a colour because a reused row view keeps the colour of the row it last
        // showed.
        if (position == selectItem) {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_FF6C00));

        } else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_3C3C3C));

        }
        holder.tv_name.setText(list.get(position));
        return itemView;
    }

    static class ViewHolder {
        private TextView tv_name;
    }
}
