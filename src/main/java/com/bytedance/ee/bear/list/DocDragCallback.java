package com.bytedance.ee.bear.list;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * The list screen's side of dragging a document onto another row: pressed, moved, released.
 */
public interface DocDragCallback {
    void onDocPressed(RecyclerView.ViewHolder viewHolder, int position, MotionEvent event);

    void onDocScrolling(RecyclerView.ViewHolder viewHolder, int position, MotionEvent event);

    void onDocReleased(int position);
}
