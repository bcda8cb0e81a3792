package com.ss.android.lark.widget.photo_picker.event;

import android.view.View;

/**
 * Told after a tap on a thumbnail toggled its selection (when direct preview is off).
 */
public interface OnPhotoClickEnsureListener {
    void onClick(View view, int position);
}
