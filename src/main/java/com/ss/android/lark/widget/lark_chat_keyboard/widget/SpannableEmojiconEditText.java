/*
 * Text input in which typed emoji codes are drawn as pictures and @mentions are AtTagSpans over
 * their "@Name" text. After every edit, the watcher asks EmojiconHandler to redraw the emoji spans
 * over the whole text, then removes any tag whose text no longer matches its name. insertAtTag
 * puts a tagged label at the selection. getStringText(true) writes the tags out in text order as
 * at-markup, and fromMarkup parses that markup back into tags for setOriginText.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's text input: emoji codes show as pictures, and @mentions are tags that keep whom they
 * name. getStringText(true) writes each tag as {@code <at user_id="ID">@Name</at>}, the form
 * setOriginText reads back.
 */
public class SpannableEmojiconEditText extends AppCompatEditText {

    /**
     * Group 1 takes the id up to the next double quote and group 2 the label up to the next '<';
     * markup that doesn't fit this shape is kept as plain text.
     */
    private static final Pattern AT_MARKUP = Pattern.compile("<at user_id=\"([^\"]*)\">([^<]*)</at>");

    /** An @mention in the text. */
    public static class AtTagSpan extends ForegroundColorSpan {
        private final String userId;
        private final String name;

        public AtTagSpan(String userId, String name) {
            super(0xFF3370FF);
            this.userId = userId;
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }

    private int emojiconSize;

    public SpannableEmojiconEditText(Context context) {
        super(context);
        init();
    }

    public SpannableEmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpannableEmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHighlightColor(Color.TRANSPARENT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including text set by setOriginText, so emoji pictures
                // are rebuilt over the whole text each time and any tag whose characters were
                // edited loses its span here.
                EmojiconHandler.addEmojis(getContext(), s, getEmojiconSize());
                dropBrokenTags(s);
            }
        });
    }

    public void setEmojiconSize(int pixels) {
        this.emojiconSize = pixels;
    }

    public int getEmojiconSize() {
        // Unless a positive size was set, emoji follow the text size, e.g. 40px text gives (int)
        // 48.0 = 48px pictures.
        return emojiconSize > 0 ? emojiconSize : (int) (getTextSize() * 1.2f);
    }

    /** Puts an @mention of the user at the cursor, followed by a space. */
    public void insertAtTag(String userId, String name) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        String label = "@" + (name == null ? "" : name);
        // With no cursor the selection is -1, so the tag goes at 0; if the end is before the
        // start, end becomes start and nothing is replaced.
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(start, getSelectionEnd());
        SpannableStringBuilder tag = new SpannableStringBuilder(label + " ");
        // Only the label is tagged, not the trailing space, and the span is exclusive at both ends
        // so text typed beside it stays outside: name "Ann" gives "@Ann " with the span on 0..4.
        tag.setSpan(new AtTagSpan(userId, name), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.replace(start, end, tag);
        // Places the cursor after the space; the min keeps it within the text.
        setSelection(Math.min(text.length(), start + tag.length()));
    }

    /**
     * The text; with withAtMarkup the @mentions are written with whom they name.
     */
    public String getStringText(boolean withAtMarkup) {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        if (!withAtMarkup) {
            return text.toString();
        }
        // getSpans does not promise text order, so the spans are sorted by start before the text
        // is stitched together.
        AtTagSpan[] spans = text.getSpans(0, text.length(), AtTagSpan.class);
        Arrays.sort(spans, new Comparator<AtTagSpan>() {
            @Override
            public int compare(AtTagSpan a, AtTagSpan b) {
                return getText().getSpanStart(a) - getText().getSpanStart(b);
            }
        });
        StringBuilder out = new StringBuilder();
        int last = 0;
        for (AtTagSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // Copies the plain text before the tag, then the tag's visible text, e.g. "hi @Ann!"
            // with id u1 becomes "hi <at user_id="u1">@Ann</at>!".
            out.append(text, last, start);
            out.append("<at user_id=\"").append(span.getUserId()).append("\">")
                    .append(text, start, end).append("</at>");
            last = end;
        }
        out.append(text, last, text.length());
        return out.toString();
    }

    /** Sets the text, turning the @mentions written by getStringText(true) back into tags. */
    public void setOriginText(String text) {
        // Null becomes empty text; the text watcher then checks every parsed tag.
        setText(text == null ? "" : fromMarkup(text));
    }

    /** The text with its @mention markup turned into tags. */
    static SpannableStringBuilder fromMarkup(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = AT_MARKUP.matcher(text);
        int last = 0;
        while (matcher.find()) {
            // Text between matches is copied unchanged.
            builder.append(text, last, matcher.start());
            String label = matcher.group(2);
            int start = builder.length();
            builder.append(label);
            // One leading "@" is stripped to get the name. A label without it keeps its whole text
            // as the name, so dropBrokenTags, which expects "@" + name, removes that tag once the
            // text is in the field.
            String name = label.startsWith("@") ? label.substring(1) : label;
            builder.setSpan(new AtTagSpan(matcher.group(1), name), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        builder.append(text, last, text.length());
        return builder;
    }

    /** A tag whose text was edited no longer names anyone: it becomes plain text. */
    private static void dropBrokenTags(Editable s) {
        for (AtTagSpan span : s.getSpans(0, s.length(), AtTagSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            String expected = "@" + (span.getName() == null ? "" : span.getName());
            // A tag whose range left the text or whose text changed is removed and its characters
            // stay as plain text, e.g. deleting the last n of "@Ann" leaves "@An", which no longer
            // equals "@Ann".
            if (start < 0 || end > s.length() || !expected.contentEquals(s.subSequence(start, end))) {
                s.removeSpan(span);
            }
        }
    }
}
