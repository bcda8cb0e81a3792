/*
 * Mutable pair of public int coordinates, both defaulting to zero.
 */
package com.ss.android.lark.forward.bean;

public class Position {
    public int x = 0;
    public int y = 0;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
