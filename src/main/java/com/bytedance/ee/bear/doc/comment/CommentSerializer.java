/*
 * Turns a Comment into markup by swapping each mention range in its plain text for an at tag built
 * from that mention's fields, and exposes this as an RxJava mapping function.
 */
package com.bytedance.ee.bear.doc.comment;

import com.bytedance.ee.bear.doc.widget.edittext.at.At;

import io.reactivex.functions.Function;

import java.util.Locale;

public class CommentSerializer implements Function<Comment, String> {

    @Override
    public String apply(Comment comment) throws Exception {
        return serialize(comment);
    }

    public String serialize(Comment comment) throws Exception {
        StringBuilder builder = new StringBuilder(comment.text);
        // Walks the mentions from last to first so that replacing a later range, which usually
        // changes the text length, does not shift the start and end of ranges before it; this
        // holds when ats is ordered by position.
        for (int i = comment.ats.length - 1; i >= 0; i--) {
            At at = comment.ats[i];
            builder.replace(at.start, at.end,
                    String.format(Locale.ENGLISH,
                            "<at type=\"%d\" href=\"%s\" token=\"%s\">%s</at>",
                            at.id,
                            at.avatarUrl,
                            at.name,
                            at.userId));
        }
        return builder.toString();
    }
}
