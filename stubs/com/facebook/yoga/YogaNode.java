// Stands in for com.facebook.yoga.YogaNode of Yoga (not on Maven Central as a jar; its layout
// engine is native): the flex settings of one container, which the Android YogaLayout stand-in
// applies when it lays its children out.
package com.facebook.yoga;

public class YogaNode {
    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private float widthPercent = Float.NaN;

    /** Back to Yoga's defaults: a column, children at the start, no width set. */
    public void reset() {
        flexDirection = YogaFlexDirection.COLUMN;
        justifyContent = YogaJustify.FLEX_START;
        widthPercent = Float.NaN;
    }

    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
    }

    public YogaJustify getJustifyContent() {
        return justifyContent;
    }

    /** The width as a percentage (0..100) of the parent's; NaN when not set. */
    public void setWidthPercent(float percent) {
        this.widthPercent = percent;
    }

    public float getWidthPercent() {
        return widthPercent;
    }
}
