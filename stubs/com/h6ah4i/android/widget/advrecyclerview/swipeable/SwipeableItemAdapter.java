// Stands in for the advanced RecyclerView library's swipeable adapter contract, with the short member
// names of the build the app was made against: b(holder, position, x, y) the swipe reaction of a touch,
// f(holder, position) a swipe started, a(holder, position, type) the background to show, b(holder,
// position, result) the action for a finished swipe. Adapters written against the library's full names
// (onGetSwipeReactionType, onSwipeItemStarted, onSetSwipeBackground, onSwipeItem) override those: each
// name of a pair answers through the other, so an adapter overrides one of each pair.
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;

public interface SwipeableItemAdapter<T extends RecyclerView.ViewHolder> {
    default int b(T holder, int position, int x, int y) {
        return onGetSwipeReactionType(holder, position, x, y);
    }

    default void f(T holder, int position) {
        onSwipeItemStarted(holder, position);
    }

    default void a(T holder, int position, int type) {
        onSetSwipeBackground(holder, position, type);
    }

    default SwipeResultAction b(T holder, int position, int result) {
        return onSwipeItem(holder, position, result);
    }

    default int onGetSwipeReactionType(T holder, int position, int x, int y) {
        return b(holder, position, x, y);
    }

    default void onSwipeItemStarted(T holder, int position) {
        f(holder, position);
    }

    default void onSetSwipeBackground(T holder, int position, int type) {
        a(holder, position, type);
    }

    default SwipeResultAction onSwipeItem(T holder, int position, int result) {
        return b(holder, position, result);
    }
}
