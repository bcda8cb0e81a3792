package com.bytedance.ee.bear.doc.comment;

import android.text.style.ForegroundColorSpan;

/**
 * A mention of a chat group in a comment, shown in the mention colour.
 */
public class GroupSpan extends ForegroundColorSpan {

    private final String id;

    private final String name;

    public GroupSpan(int color, String id, String name) {
        super(color);
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
