// Stands in for the advanced RecyclerView library's animator for rows swiped away.
package com.h6ah4i.android.widget.advrecyclerview.animator;

public class SwipeDismissItemAnimator extends GeneralItemAnimator {
}
