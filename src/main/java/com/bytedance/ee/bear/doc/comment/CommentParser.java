package com.bytedance.ee.bear.doc.comment;

import android.util.Patterns;

import com.bytedance.ee.bear.doc.widget.edittext.Link;
import com.bytedance.ee.bear.doc.widget.edittext.at.At;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.functions.Function;

/**
 * Reads a comment's rich text back into plain text with its mentions and links, the reverse of
 * CommentSerializer: each {@code <at type="T" href="H" token="K">text</at>} becomes its visible
 * text and an At (kind T, token K, href H) over it; web addresses in the text become Links.
 */
public class CommentParser implements Function<String, Comment> {

    private static final Pattern AT_TAG = Pattern.compile(
            "<at type=\"(\\d+)\" href=\"([^\"]*)\" token=\"([^\"]*)\">(.*?)</at>", Pattern.DOTALL);

    @Override
    public Comment apply(String richText) throws Exception {
        StringBuilder text = new StringBuilder();
        List<At> ats = new ArrayList<>();
        Matcher matcher = AT_TAG.matcher(richText);
        int last = 0;
        while (matcher.find()) {
            text.append(richText, last, matcher.start());
            String shown = matcher.group(4);
            int start = text.length();
            text.append(shown);
            ats.add(new At(start, text.length(), Integer.parseInt(matcher.group(1)),
                    matcher.group(3), matcher.group(2), shown));
            last = matcher.end();
        }
        text.append(richText, last, richText.length());

        List<Link> links = new ArrayList<>();
        Matcher url = Patterns.WEB_URL.matcher(text);
        while (url.find()) {
            if (!insideAt(ats, url.start())) {
                links.add(new Link(url.start(), url.end(), url.group()));
            }
        }
        return new Comment(text.toString(), ats.toArray(new At[0]), links.toArray(new Link[0]));
    }

    private static boolean insideAt(List<At> ats, int index) {
        for (At at : ats) {
            if (index >= at.start && index < at.end) {
                return true;
            }
        }
        return false;
    }
}
