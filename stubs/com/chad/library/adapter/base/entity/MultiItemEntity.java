// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (library not served): an item of a
// BaseMultiItemQuickAdapter reports its view type through getItemType().
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
