/*
 * Clickable span for a bitable reference in comment text, drawn in the doc span color without
 * underline and carrying the bitable id and its display text.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.text.TextPaint;

import com.bytedance.ee.bear.doc.R;

public class BitableSpan extends FileSpan {

    private Context context;
    private String id;
    private String text;

    public BitableSpan(Context context, String id, String text) {
        // Without a listener, clicks are ignored until setClickListener is called.
        this(context, id, text, null);
    }

    public BitableSpan(Context context, String id, String text, ISpanClickListener listener) {
        this.context = context;
        this.id = id;
        this.text = text;
        setClickListener(listener);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // The context is kept so the color resource is read each time the span is drawn.
        ds.setColor(context.getResources().getColor(R.color.doc_span_color));
    }

    public String getText() {
        return text;
    }

    public String getBitableId() {
        return id;
    }

}
