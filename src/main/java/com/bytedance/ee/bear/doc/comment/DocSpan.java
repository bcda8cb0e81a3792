/*
 * Clickable span that holds a document id and URL and draws its text in the document span colour
 * without an underline.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.text.TextPaint;

import com.bytedance.ee.bear.doc.R;

public class DocSpan extends FileSpan {

    private Context context;
    private String docId;
    private String docUrl;

    public DocSpan(Context context, String docId, String docUrl) {
        // Builds the span with no click listener.
        this(context, docId, docUrl, null);
    }

    public DocSpan(Context context, String docId, String docUrl, ISpanClickListener listener) {
        this.context = context;
        this.docId = docId;
        this.docUrl = docUrl;
        setClickListener(listener);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Super runs first, so the colour and underline set here override whatever the base span
        // applies.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(context.getResources().getColor(R.color.doc_span_color));
    }

    public String getDocUrl() {
        return docUrl;
    }

    public String getDocId() {
        return docId;
    }
}
