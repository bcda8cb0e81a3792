// Stands in for the advanced RecyclerView library's swipe constants (com.h6ah4i.android.widget.advrecyclerview),
// not on Maven Central: the values its callers pass and test.
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

public interface SwipeableItemConstants {
    int REACTION_CAN_NOT_SWIPE_ANY = 0;
    int REACTION_CAN_SWIPE_LEFT = 2;
    int REACTION_CAN_SWIPE_RIGHT = 2 << 12;
    int REACTION_CAN_SWIPE_BOTH_H = REACTION_CAN_SWIPE_LEFT | REACTION_CAN_SWIPE_RIGHT;

    int RESULT_NONE = 0;
    int RESULT_CANCELED = 1;
    int RESULT_SWIPED_LEFT = 2;
    int RESULT_SWIPED_RIGHT = 4;

    int DRAWABLE_SWIPE_NEUTRAL_BACKGROUND = 0;
    int DRAWABLE_SWIPE_LEFT_BACKGROUND = 1;
    int DRAWABLE_SWIPE_RIGHT_BACKGROUND = 3;
}
