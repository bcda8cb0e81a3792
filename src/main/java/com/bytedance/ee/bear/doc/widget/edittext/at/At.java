/*
 * Records one mention in edited text: mutable start and end offsets, so the span can shift, plus a
 * fixed id, name, avatar URL and user id.
 */
package com.bytedance.ee.bear.doc.widget.edittext.at;

public class At {
    public int start;
    public int end;
    public final int id;
    public final String name;
    public final String avatarUrl;
    public final String userId;

    public At(int start, int end, int id, String name, String avatarUrl, String userId) {
        this.start = start;
        this.end = end;
        this.id = id;
        // Null strings become empty, so readers of these fields need no null checks.
        this.name = name == null ? "" : name;
        this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
        this.userId = userId == null ? "" : userId;
    }

    public At(At another) {
        this.start = another.start;
        this.end = another.end;
        this.id = another.id;
        this.name = another.name;
        this.avatarUrl = another.avatarUrl;
        this.userId = another.userId;
    }
}
