// Stands in for com.facebook.yoga.YogaJustify of Yoga (not on Maven Central as a jar; its layout
// engine is native): where a flex container puts its children along the main axis.
package com.facebook.yoga;

public enum YogaJustify {
    FLEX_START,
    CENTER,
    FLEX_END,
    SPACE_BETWEEN,
    SPACE_AROUND,
    SPACE_EVENLY
}
