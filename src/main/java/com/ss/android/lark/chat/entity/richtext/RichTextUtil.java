/*
 * Flattens a RichText's element tree into one string by a depth-first walk: each top-level id is
 * resolved through the element dictionary, its own text is written by tag, then its children in
 * order, and a paragraph adds a line break after its children. Two flags choose whether mention
 * names carry "@" and whether images become a placeholder; the public methods differ only in which
 * flags they pass. Cycles in child ids are cut by tracking the ids on the current path, and
 * trailing line breaks are trimmed at the end.
 */
package com.ss.android.lark.chat.entity.richtext;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Flattens rich text into strings. Elements are walked from the top-level ids through their
 * children; paragraphs end a line.
 */
public class RichTextUtil {

    /**
     * True for null, for a rich text without elements, and for one whose text is only blanks and
     * holds no image, emoji or mention.
     */
    public static boolean isEmpty(RichText richText) {
        // Null fields or no top-level ids count as empty without walking.
        if (richText == null || richText.getElementIds() == null || richText.getElementIds().isEmpty()
                || richText.getElements() == null) {
            return true;
        }
        // Any image or mention id makes it non-empty even if the flattened text is blank; anchor
        // ids are not checked here, so links count only by their text.
        if (richText.getImageIds() != null && !richText.getImageIds().isEmpty()) {
            return false;
        }
        if (richText.getAtIds() != null && !richText.getAtIds().isEmpty()) {
            return false;
        }
        // trim also drops spaces, so flattened text of only "  \n " counts as empty.
        return TextUtils.isEmpty(toText(richText, true, true).trim());
    }

    /**
     * The text as shown: mentions as "@name", emoji as "[key]", images as "[图片]".
     */
    public static String toText(RichText richText) {
        return toText(richText, true, true);
    }

    /**
     * Same as toText; the text a text message shows.
     */
    public static String b(RichText richText) {
        return toText(richText, true, true);
    }

    public static String getPlainText(RichText richText) {
        return toText(richText, true, false);
    }

    /**
     * The text without images; withAtSign false drops the "@" before mentioned names.
     */
    public static String getPlainText(RichText richText, boolean withAtSign) {
        return toText(richText, withAtSign, false);
    }

    public static String toPlainText(RichText richText) {
        return toText(richText, true, false);
    }

    /**
     * The text a draft restores into the input box: like toText, without images.
     */
    public static String toDraftText(RichText richText) {
        return toText(richText, true, false);
    }

    private static String toText(RichText richText, boolean withAtSign, boolean withImage) {
        if (richText == null || richText.getElementIds() == null || richText.getElements() == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Map<String, RichTextElement> dictionary = richText.getElements().getDictionary();
        List<String> ids = richText.getElementIds();
        for (int i = 0; i < ids.size(); i++) {
            // Each top-level id starts a fresh path set, so cycle detection works within one tree
            // only; an id listed twice at top level is printed twice.
            append(builder, dictionary, ids.get(i), withAtSign, withImage, new HashSet<String>());
        }
        String text = builder.toString();
        // a trailing paragraph break is not part of the text
        while (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    private static void append(StringBuilder builder, Map<String, RichTextElement> dictionary, String id,
                               boolean withAtSign, boolean withImage, Set<String> path) {
        RichTextElement element = dictionary.get(id);
        // path.add fails only when id is already an ancestor on the current path, so a cycle A→B→A
        // prints A and B once and stops; missing elements and null tags end that branch silently.
        if (element == null || element.getTag() == null || !path.add(id)) {
            return;
        }
        RichTextElement.RichTextProperty property = element.getProperty();
        switch (element.getTag()) {
            case TEXT:
                if (property instanceof RichTextElement.TextProperty) {
                    append(builder, ((RichTextElement.TextProperty) property).getContent());
                }
                break;
            case AT:
                if (property instanceof RichTextElement.AtProperty) {
                    String name = ((RichTextElement.AtProperty) property).getAtContent();
                    // Adds "@" only when missing and strips only one when unwanted: "Tom" with the
                    // sign gives "@Tom", "@Tom" without it gives "Tom". A null name writes
                    // nothing.
                    if (name != null && withAtSign && !name.startsWith("@")) {
                        builder.append('@');
                    } else if (name != null && !withAtSign && name.startsWith("@")) {
                        name = name.substring(1);
                    }
                    append(builder, name);
                }
                break;
            case ANCHOR:
                if (property instanceof RichTextElement.AnchorProperty) {
                    RichTextElement.AnchorProperty anchor = (RichTextElement.AnchorProperty) property;
                    append(builder, TextUtils.isEmpty(anchor.getContent()) ? anchor.getHref() : anchor.getContent());
                }
                break;
            case EMOTION:
                if (property instanceof RichTextElement.EmotionProperty) {
                    builder.append('[').append(((RichTextElement.EmotionProperty) property).getKey()).append(']');
                }
                break;
            case IMG:
                // The image property is never read; the placeholder appears only when withImage is
                // set.
                if (withImage) {
                    builder.append("[图片]");
                }
                break;
            case BOLD:
                if (property instanceof RichTextElement.BoldProperty) {
                    append(builder, ((RichTextElement.BoldProperty) property).getContent());
                }
                break;
            case ITALIC:
                if (property instanceof RichTextElement.ItalicProperty) {
                    append(builder, ((RichTextElement.ItalicProperty) property).getContent());
                }
                break;
            case UNDERLINE:
                if (property instanceof RichTextElement.UnderlineProperty) {
                    append(builder, ((RichTextElement.UnderlineProperty) property).getContent());
                }
                break;
            // PARAGRAPH, FIGURE, DIV, BUTTON, SELECT, TIME, LINK and the other remaining tags
            // write nothing themselves; only their children do.
            default:
                break;
        }
        List<String> children = element.getChildIds();
        if (children != null) {
            for (String child : children) {
                append(builder, dictionary, child, withAtSign, withImage, path);
            }
        }
        // Removing the id after its children means only ancestors block a revisit; an element
        // reached through two separate branches is printed each time.
        path.remove(id);
        // The break comes after the children so a paragraph's text precedes it.
        if (element.getTag() == RichTextElement.RichTextTag.PARAGRAPH) {
            builder.append('\n');
        }
    }

    private static void append(StringBuilder builder, String text) {
        if (text != null) {
            builder.append(text);
        }
    }
}
