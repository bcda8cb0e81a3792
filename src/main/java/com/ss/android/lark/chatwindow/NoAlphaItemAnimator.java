package com.ss.android.lark.chatwindow;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The message list's item animator: rows still move, appear and disappear as usual, but a row whose
 * content changed is rebound in place instead of cross-fading, so updated messages do not flicker.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {
    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
