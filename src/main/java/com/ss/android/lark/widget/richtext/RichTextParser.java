/*
 * Walks a rich text depth first, each element before its children, calling the matching
 * IRichTextRender method for each element whose tag and property type agree. The render is reset
 * once before the walk and holds the result, since nothing is returned. A missing element or one
 * with no tag ends its branch, while one whose property has the wrong type is skipped but its
 * children are still walked.
 */
package com.ss.android.lark.widget.richtext;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextElement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Walks a rich text's elements, top level first and each element's children after it, and tells the
 * render about each one by its tag.
 */
public class RichTextParser {

    public static void renderRichText(RichText richText, IRichTextRender render) {
        if (richText == null || render == null || richText.getElementIds() == null) {
            return;
        }
        // Reset comes only after the null checks, so an early return leaves the render's earlier
        // output untouched.
        render.reset();
        for (String id : richText.getElementIds()) {
            renderElement(richText, id, render, 0);
        }
    }

    private static void renderElement(RichText richText, String id, IRichTextRender render, int depth) {
        // A null element map is treated as though every id were missing.
        RichTextElement element = richText.getElements() == null ? null : richText.getElements().get(id);
        // Top-level ids are at depth 0, so elements at depth 65 or more are dropped along with
        // their subtrees; this bound also ends the walk when child ids form a cycle.
        if (element == null || element.getTag() == null || depth > 64) {
            return;
        }
        RichTextElement.RichTextProperty property = element.getProperty();
        // Each case casts only after an instanceof check, so a tag paired with an unexpected
        // property type yields no call for that element instead of throwing.
        switch (element.getTag()) {
            case TEXT:
                if (property instanceof RichTextElement.TextProperty) {
                    render.renderText((RichTextElement.TextProperty) property);
                }
                break;
            case PARAGRAPH:
                if (property instanceof RichTextElement.ParagraphProperty) {
                    render.renderParagraph((RichTextElement.ParagraphProperty) property);
                }
                break;
            case FIGURE:
                if (property instanceof RichTextElement.FigureProperty) {
                    render.renderFigure((RichTextElement.FigureProperty) property);
                }
                break;
            case AT:
                if (property instanceof RichTextElement.AtProperty) {
                    render.renderAt((RichTextElement.AtProperty) property);
                }
                break;
            case IMG:
                if (property instanceof RichTextElement.ImageProperty) {
                    render.renderImage((RichTextElement.ImageProperty) property);
                }
                break;
            case EMOTION:
                if (property instanceof RichTextElement.EmotionProperty) {
                    render.renderEmotion((RichTextElement.EmotionProperty) property);
                }
                break;
            case ANCHOR:
                if (property instanceof RichTextElement.AnchorProperty) {
                    // The anchor is the only case that passes the element's style map, replaced by
                    // an empty map when null, so the render never receives null tags.
                    Map<String, String> style = element.getStyle();
                    render.renderAnchor((RichTextElement.AnchorProperty) property,
                            style == null ? Collections.<String, String>emptyMap() : style);
                }
                break;
            case BOLD:
                if (property instanceof RichTextElement.BoldProperty) {
                    render.renderBold((RichTextElement.BoldProperty) property);
                }
                break;
            case ITALIC:
                if (property instanceof RichTextElement.ItalicProperty) {
                    render.renderItalic((RichTextElement.ItalicProperty) property);
                }
                break;
            case UNDERLINE:
                if (property instanceof RichTextElement.UnderlineProperty) {
                    render.renderUnderline((RichTextElement.UnderlineProperty) property);
                }
                break;
            // Tags without a case here, such as TIME or BUTTON, produce no call, but their
            // children are still walked below.
            default:
                break;
        }
        // Children are visited after the parent's own call, so a PARAGRAPH call comes before the
        // TEXT calls of its children; this is what lets a render insert a line break ahead of the
        // paragraph's text.
        List<String> children = element.getChildIds();
        if (children != null) {
            for (String child : children) {
                renderElement(richText, child, render, depth + 1);
            }
        }
    }
}
