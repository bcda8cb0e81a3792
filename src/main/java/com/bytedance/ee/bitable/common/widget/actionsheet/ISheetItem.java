package com.bytedance.ee.bitable.common.widget.actionsheet;

import android.view.View;
import android.view.ViewGroup;

/**
 * One entry of an action sheet: its view, its id (what a click reports), and whether it shows as
 * the selected one.
 */
public interface ISheetItem {

    View getView(ViewGroup parent);

    int getItemId();

    /**
     * The entry with the given id was chosen: the entry marks itself selected when it is that one.
     */
    void onItemSelected(int selectedItemId);
}
