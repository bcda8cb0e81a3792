package com.bytedance.ee.bear.doc.widget.edittext;

/**
 * A hyperlink in a comment's plain text: its range and its text.
 */
public class Link {
    public int start;
    public int end;
    public final String name;

    public Link(int start, int end, String name) {
        this.start = start;
        this.end = end;
        this.name = name == null ? "" : name;
    }
}
