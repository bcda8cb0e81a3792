/*
 * Serializable text span holding a start, end, type and text, sortable by start and then end; when
 * both match, spans whose type is TEXT_STYLE_SPAN sort after spans of any other type.
 */
package com.ss.android.lark.chat.entity.message.content.post;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class SpanInfo implements Serializable, Comparable<SpanInfo> {
    public int start;
    public int end;
    public int type;
    public String text;
    private static final int TEXT_STYLE_SPAN = 4;

    /*按照start从小到大的顺序排列，start相同再按照end从小到大排列*/
    @Override
    public int compareTo(@Nullable SpanInfo from) {
        // A null argument compares as equal rather than throwing.
        if (from == null) {
            return 0;
        }

        if (start < from.start) {
            return -1;
        }

        if (start == from.start) {
            if (end < from.end) {
                return -1;
            }

            if (end == from.end) {
                // With equal ranges, a span 2..5 of type 1 against a span 2..5 of type 4 returns
                // -1, so the type-1 span sorts first and style spans come last.
                if (from.type == TEXT_STYLE_SPAN && type != TEXT_STYLE_SPAN) {
                    return -1;
                }

                if (type == TEXT_STYLE_SPAN && from.type != TEXT_STYLE_SPAN) {
                    return 1;
                }

                return 0;
            }

            return 1;
        }

        return 1;
    }

    @Override
    public String toString() {
        return "start:" + start + ", end:" + end + ", type:" + type + ", text:" + text;
    }
}
