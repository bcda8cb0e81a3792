// Stands in for com.ss.android.ttvecamera.TEFrameSizei of the maker's video/camera SDK (not served):
// a frame size in pixels.
package com.ss.android.ttvecamera;

public class TEFrameSizei {
    public int width;
    public int height;

    public TEFrameSizei(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
