/*
 * Stores a rich text as a flat dictionary of elements keyed by id plus the ordered ids of the
 * top-level elements, with separate id lists for images, mentions and anchors and a plain
 * innerText. Children are referenced by id through the same dictionary, so the dictionary must
 * hold every id the tree reaches. Equality considers only the top-level ids and the dictionary.
 */
package com.ss.android.lark.chat.entity.richtext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A rich text: a dictionary of elements by id, the ids of the top-level elements, and the ids of images, @-mentions and links in it.
 */
public class RichText implements Serializable {
    public static class RichTextElements implements Serializable {
        private Map<String, RichTextElement> dictionary = new HashMap<>();

        public Map<String, RichTextElement> getDictionary() {
            return dictionary;
        }

        public void setDictionary(Map<String, RichTextElement> dictionary) {
            // A null dictionary is replaced by an empty map, so get and put never meet a null
            // dictionary.
            this.dictionary = dictionary == null ? new HashMap<String, RichTextElement>() : dictionary;
        }

        public RichTextElement get(String id) {
            return dictionary.get(id);
        }

        public void put(String id, RichTextElement element) {
            dictionary.put(id, element);
        }

        @Override
        public boolean equals(Object o) {
            // Two element sets are equal when their dictionaries map the same ids to equal
            // elements; RichTextElement declares no equals of its own, so its elements compare by
            // identity.
            return o instanceof RichTextElements && dictionary.equals(((RichTextElements) o).dictionary);
        }

        @Override
        public int hashCode() {
            return dictionary.hashCode();
        }
    }

    private List<String> elementIds = new ArrayList<>();
    private String innerText = "";
    private RichTextElements elements = new RichTextElements();
    private List<String> imageIds = new ArrayList<>();
    private List<String> atIds = new ArrayList<>();
    private List<String> anchorIds = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RichText)) {
            return false;
        }
        RichText other = (RichText) o;
        // innerText and the image, mention and anchor id lists are left out, so two rich texts
        // differing only there are equal.
        return eq(elementIds, other.elementIds) && eq(elements, other.elements);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashes only elementIds, which equal objects share, so it stays consistent with equals.
        return elementIds == null ? 0 : elementIds.hashCode();
    }

    public List<String> getElementIds() {
        return elementIds;
    }

    public void setElementIds(List<String> elementIds) {
        this.elementIds = elementIds;
    }

    public String getInnerText() {
        return innerText;
    }

    public void setInnerText(String innerText) {
        this.innerText = innerText;
    }

    public RichTextElements getElements() {
        return elements;
    }

    public void setElements(RichTextElements elements) {
        this.elements = elements;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    public List<String> getAtIds() {
        return atIds;
    }

    public void setAtIds(List<String> atIds) {
        this.atIds = atIds;
    }

    public List<String> getAnchorIds() {
        return anchorIds;
    }

    public void setAnchorIds(List<String> anchorIds) {
        this.anchorIds = anchorIds;
    }
}
