package com.bytedance.ee.bitable.business.viewmenu;

/**
 * Touches the view menu's sliding parts hand on: down and up at a raw position, and moves by an
 * offset to a raw position.
 */
public interface OnTouchEventListener {

    void onActionMove(float preY, float currY);

    void onActionUp(float upY);

    void onActionDown(float y);
}
