/*
 * Removes blank lines from the start and end of a text, leaving inner lines, including blank ones,
 * unchanged; null or empty input yields an empty string.
 */
package com.bytedance.ee.bear.doc.comment;

import android.text.TextUtils;

import io.reactivex.functions.Function;

public class CommentRemoveBlankLine implements Function<String, String> {
    @Override
    public String apply(final String content) throws Exception {
        return trimBlankLines(content);
    }

    public String trimBlankLines(final String content) throws Exception {
        StringBuilder result = new StringBuilder();
        if(!TextUtils.isEmpty(content)) {
            // split drops trailing empty strings, and a line holding only whitespace counts as
            // blank; for example "\n a\n\nb\n \n" yields " a\n\nb".
            String[] lines = content.split("\n");
            // find first and last non empty line
            int first = 0;
            int last = lines.length - 1;

            while(first <= last && TextUtils.isEmpty(lines[first].trim())) {
                first++;
            }
            // Stopping at first keeps last from crossing it; all-blank input leaves first past
            // last, so the loop below appends nothing.
            while(last > first && TextUtils.isEmpty(lines[last].trim())) {
                last--;
            }

            for(int i = first; i <= last; i++) {
                if(i > first) {
                    result.append("\n");
                }
                result.append(lines[i]);
            }
        }
        return result.toString();
    }
}
