package com.ss.android.lark.widget.richtext;

import com.ss.android.lark.chat.entity.richtext.RichTextElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One node of a rich text laid out as a tree (a card message's content, as its renderer walks it):
 * the element's tag, style and property, and its children in order. The root has no element.
 */
public class NodeParams {
    private final String id;
    private final RichTextElement element;
    private final List<NodeParams> children = new ArrayList<>();

    public NodeParams(String id, RichTextElement element) {
        this.id = id;
        this.element = element;
    }

    public String getId() {
        return id;
    }

    public RichTextElement.RichTextTag getTag() {
        return element == null ? null : element.getTag();
    }

    public Map<String, String> getStyle() {
        return element == null ? Collections.<String, String>emptyMap() : element.getStyle();
    }

    public RichTextElement.RichTextProperty getProperty() {
        return element == null ? null : element.getProperty();
    }

    public List<NodeParams> getChildren() {
        return children;
    }

    void addChild(NodeParams child) {
        children.add(child);
    }
}
