package com.ss.android.appcenter.ui.adapter;

/**
 * An item of BaseAdapter's list: its type is the adapter's view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
