// Stands in for the advanced RecyclerView library's swipe result action of that name.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

public abstract class SwipeResultActionRemoveItem extends SwipeResultAction {
    public SwipeResultActionRemoveItem() {
        super(2);
    }
}
