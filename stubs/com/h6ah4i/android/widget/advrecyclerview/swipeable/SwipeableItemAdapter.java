// Stands in for the advanced RecyclerView library's swipeable adapter contract, with the short member
// names of the build the app was made against: b(holder, position, x, y) the swipe reaction of a touch,
// f(holder, position) a swipe started, a(holder, position, type) the background to show, b(holder,
// position, result) the action for a finished swipe.
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

public interface SwipeableItemAdapter<T extends RecyclerView.ViewHolder> {
    int b(T holder, int position, int x, int y);

    void f(T holder, int position);

    void a(T holder, int position, int type);

    SwipeResultAction b(T holder, int position, int result);
}
