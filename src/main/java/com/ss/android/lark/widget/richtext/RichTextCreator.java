/*
 * Builds RichText values, either empty or as one paragraph element holding one text element,
 * linked by random UUID ids. The other public methods only forward to createEmpty or
 * createFromText, so each is interchangeable with the one it calls.
 */
package com.ss.android.lark.widget.richtext;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/**
 * Makes rich texts: an empty one, or one paragraph holding a plain text.
 */
public class RichTextCreator {

    public static RichText createEmpty() {
        return new RichText();
    }

    public static RichText createEmptyRichText() {
        return createEmpty();
    }

    /**
     * One paragraph with the text in it; a null text is taken as empty.
     */
    public static RichText createFromText(String text) {
        String content = text == null ? "" : text;
        RichText richText = new RichText();
        String paragraphId = newId();
        String textId = newId();

        RichTextElement.TextProperty textProperty = new RichTextElement.TextProperty();
        textProperty.setContent(content);
        RichTextElement textElement = new RichTextElement();
        textElement.setTag(RichTextElement.RichTextTag.TEXT);
        textElement.setProperty(textProperty);
        // An empty, not null, child list marks the text element as a leaf.
        textElement.setChildIds(new ArrayList<String>());

        RichTextElement paragraph = new RichTextElement();
        paragraph.setTag(RichTextElement.RichTextTag.PARAGRAPH);
        paragraph.setProperty(new RichTextElement.ParagraphProperty());
        // The paragraph's only child is the text id, which is how a walk from the top-level ids
        // reaches the text after visiting the paragraph.
        paragraph.setChildIds(new ArrayList<>(Collections.singletonList(textId)));

        // Both elements go into the element map, but only the paragraph id is listed at top level;
        // listing the text id as well would make a walker such as RichTextParser visit the text
        // twice.
        richText.getElements().put(paragraphId, paragraph);
        richText.getElements().put(textId, textElement);
        richText.setElementIds(new ArrayList<>(Collections.singletonList(paragraphId)));
        // Inner text mirrors the displayed content, so a null input gives an empty inner text as
        // well.
        richText.setInnerText(content);
        return richText;
    }

    public static RichText createRichText(String text) {
        return createFromText(text);
    }

    public static RichText fromText(String text) {
        return createFromText(text);
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }
}
