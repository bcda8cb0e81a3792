// Stands in for the advanced RecyclerView library's swipe result action of that name: the row stays slid
// to the side it was swiped to.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

public abstract class SwipeResultActionMoveToSwipedDirection extends SwipeResultAction {
    public SwipeResultActionMoveToSwipedDirection() {
        super(0);
    }
}
