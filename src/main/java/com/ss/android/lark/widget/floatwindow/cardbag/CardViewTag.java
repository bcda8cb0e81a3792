package com.ss.android.lark.widget.floatwindow.cardbag;

/**
 * What a card of the card bag keeps in its view tag: the padding it had before collapsing and the
 * height it is to grow back to (0 when it keeps wrapping its content). The short member names are
 * the ones CardPackageHelper calls.
 */
public class CardViewTag {

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int height;

    /** Keeps the card's padding. */
    public void a(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /** The height kept for the card, 0 for none. */
    public int a() {
        return height;
    }

    /** The top padding kept. */
    public int b() {
        return paddingTop;
    }

    /** The left padding kept. */
    public int c() {
        return paddingLeft;
    }

    /** The right padding kept. */
    public int d() {
        return paddingRight;
    }

    /** The bottom padding kept. */
    public int e() {
        return paddingBottom;
    }

    /** Keeps the height the card grows back to. */
    public void a(int height) {
        this.height = height;
    }
}
