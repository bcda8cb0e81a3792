/*
 * A mutable holder the renderers read: the setters store the given buffers by reference, and
 * nothing checks that the width, height and plane sizes agree.
 */
package com.ss.video.rtc.engine.video;

import java.nio.ByteBuffer;

/** An I420 picture as the app's renderers get it: its size and three tightly packed planes. */
public class RtcI420Buffer {
    /**
     * All fields start at zero or null until they are set.
     */
    private int width;
    private int height;
    private ByteBuffer dataY;
    private ByteBuffer dataU;
    private ByteBuffer dataV;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the stored buffer itself, so a reader that uses relative gets moves its position for
     * every other reader.
     */
    public ByteBuffer getDataY() {
        return dataY;
    }

    public void setDataY(ByteBuffer dataY) {
        this.dataY = dataY;
    }

    public ByteBuffer getDataU() {
        return dataU;
    }

    public void setDataU(ByteBuffer dataU) {
        this.dataU = dataU;
    }

    public ByteBuffer getDataV() {
        return dataV;
    }

    public void setDataV(ByteBuffer dataV) {
        this.dataV = dataV;
    }
}
