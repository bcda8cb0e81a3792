/*
 * Collects the pictures of a rich text as Image values by walking depth first from the top-level
 * ids through each element's child ids, so pictures come out in document order. A set of the ids
 * on the current path stops the walk from following a child that leads back to one of its
 * ancestors. Null input or a missing map or id list yields an empty list.
 */
package com.ss.android.lark.widget.richtext;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextElement;
import com.ss.android.lark.image.entity.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads what a rich text holds: its pictures, in document order.
 */
public class RichTextHelper {
    private RichTextHelper() {
    }

    /** The pictures of the rich text (its IMG elements), each with its key, size, urls and token. */
    public static List<Image> extractImages(RichText richText) {
        if (richText == null || richText.getElements() == null || richText.getElementIds() == null) {
            // This list is immutable, unlike the ArrayList returned otherwise, so callers must not
            // add to it.
            return Collections.emptyList();
        }
        List<Image> images = new ArrayList<>();
        for (String id : richText.getElementIds()) {
            collect(richText, id, images);
        }
        return images;
    }

    private static void collect(RichText richText, String id, List<Image> images) {
        // Each top-level id starts with a fresh, empty path set.
        collect(richText, id, images, new HashSet<String>());
    }

    private static void collect(RichText richText, String id, List<Image> images, Set<String> path) {
        RichTextElement element = richText.getElements().get(id);
        // path.add returns false when the id is already an ancestor, e.g. A lists B and B lists A:
        // the walk visits A, then B, then skips A.
        if (element == null || !path.add(id)) {
            return;
        }
        if (element.getTag() == RichTextElement.RichTextTag.IMG && element.getProperty() instanceof RichTextElement.ImageProperty) {
            RichTextElement.ImageProperty property = (RichTextElement.ImageProperty) element.getProperty();
            Image image = new Image();
            image.setKey(property.getOriginKey());
            image.setWidth(property.getOriginWidth());
            image.setHeight(property.getOriginHeight());
            image.setUrls(property.getUrls());
            image.setToken(property.getToken());
            images.add(image);
        }
        if (element.getChildIds() != null) {
            for (String child : element.getChildIds()) {
                collect(richText, child, images, path);
            }
        }
        // Removing the id on the way back means only ancestors block a visit, so an id listed
        // under two different parents is collected twice.
        path.remove(id);
    }

    /** As {@link #extractImages}. */
    public static List<Image> getImages(RichText richText) {
        return extractImages(richText);
    }
}
