/*
 * Clickable span that holds a sheet id and URL and draws its text in the document span colour
 * without an underline.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.text.TextPaint;

import com.bytedance.ee.bear.doc.R;

public class SheetSpan extends FileSpan {

    private Context context;
    private String sheetId;
    private String sheetUrl;

    public SheetSpan(Context context, String sheetId, String sheetUrl) {
        // Builds the span with no click listener.
        this(context, sheetId, sheetUrl, null);
    }

    public SheetSpan(Context context, String sheetId, String sheetUrl, ISpanClickListener listener) {
        this.context = context;
        this.sheetId = sheetId;
        this.sheetUrl = sheetUrl;
        setClickListener(listener);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Super runs first, so the colour and underline changes after it win.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(context.getResources().getColor(R.color.doc_span_color));
    }

    public String getSheetId() {
        return sheetId;
    }

    public String getSheetUrl() {
        return sheetUrl;
    }
}
