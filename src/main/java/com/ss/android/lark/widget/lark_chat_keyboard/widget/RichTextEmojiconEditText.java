/*
 * Extends the emoji input with pictures and converts both ways between its text and a rich text. A
 * picture is stored as an image span on a single placeholder character on its own line.
 * getRichText walks the text line by line and makes one paragraph per line, whose children are
 * text runs split around the mention and picture spans. getRichTextRender returns a render that
 * appends elements back into the input, remembering where the last picture ended so paragraph
 * breaks are not doubled.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextElement;
import com.ss.android.lark.widget.richtext.IRichTextRender;
import com.ss.android.lark.widget.span.UrlImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The input of messages and posts: besides text, emoji and @mentions it holds pictures, and turns its
 * content into a rich text (a paragraph per line, with text, mention and picture elements) and back.
 */
public class RichTextEmojiconEditText extends SpannableEmojiconEditText {

    /**
     * Object replacement character that carries a picture span; it is dropped from the rich text's
     * plain inner text.
     */
    private static final String OBJECT_CHAR = "\uFFFC";

    public RichTextEmojiconEditText(Context context) {
        super(context);
    }

    public RichTextEmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextEmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOriginTextForPost(String text) {
        setOriginText(text);
    }

    /**
     * Puts the picture on a line of its own at the cursor.
     *
     * @param name     the picture's address
     * @param url      the picture's tag in the text
     * @param originUrl the upload token of the original picture
     */
    public void insertPhoto(UrlImageSpan photoSpan, String name, String url, String originUrl, int w, int h) {
        Editable text = getText();
        // With no text or no span there is nothing to insert, so the call is ignored.
        if (text == null || photoSpan == null) {
            return;
        }
        photoSpan.setImageInfo(originUrl, name, w, h);
        // Clamped because the selection start is -1 when there is no cursor.
        int start = Math.max(0, getSelectionStart());
        SpannableStringBuilder picture = new SpannableStringBuilder();
        // A leading newline is added only when the cursor is mid-line, so the picture always
        // starts a line. With text "ab" and the cursor at 2, the inserted run is newline,
        // placeholder, newline, and the cursor ends at 5. At the start of a line the run is two
        // characters.
        if (start > 0 && text.charAt(start - 1) != '\n') {
            picture.append('\n');
        }
        int spanStart = picture.length();
        picture.append(OBJECT_CHAR);
        // Exclusive at both ends, so characters typed next to the picture do not join its span.
        picture.setSpan(photoSpan, spanStart, picture.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        picture.append('\n');
        text.insert(start, picture);
        // Clamped to the text length, so the cursor is never placed past the end.
        setSelection(Math.min(text.length(), start + picture.length()));
    }

    /** The content as a rich text. */
    /** Puts the text in at the cursor, in place of the selection if there is one; the cursor follows it. */
    public void addTextInCurrentPosition(String text) {
        if (text == null) {
            return;
        }
        android.text.Editable editable = getText();
        // Min and max order the two ends, since a selection dragged backwards has its start after
        // its end. Replacing 2..5 with "hi" leaves the cursor at 4.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        editable.replace(start, end, text);
        setSelection(start + text.length());
    }

    public RichText getRichText() {
        Editable text = getText();
        RichText richText = new RichText();
        if (text == null) {
            return richText;
        }
        List<String> paragraphs = new ArrayList<>();
        List<String> atIds = new ArrayList<>();
        List<String> imageIds = new ArrayList<>();
        int lineStart = 0;
        // The <= test gives empty text one empty paragraph, and a trailing newline one last empty
        // paragraph. "a\nb" gives paragraphs "a" and "b"; "a\n" gives "a" and an empty one.
        while (lineStart <= text.length()) {
            // Index of the next newline, or the text length when there is none, which ends the
            // last line.
            int lineEnd = indexOf(text, '\n', lineStart);
            // Every element gets a random id, so two calls on the same text give different ids.
            String paragraphId = newId();
            List<String> children = new ArrayList<>();
            addRuns(richText, text, lineStart, lineEnd, children, atIds, imageIds);
            RichTextElement paragraph = new RichTextElement();
            paragraph.setTag(RichTextElement.RichTextTag.PARAGRAPH);
            paragraph.setProperty(new RichTextElement.ParagraphProperty());
            paragraph.setChildIds(children);
            richText.getElements().put(paragraphId, paragraph);
            paragraphs.add(paragraphId);
            if (lineEnd >= text.length()) {
                break;
            }
            lineStart = lineEnd + 1;
        }
        richText.setElementIds(paragraphs);
        richText.setAtIds(atIds);
        richText.setImageIds(imageIds);
        // The plain text with picture placeholders removed, so pictures add no characters to it.
        richText.setInnerText(getStringText(false).replace(OBJECT_CHAR, ""));
        return richText;
    }

    private void addRuns(RichText richText, Editable text, int start, int end, List<String> children,
                         List<String> atIds, List<String> imageIds) {
        List<Object> spans = new ArrayList<>();
        // Only mention and picture spans become elements; any other span in the line is left as
        // its text.
        spans.addAll(Arrays.asList(text.getSpans(start, end, AtTagSpan.class)));
        spans.addAll(Arrays.asList(text.getSpans(start, end, UrlImageSpan.class)));
        // Sorted by start, so the text between spans is cut in reading order.
        Collections.sort(spans, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        int position = start;
        for (Object span : spans) {
            // Ends are clipped to the line, so a span reaching past it yields only the part
            // inside.
            int spanStart = Math.max(start, text.getSpanStart(span));
            int spanEnd = Math.min(end, text.getSpanEnd(span));
            // A span that starts inside one already emitted is skipped, so no character is emitted
            // twice.
            if (spanStart < position) {
                continue;
            }
            // Text between the previous element and this span; addText drops empty pieces.
            addText(richText, text.subSequence(position, spanStart).toString(), children);
            String id = newId();
            RichTextElement element = new RichTextElement();
            element.setChildIds(new ArrayList<String>());
            if (span instanceof AtTagSpan) {
                RichTextElement.AtProperty at = new RichTextElement.AtProperty();
                at.setUserId(((AtTagSpan) span).getUserId());
                at.setContent(((AtTagSpan) span).getName());
                element.setTag(RichTextElement.RichTextTag.AT);
                element.setProperty(at);
                atIds.add(id);
            } else {
                UrlImageSpan image = (UrlImageSpan) span;
                RichTextElement.ImageProperty property = new RichTextElement.ImageProperty();
                property.setToken(image.getToken());
                property.setOriginKey(image.getOriginKey());
                property.setUrls(new ArrayList<>(Collections.singletonList(image.getUrl())));
                property.setOriginWidth(image.getOriginWidth());
                property.setOriginHeight(image.getOriginHeight());
                element.setTag(RichTextElement.RichTextTag.IMG);
                element.setProperty(property);
                imageIds.add(id);
            }
            richText.getElements().put(id, element);
            children.add(id);
            // The span's own characters, the mention name or the placeholder, are not emitted as
            // text.
            position = spanEnd;
        }
        // Whatever follows the last span, up to the end of the line.
        addText(richText, text.subSequence(position, end).toString(), children);
    }

    private static void addText(RichText richText, String content, List<String> children) {
        // No element for empty content, so adjacent spans or an empty line add no text children.
        if (content.isEmpty()) {
            return;
        }
        RichTextElement.TextProperty property = new RichTextElement.TextProperty();
        property.setContent(content);
        RichTextElement element = new RichTextElement();
        element.setTag(RichTextElement.RichTextTag.TEXT);
        element.setProperty(property);
        element.setChildIds(new ArrayList<String>());
        String id = newId();
        richText.getElements().put(id, element);
        children.add(id);
    }

    /** A render that writes a rich text into this input, after what it holds. */
    public IRichTextRender getRichTextRender() {
        return new IRichTextRender() {
            // True until the first paragraph is rendered, so no newline goes before it.
            private boolean firstParagraph = true;
            // Text length right after the last picture was inserted, or -1; renderParagraph uses
            // it to see that the line is already ended.
            private int imageEnd = -1;

            @Override
            public void reset() {
                // Clears both marks so the same render can be reused for another rich text.
                firstParagraph = true;
                imageEnd = -1;
            }

            @Override
            public void renderText(RichTextElement.TextProperty property) {
                // a text may carry @mentions as markup (a reply's draft names the replied-to sender so)
                if (getText() != null && property.getContent() != null) {
                    getText().append(fromMarkup(property.getContent()));
                }
            }

            @Override
            public void renderBold(RichTextElement.BoldProperty property) {
                // Only the content is appended; the bold style is not kept.
                append(property.getContent());
            }

            @Override
            public void renderItalic(RichTextElement.ItalicProperty property) {
                append(property.getContent());
            }

            @Override
            public void renderUnderline(RichTextElement.UnderlineProperty property) {
            }

            @Override
            public void renderParagraph(RichTextElement.ParagraphProperty property) {
                // a picture already ends its line
                boolean afterImage = getText() != null && getText().length() == imageEnd;
                // Paragraphs are separated by a newline, with none before the first. The newline
                // is skipped while the text length still equals imageEnd.
                if (!firstParagraph && !afterImage) {
                    append("\n");
                }
                firstParagraph = false;
                imageEnd = -1;
            }

            @Override
            public void renderFigure(RichTextElement.FigureProperty figureProperty) {
            }

            @Override
            public void renderAnchor(RichTextElement.AnchorProperty anchorProperty, Map<String, String> tags) {
                append(anchorProperty.getContent());
            }

            @Override
            public void renderAt(RichTextElement.AtProperty property) {
                setSelection(getText() == null ? 0 : getText().length());
                String content = property.getAtContent();
                // A leading "@" is removed, so "@Ann" becomes "Ann"; null or unprefixed content
                // passes through unchanged.
                String name = content != null && content.startsWith("@") ? content.substring(1) : content;
                insertAtTag(property.getUserId(), name);
            }

            @Override
            public void renderEmotion(RichTextElement.EmotionProperty property) {
                // The emotion comes back as its key in square brackets, for example "[smile]".
                append("[" + property.getKey() + "]");
            }

            @Override
            public void renderImage(RichTextElement.ImageProperty property) {
                List<String> urls = property.getUrls();
                // A picture with no address is skipped entirely.
                if (urls == null || urls.isEmpty()) {
                    return;
                }
                // The cursor goes to the end first because insertPhoto inserts at the selection
                // start, so the picture lands after what is already written.
                setSelection(getText() == null ? 0 : getText().length());
                UrlImageSpan span = new UrlImageSpan(getContext(), urls.get(0), RichTextEmojiconEditText.this, null);
                // The origin key is passed as the name and the token as the origin URL, the
                // positions in which insertPhoto hands them to setImageInfo.
                insertPhoto(span, property.getOriginKey(), urls.get(0), property.getToken(),
                        property.getOriginWidth(), property.getOriginHeight());
                // Recorded so that a following paragraph does not add a second newline.
                imageEnd = getText() == null ? -1 : getText().length();
            }
        };
    }

    private void append(String s) {
        Editable text = getText();
        // Null text or null content appends nothing.
        if (text != null && s != null) {
            text.append(s);
        }
    }

    private static int indexOf(CharSequence s, char c, int from) {
        for (int i = from; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                return i;
            }
        }
        // A missing character returns the length rather than -1, so the caller treats the end of
        // the text as the end of the line.
        return s.length();
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }
}
