// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: an item that tells which row
// layout a BaseMultiItemQuickAdapter shows it with.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
