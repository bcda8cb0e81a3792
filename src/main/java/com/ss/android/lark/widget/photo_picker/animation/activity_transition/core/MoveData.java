package com.ss.android.lark.widget.photo_picker.animation.activity_transition.core;

/**
 * Where a shared view comes from: the source view's place and size on screen, and the scale and
 * offset that put the target view over it.
 */
public class MoveData {
    public int left;
    public int top;
    public int width;
    public int height;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float deltaX;
    public float deltaY;
}
