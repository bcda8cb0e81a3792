package com.ss.android.lark.widget.photo_picker.event;

import android.view.View;

public interface OnPhotoClickListener {
    /**
     * @param showCamera whether the grid's first cell is the camera, which shifts photo indices by one
     */
    void onClick(View view, int position, boolean showCamera);
}
