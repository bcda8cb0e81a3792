/*
 * Callback for a rotation gesture, given the angle change and focus point.
 */
package com.bytedance.ee.bear.doc.imageviewer;

interface OnRotateListener {
    void onRotate(float deltaAngle, float focusX, float focusY);
}
