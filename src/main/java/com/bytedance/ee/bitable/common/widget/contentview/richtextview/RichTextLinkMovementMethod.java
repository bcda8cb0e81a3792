package com.bytedance.ee.bitable.common.widget.contentview.richtextview;

import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Lets the spans of a rich text react to taps (LinkMovementMethod calls their onClick), and hands
 * each tapped span to the text's SpanClickListener.
 */
public class RichTextLinkMovementMethod extends LinkMovementMethod {
    private static RichTextLinkMovementMethod sInstance;

    public static RichTextLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new RichTextLinkMovementMethod();
        }
        return sInstance;
    }

    /**
     * Tells the listener of the tapped text, when it is a CommentEditText with one.
     */
    static void notifyClick(View widget, ClickableSpan span) {
        if (widget instanceof CommentEditText) {
            SpanClickListener listener = ((CommentEditText) widget).getSpanClickListener();
            if (listener != null) {
                listener.onSpanClick(span);
            }
        }
    }
}
