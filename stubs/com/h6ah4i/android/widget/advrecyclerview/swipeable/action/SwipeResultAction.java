// Stands in for the advanced RecyclerView library's swipe result action: d() performs the action,
// e() runs when the row's slide animation ends, f() cleans up. The swipe manager calls them in order.
package com.h6ah4i.android.widget.advrecyclerview.swipeable.action;

public abstract class SwipeResultAction {
    private final int resultAction;

    protected SwipeResultAction(int resultAction) {
        this.resultAction = resultAction;
    }

    /** What the row does after the swipe: 0 stays, 1 goes back to its place, 2 is removed. */
    public int getResultActionType() {
        return resultAction;
    }

    public final void performAction() {
        d();
        e();
        f();
    }

    protected void d() {
    }

    protected void e() {
    }

    protected void f() {
    }
}
