/*
 * Base for clickable spans in comment text that forwards a click to a settable listener, passing
 * the span itself so one listener can tell spans apart.
 */
package com.bytedance.ee.bear.doc.comment;

import android.text.style.ClickableSpan;
import android.view.View;

import com.bytedance.ee.log.Log;

public abstract class AbsSpan extends ClickableSpan {

    protected ISpanClickListener listener;

    public interface ISpanClickListener {
        void onSpanClick(AbsSpan span);

        void onSpanToggled(boolean isOpened);
    }

    public void setClickListener(ISpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a click does nothing.
        if (listener != null) {
            Log.d("FileSpan", "onClick: ");
            listener.onSpanClick(this);
        }
    }

}
