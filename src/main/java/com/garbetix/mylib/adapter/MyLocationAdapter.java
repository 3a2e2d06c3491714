/*
 * Feeds a list of map points of interest to a ListView, showing each one's title and snippet plus
 * a marker on one chosen row. Row views are recycled through a ViewHolder stored as the row's tag,
 * and showSelect and setData both refresh the list.
 */
package com.garbetix.mylib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.garbetix.mylib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点：周边地点列表，showSelect 标出选中的一行。
 */
public class MyLocationAdapter extends BaseAdapter {
    private List<PoiItem> list;
    private Context context;
    /**
     * -1 marks no row; a position past the end also marks none.
     */
    private int selectItem = -1;

    public MyLocationAdapter(Context context, List<PoiItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<PoiItem> list) {
        // The given list itself is kept, so later changes to it show after the next refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    public void showSelect(int position) {
        selectItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return list == null ? 0 : list.size();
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
            itemView = View.inflate(context, R.layout.my_location_item, null);
            holder.title = itemView.findViewById(R.id.poi_title);
            holder.snippet = itemView.findViewById(R.id.poi_snippet);
            holder.selected = itemView.findViewById(R.id.poi_selected);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        holder.snippet.setText(list.get(position).getSnippet());
        // INVISIBLE rather than GONE keeps the marker's space, so rows do not shift when the
        // choice moves.
        holder.selected.setVisibility(position == selectItem ? View.VISIBLE : View.INVISIBLE);
        return itemView;
    }

    static class ViewHolder {
        private TextView title;
        private TextView snippet;
        private TextView selected;
    }
}
