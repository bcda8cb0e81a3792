/*
 * Selection state over photos: test, toggle, clear, count and the selected list.
 */
package com.ss.android.lark.widget.photo_picker.event;

import com.ss.android.lark.widget.photo_picker.entity.Photo;

import java.util.List;

public interface Selectable {
    boolean isSelected(Photo photo);

    void toggleSelection(Photo photo);

    void clearSelection();

    int getSelectedCount();

    List<Photo> getSelectedPhotos();
}
