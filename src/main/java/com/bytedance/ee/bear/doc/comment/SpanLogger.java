/*
 * Writes a spannable's text, and each span's range, object and covered text, to the verbose log.
 * Spans can be limited to given classes.
 */
package com.bytedance.ee.bear.doc.comment;

import android.text.SpannableStringBuilder;

import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.List;

public class SpanLogger {
    private final List<Class> classFilters = new ArrayList<>(2);
    private final SpannableStringBuilder text;
    private final String tag;

    public SpanLogger(String tag, SpannableStringBuilder text) {
        this.tag = tag;
        this.text = text;
    }

    /**
     * Returns this so filters can be chained.
     */
    public SpanLogger addFilter(Class clz) {
        this.classFilters.add(clz);
        return this;
    }

    public void logSpans() {
        Log.logVerbose(tag, text.toString());
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            // Matches only the exact class, so subclasses of a filter class are skipped; with no
            // filters every span is logged.
            if (classFilters.size() > 0 && !classFilters.contains(span.getClass())) {
                continue;
            }
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            CharSequence subtext = text.subSequence(start, end);
            Log.logVerbose(tag, start + " -> " + end + " | " + span.toString() + " | " + subtext);
        }
    }
}
