// Stands in for the advanced RecyclerView library's swipe result action of that name: the row goes back
// to its place.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

public abstract class SwipeResultActionDefault extends SwipeResultAction {
    public SwipeResultActionDefault() {
        super(1);
    }
}
