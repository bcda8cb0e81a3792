/*
 * Holds the animation type enum, whose integer values travel in intent extras and are mapped back
 * by forValue, with any unknown value falling back to translate.
 */
package com.ss.android.lark.widget.photo_picker.animation;

public abstract class BaseData {
    /**
     * 动画类型
     */
    public enum AnimationType {

        TRANSLATE_ANIMATION(0),
        ALPHA_ANIMATION(1);
        int value;

        AnimationType(int value) {
            this.value = value;
        }

        /**
         * 1 gives ALPHA_ANIMATION, and 0, 7 or -1 give TRANSLATE_ANIMATION.
         */
        public static AnimationType forValue(int value) {
            switch (value) {
                case 0:
                    return TRANSLATE_ANIMATION;
                case 1:
                    return ALPHA_ANIMATION;
                default:
                    return TRANSLATE_ANIMATION;
            }
        }

        public int getValue() {
            return value;
        }
    }
}
