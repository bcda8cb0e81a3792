// Stands in for com.facebook.yoga.YogaFlexDirection of Yoga (not on Maven Central as a jar; its
// layout engine is native): the main axis of a flex container.
package com.facebook.yoga;

public enum YogaFlexDirection {
    COLUMN,
    COLUMN_REVERSE,
    ROW,
    ROW_REVERSE
}
