package com.bytedance.ee.bear.doc.comment;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.doc.widget.edittext.Link;
import com.bytedance.ee.bear.doc.widget.edittext.at.At;

/**
 * ats is declared non-null and links may be null. The arrays are stored as given, so callers share
 * them.
 */
public class Comment {

    public final String text;
    @NonNull
    public final At[] ats;
    public Link[] links;

    public Comment(String text, @NonNull At[] ats, Link[] links) {
        this.text = text;
        this.ats = ats;
        this.links = links;
    }

}
