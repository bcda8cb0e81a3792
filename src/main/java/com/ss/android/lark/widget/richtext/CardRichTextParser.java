package com.ss.android.lark.widget.richtext;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextElement;

import java.util.List;

/**
 * Lays a card message's rich text out as a tree of NodeParams (top-level elements under a root,
 * each element's children under it, in order), for the card's renderer.
 */
public class CardRichTextParser {
    /** Deeper nesting than this is cut off, so a cyclic rich text cannot loop. */
    private static final int MAX_DEPTH = 64;

    /** The tree of the rich text; null when there is no rich text. */
    public static NodeParams parse(RichText richText) {
        if (richText == null) {
            return null;
        }
        NodeParams root = new NodeParams(null, null);
        addChildren(richText, root, richText.getElementIds(), 0);
        return root;
    }

    private static void addChildren(RichText richText, NodeParams parent, List<String> ids, int depth) {
        if (ids == null || depth > MAX_DEPTH || richText.getElements() == null) {
            return;
        }
        for (String id : ids) {
            RichTextElement element = richText.getElements().get(id);
            if (element == null) {
                continue;
            }
            NodeParams node = new NodeParams(id, element);
            parent.addChild(node);
            addChildren(richText, node, element.getChildIds(), depth + 1);
        }
    }
}
