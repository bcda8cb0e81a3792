package com.ss.android.lark.widget.photo_picker.event;

import com.ss.android.lark.widget.photo_picker.entity.Photo;

public interface OnItemCheckListener {
    /**
     * @param selectedItemCount the number of selected photos if the toggle goes through
     * @return false to refuse the toggle
     */
    boolean onItemCheck(int position, Photo photo, int selectedItemCount);
}
