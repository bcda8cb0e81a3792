package com.ss.android.lark.chatbase.vote;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * The tag in front of a vote card's selection info (single or multiple choice): bold, in its color.
 */
public class TypeTagSpan extends CharacterStyle {
    private final int color;

    public TypeTagSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(color);
        tp.setFakeBoldText(true);
    }
}
