/*
 * Models one node of a rich text tree: a numeric tag picks the kind of node, a style map holds its
 * styling, a property object holds the payload whose subclass should match the tag, and child ids
 * point into the owning RichText's element dictionary. Nodes hold no references to each other,
 * only ids, so a node is only meaningful together with that dictionary. The property classes are
 * plain mutable holders with no checks, and paragraph, figure and div carry empty properties whose
 * text lives only in their children.
 */
package com.ss.android.lark.chat.entity.richtext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One node of a rich text: its tag, style, payload and the ids of its children.
 */
public class RichTextElement implements Serializable {
    /**
     * Tag numbers run 0 to 17 in declaration order; forNumber matches the number, not the ordinal,
     * so a new constant needs its own unique number and existing numbers stay as they are.
     */
    public enum RichTextTag {
        UNKNOWN_TAG(0),
        TEXT(1),
        IMG(2),
        PARAGRAPH(3),
        FIGURE(4),
        AT(5),
        ANCHOR(6),
        BOLD(7),
        ITALIC(8),
        UNDERLINE(9),
        EMOTION(10),
        BUTTON(11),
        SELECT(12),
        PROGRESS_SELECT_OPTION(13),
        DIV(14),
        TEXTABLEAREA(15),
        TIME(16),
        LINK(17);

        private final int value;

        RichTextTag(int value) {
            this.value = value;
        }

        /**
         * getNumber and getValue return the same stored number, so either can be used.
         */
        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives UNKNOWN_TAG.
         */
        public static RichTextTag forNumber(int value) {
            // Scans every constant and returns the first whose number matches; numbers are unique,
            // so it is the only match. For example, 7 gives BOLD, while 42, which no constant has,
            // falls through to UNKNOWN_TAG rather than null.
            for (RichTextTag item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN_TAG;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with an int form; like fromValue it only
         * forwards to forNumber, so an unknown number again gives UNKNOWN_TAG and throws nothing.
         */
        public static RichTextTag valueOf(int value) {
            return forNumber(value);
        }

        public static RichTextTag fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * The payload of one element; its class follows the element's tag.
     */
    public static abstract class RichTextProperty implements Serializable {
    }

    /**
     * Payload of TEXT elements; RichTextUtil appends content and skips it when null. i18nKey and
     * numberOfLines are stored but not read by that flattening.
     */
    public static class TextProperty extends RichTextProperty {
        private String content;
        private String i18nKey;
        private int numberOfLines;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getI18nKey() {
            return i18nKey;
        }

        public void setI18nKey(String i18nKey) {
            this.i18nKey = i18nKey;
        }

        public int getNumberOfLines() {
            return numberOfLines;
        }

        public void setNumberOfLines(int numberOfLines) {
            this.numberOfLines = numberOfLines;
        }
    }

    /**
     * Payload of IMG elements: urls, a token, three size keys and the original pixel size.
     * RichTextUtil never reads it; an IMG element becomes the placeholder "[图片]" only when images
     * are requested, whatever this holds.
     */
    public static class ImageProperty extends RichTextProperty {
        private List<String> urls;
        private String token;
        private String originKey;
        private String middleKey;
        private String thumbKey;
        private int originWidth;
        private int originHeight;

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getOriginKey() {
            return originKey;
        }

        public void setOriginKey(String originKey) {
            this.originKey = originKey;
        }

        public String getMiddleKey() {
            return middleKey;
        }

        public void setMiddleKey(String middleKey) {
            this.middleKey = middleKey;
        }

        public String getThumbKey() {
            return thumbKey;
        }

        public void setThumbKey(String thumbKey) {
            this.thumbKey = thumbKey;
        }

        public int getOriginWidth() {
            return originWidth;
        }

        public void setOriginWidth(int originWidth) {
            this.originWidth = originWidth;
        }

        public int getOriginHeight() {
            return originHeight;
        }

        public void setOriginHeight(int originHeight) {
            this.originHeight = originHeight;
        }
    }

    /**
     * Empty payload: a PARAGRAPH's text comes from its children, and RichTextUtil appends a line
     * break after them.
     */
    public static class ParagraphProperty extends RichTextProperty {

    }

    /**
     * Empty payload; FIGURE falls in RichTextUtil's default case, so only its children produce
     * text.
     */
    public static class FigureProperty extends RichTextProperty {

    }

    /**
     * Payload of AT elements. The getter is getAtContent while the setter is setContent, both on
     * the same field; RichTextUtil reads getAtContent and adds or strips the leading "@".
     */
    public static class AtProperty extends RichTextProperty {
        private String userId;
        private String content;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAtContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Payload of ANCHOR elements; when content is null or empty, RichTextUtil prints href in its
     * place.
     */
    public static class AnchorProperty extends RichTextProperty {
        private String href;
        private String content;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Bold, italic and underline payloads share this shape; RichTextUtil appends only content,
     * ignoring i18nKey.
     */
    public static class BoldProperty extends RichTextProperty {
        private String content;
        private String i18nKey;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getI18nKey() {
            return i18nKey;
        }

        public void setI18nKey(String i18nKey) {
            this.i18nKey = i18nKey;
        }
    }

    /**
     * Same shape as BoldProperty and flattened the same way.
     */
    public static class ItalicProperty extends RichTextProperty {
        private String content;
        private String i18nKey;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getI18nKey() {
            return i18nKey;
        }

        public void setI18nKey(String i18nKey) {
            this.i18nKey = i18nKey;
        }
    }

    public static class UnderlineProperty extends RichTextProperty {
        private String content;
        private String i18nKey;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getI18nKey() {
            return i18nKey;
        }

        public void setI18nKey(String i18nKey) {
            this.i18nKey = i18nKey;
        }
    }

    /**
     * Payload of EMOTION elements; RichTextUtil writes the key in square brackets, e.g. key
     * "smile" gives "[smile]".
     */
    public static class EmotionProperty extends RichTextProperty {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Action payload of BUTTON elements; active and disable are independent flags, both false by
     * default. RichTextUtil prints nothing for BUTTON itself, only its children.
     */
    public static class ButtonProperty extends RichTextProperty {
        private String actionId;
        private boolean active;
        private boolean disable;

        public String getActionId() {
            return actionId;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isDisable() {
            return disable;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }
    }

    /**
     * Bounds for how many options a SELECT allows, stored as given with 0 as default.
     */
    public static class SelectProperty extends RichTextProperty {
        private int minPickNum;
        private int maxPickNum;

        public int getMinPickNum() {
            return minPickNum;
        }

        public void setMinPickNum(int minPickNum) {
            this.minPickNum = minPickNum;
        }

        public int getMaxPickNum() {
            return maxPickNum;
        }

        public void setMaxPickNum(int maxPickNum) {
            this.maxPickNum = maxPickNum;
        }
    }

    /**
     * One option of a progress-style select: the action it triggers with one named parameter, its
     * disabled and selected flags, its label, and the counts numberOfSelected of numberOfTotal,
     * e.g. 3 of 12. No derived value such as a percentage is stored.
     */
    public static class ProgressSelectOptionProperty extends RichTextProperty {
        private String actionId;
        private String actionParamName;
        private String actionParamValue;
        private boolean disable;
        private boolean selected;
        private String optionCase;
        private String content;
        private int numberOfSelected;
        private int numberOfTotal;

        public String getActionId() {
            return actionId;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public String getActionParamName() {
            return actionParamName;
        }

        public void setActionParamName(String actionParamName) {
            this.actionParamName = actionParamName;
        }

        public String getActionParamValue() {
            return actionParamValue;
        }

        public void setActionParamValue(String actionParamValue) {
            this.actionParamValue = actionParamValue;
        }

        public boolean isDisable() {
            return disable;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getOptionCase() {
            return optionCase;
        }

        public void setOptionCase(String optionCase) {
            this.optionCase = optionCase;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNumberOfSelected() {
            return numberOfSelected;
        }

        public void setNumberOfSelected(int numberOfSelected) {
            this.numberOfSelected = numberOfSelected;
        }

        public int getNumberOfTotal() {
            return numberOfTotal;
        }

        public void setNumberOfTotal(int numberOfTotal) {
            this.numberOfTotal = numberOfTotal;
        }
    }

    public static class DivProperty extends RichTextProperty {

    }

    /**
     * Line count for TEXTABLEAREA, 0 until set.
     */
    public static class TextableAreaProperty extends RichTextProperty {
        private int numberOfLines;

        public int getNumberOfLines() {
            return numberOfLines;
        }

        public void setNumberOfLines(int numberOfLines) {
            this.numberOfLines = numberOfLines;
        }
    }

    /**
     * A TIME element's instant as milliseconds since the Unix epoch plus a format string;
     * RichTextUtil prints nothing for it.
     */
    public static class TimeProperty extends RichTextProperty {
        private long millisecondSince1970;
        private String format;

        public long getMillisecondSince1970() {
            return millisecondSince1970;
        }

        public void setMillisecondSince1970(long millisecondSince1970) {
            this.millisecondSince1970 = millisecondSince1970;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }

    /**
     * Two targets for LINK elements, an Android-specific url and a general url; this class only
     * stores both.
     */
    public static class LinkProperty extends RichTextProperty {
        private String android_url;
        private String url;

        public String getAndroid_url() {
            return android_url;
        }

        public void setAndroid_url(String android_url) {
            this.android_url = android_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A null tag makes RichTextUtil skip the element and all of its children.
     */
    private RichTextTag tag;
    private Map<String, String> style;
    /**
     * Expected to be the subclass matching tag; if it is not, RichTextUtil prints nothing for the
     * element itself but still walks its children.
     */
    private RichTextProperty property;
    /**
     * Ids into the owning RichText's dictionary, in display order; null means no children, and ids
     * missing from the dictionary are skipped by RichTextUtil.
     */
    private List<String> childIds;

    public RichTextTag getTag() {
        return tag;
    }

    public void setTag(RichTextTag tag) {
        this.tag = tag;
    }

    public Map<String, String> getStyle() {
        return style;
    }

    public void setStyle(Map<String, String> style) {
        this.style = style;
    }

    public RichTextProperty getProperty() {
        return property;
    }

    public void setProperty(RichTextProperty property) {
        this.property = property;
    }

    public List<String> getChildIds() {
        return childIds;
    }

    public void setChildIds(List<String> childIds) {
        this.childIds = childIds;
    }
}
