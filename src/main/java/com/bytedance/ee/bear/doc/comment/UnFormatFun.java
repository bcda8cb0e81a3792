/*
 * Converts a formatted comment's styled text into a plain Comment. It copies the text and deletes
 * every region covered by a DocPrefixSpan. It then gathers the remaining user, group, sheet,
 * bitable and doc spans as At entries and the hyperlink spans as Link entries. Both lists are
 * sorted by start offset, and the text and the offsets come from the same stripped builder, so
 * they describe the same string. As an RxJava Function, it can be mapped over a stream of
 * FmtComment values.
 */
package com.bytedance.ee.bear.doc.comment;

import android.text.SpannableStringBuilder;

import com.bytedance.ee.bear.doc.widget.edittext.Link;
import com.bytedance.ee.bear.doc.widget.edittext.at.At;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class UnFormatFun implements Function<FmtComment, Comment> {

    @Override
    public Comment apply(FmtComment fmtComment) throws Exception {

        // 这里相当于一份快照 即便fmtComment内容变化 它的内部变量我们已经取出来了
        SpannableStringBuilder editableText = new SpannableStringBuilder(fmtComment.text);
        // Prefixes are stripped before any offset is read, so every recorded position refers to
        // the text without prefixes. Example: in "Re: Bob hi", a prefix over 0–4 and a UserSpan
        // over 4–7 give the text "Bob hi" and an At spanning 0 to 3.
        DocPrefixSpan[] prefixSpans = editableText.getSpans(0, editableText.length(), DocPrefixSpan.class);
        while (prefixSpans.length > 0) {
            DocPrefixSpan prefixSpan = prefixSpans[0];
            // Deleting the covered characters makes the builder shift every later span left by the
            // deleted length.
            editableText.replace(editableText.getSpanStart(prefixSpan), editableText.getSpanEnd(prefixSpan), "");
            // The prefix span is now zero-length but still attached. Without this removal, the
            // next getSpans call would return it again and the loop would never end.
            editableText.removeSpan(prefixSpan);
            // The spans are fetched again on each pass, and the loop always takes element 0 of the
            // fresh result.
            prefixSpans = editableText.getSpans(0, editableText.length(), DocPrefixSpan.class);
        }
        // Every span array is read after stripping, from the same builder, so its start and end
        // values match the returned string.
        UserSpan[] userSpans = editableText.getSpans(0, editableText.length(), UserSpan.class);
        GroupSpan[] groupSpans = editableText.getSpans(0, editableText.length(), GroupSpan.class);
        SheetSpan[] sheetSpans = editableText.getSpans(0, editableText.length(), SheetSpan.class);
        BitableSpan[] bitableSpans = editableText.getSpans(0, editableText.length(), BitableSpan.class);
        DocSpan[] docSpans = editableText.getSpans(0, editableText.length(), DocSpan.class);

        HyperLinkSpan[] hyperLinkSpans = editableText.getSpans(0, editableText.length(), HyperLinkSpan.class);

        List<At> ats = new LinkedList<>();
        // 对@做过滤 排除指向对象为空的情况 对于@记录的位置 需要考虑删除前缀的处理
        for (UserSpan span : userSpans) {
            int start;
            int end;
            start = editableText.getSpanStart(span);
            end = editableText.getSpanEnd(span);
            // Zero-length spans, whose text has been deleted, are skipped. The At gets the visible
            // text in the range, the span's user id and name, and 0 as its third argument.
            if (start != end) {
                String name = editableText.subSequence(start, end).toString();
                At temp = new At(start, end, 0, span.getUserId(), span.getName(), name);
                ats.add(temp);
            }
        }

        for (GroupSpan span : groupSpans) {
            int start;
            int end;
            start = editableText.getSpanStart(span);
            end = editableText.getSpanEnd(span);
            if (start != end) {
                String name = editableText.subSequence(start, end).toString();
                // Same as the user loop, but with code 6 and the group's id and name.
                At temp = new At(start, end, 6, span.getId(), span.getName(), name);
                ats.add(temp);
            }
        }

        for (SheetSpan span : sheetSpans) {
            int start;
            int end;
            start = editableText.getSpanStart(span);
            end = editableText.getSpanEnd(span);
            if (start != end) {
                String name = editableText.subSequence(start, end).toString();

                // Sheet spans pass code 3, and they pass the sheet URL where the user loop passes
                // a name.
                At temp = new At(start, end, 3, span.getSheetId(), span.getSheetUrl(), name);
                ats.add(temp);
            }
        }

        for (BitableSpan span : bitableSpans) {
            int start = editableText.getSpanStart(span);
            int end = editableText.getSpanEnd(span);
            if (start != end) {
                String name = editableText.subSequence(start, end).toString();
                // Bitable spans pass code 8 and the span's own text.
                At temp = new At(start, end, 8, span.getBitableId(), span.getText(), name);
                ats.add(temp);
            }
        }

        for (DocSpan span : docSpans) {
            int start = editableText.getSpanStart(span);
            int end = editableText.getSpanEnd(span);
            if (start != end) {
                String name = editableText.subSequence(start, end).toString();
                // Doc spans pass code 1 and the doc URL.
                At temp = new At(start, end, 1, span.getDocId(), span.getDocUrl(), name);
                ats.add(temp);
            }
        }

        List<Link> links = new LinkedList<>();
        for (HyperLinkSpan span : hyperLinkSpans) {
            int start = editableText.getSpanStart(span);
            int end = editableText.getSpanEnd(span);
            // A Link keeps only the range and the visible text.
            if (start != end) {
                String name = editableText.subSequence(start, end).toString();
                links.add(new Link(start, end, name));
            }
        }

        // Each span type was collected in its own loop, so this sort interleaves them into text
        // order. Spans with equal starts keep their collection order because the sort is stable.
        Collections.sort(ats, new Comparator<At>() {
            @Override
            public int compare(At o1, At o2) {
                return o1.start - o2.start;
            }
        });

        Collections.sort(links, new Comparator<Link>() {
            @Override
            public int compare(Link o1, Link o2) {
                return o1.start - o2.start;
            }
        });
        At[] rawAts = new At[ats.size()];
        ats.toArray(rawAts);

        Link[] rawLinks = new Link[links.size()];
        links.toArray(rawLinks);

        return new Comment(editableText.toString(), rawAts, rawLinks);
    }
}
