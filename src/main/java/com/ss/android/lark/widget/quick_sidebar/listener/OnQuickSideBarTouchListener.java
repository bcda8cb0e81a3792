package com.ss.android.lark.widget.quick_sidebar.listener;

/**
 * Hears a finger moving over the letters of a {@link com.ss.android.lark.widget.quick_sidebar.QuickSideBarView}.
 */
public interface OnQuickSideBarTouchListener {
    /**
     * The finger moved onto another letter.
     *
     * @param letter      the letter under the finger
     * @param touchY      the position of the finger in the side bar
     * @param middleTextY the vertical centre of that letter in the side bar
     */
    void onLetterChanged(String letter, int touchY, float middleTextY);

    /** The finger went down on the bar (true) or left it (false). */
    void onLetterTouching(boolean touching);
}
