package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: an item that tells BaseMultiItemQuickAdapter
 * which of its layouts to use.
 */
public interface MultiItemEntity {
    int getItemType();
}
