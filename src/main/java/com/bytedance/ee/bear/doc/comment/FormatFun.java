/*
 * Turns a parsed Comment into styled text. Each mention gets a span chosen by its numeric kind and
 * each link a URL span, over the same character ranges that the parser recorded. The result is
 * wrapped in an FmtComment.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.widget.edittext.Link;
import com.bytedance.ee.bear.doc.widget.edittext.at.At;

import io.reactivex.functions.Function;

/**
 * Shows a comment: its plain text with a span over each mention (by kind, as UnFormatFun reads
 * them back: 0 user, 6 group, 3 sheet, 8 bitable, 1 doc) and each link; clicks go to the listener.
 */
public class FormatFun implements Function<Comment, FmtComment> {

    private final Context context;
    private final AbsSpan.ISpanClickListener clickListener;

    public FormatFun(Context context, AbsSpan.ISpanClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public FmtComment apply(Comment comment) throws Exception {
        SpannableStringBuilder text = new SpannableStringBuilder(comment.text);
        for (At at : comment.ats) {
            Object span = spanOf(at);
            if (span != null) {
                // Exclusive at both ends, so text typed right next to a mention is not drawn as
                // part of it.
                text.setSpan(span, at.start, at.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Links may be absent, in which case only the mentions are styled.
        if (comment.links != null) {
            for (Link link : comment.links) {
                text.setSpan(new HyperLinkSpan(link.name), link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return new FmtComment(text);
    }

    /**
     * An unknown kind gives null, and the caller then leaves that mention as plain text.
     */
    private Object spanOf(At at) {
        switch (at.id) {
            case 0:
                return new UserSpan(context, at.name, at.avatarUrl, clickListener);
            case 6:
                // The group span is colour only: it gets a resolved colour rather than the
                // context, and no click listener, so group mentions do not respond to taps.
                return new GroupSpan(ContextCompat.getColor(context, R.color.doc_span_color), at.name, at.avatarUrl);
            case 3:
                return new SheetSpan(context, at.name, at.avatarUrl, clickListener);
            case 8:
                return new BitableSpan(context, at.name, at.avatarUrl, clickListener);
            case 1:
                return new DocSpan(context, at.name, at.avatarUrl, clickListener);
            default:
                return null;
        }
    }
}
