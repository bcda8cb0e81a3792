/*
 * Maps each kind of protobuf rich-text property onto its app-side counterpart, with one static
 * method per kind, and each method returns a freshly built property object. Most methods accept a
 * null input and fill defaults instead: empty strings for text, 0 for numbers, false for most
 * flags and an empty list for image URLs. Paragraph, figure and div properties carry no data, so
 * their input is ignored. ModuleParserRichText.parseProperty calls these methods by element tag
 * and replaces any thrown exception with createEmptyParagraphProperty().
 */
package com.ss.android.lark.parser.internal;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.lark.chat.entity.richtext.RichTextElement;

import java.util.ArrayList;

public class ModelParserRichTextProperty {

    public static RichTextElement.TextProperty parseTextProperty(com.bytedance.lark.pb.RichTextElement.TextProperty text) throws Exception {
        RichTextElement.TextProperty property = new RichTextElement.TextProperty();
        // Content and i18n key fall back to empty strings for a null input. The line count is set
        // only when a pb property exists; otherwise the entity keeps its own default.
        property.setContent(text == null ? "" : text.content);
        property.setI18nKey(text == null ? "" : text.i18n_key);
        if (text != null) property.setNumberOfLines(text.numberOfLines);
        return property;
    }

    public static RichTextElement.ImageProperty parseImageProperty(com.bytedance.lark.pb.RichTextElement.ImageProperty image) throws Exception{
        RichTextElement.ImageProperty property = new RichTextElement.ImageProperty();
        // A null image yields a new empty URL list, empty keys and token, and a 0x0 origin size.
        // Otherwise the pb URL list is handed over and the boxed width and height are unboxed.
        property.setUrls(image == null ? new ArrayList<String>() : image.urls);
        property.setToken(image == null ? "" : image.token);
        property.setOriginKey(image == null ? "" : image.origin_key);
        property.setMiddleKey(image == null ? "" : image.middle_key);
        property.setThumbKey(image == null ? "" : image.thumb_key);
        property.setOriginWidth(image == null ? 0 : image.origin_width.intValue());
        property.setOriginHeight(image == null ? 0 : image.origin_height.intValue());
        return property;
    }

    /**
     * Returns an empty paragraph property whatever is passed in, since no paragraph fields are
     * read.
     */
    public static RichTextElement.ParagraphProperty parseParagraphProperty(@Nullable com.bytedance.lark.pb.RichTextElement.ParagraphProperty paragraph) throws Exception{
        RichTextElement.ParagraphProperty property = new RichTextElement.ParagraphProperty();
        return property;
    }

    /**
     * Like parseParagraphProperty, ignores its argument and returns an empty figure property.
     */
    public static RichTextElement.FigureProperty parseFigureProperty(@Nullable com.bytedance.lark.pb.RichTextElement.FigureProperty figure) throws Exception{
        RichTextElement.FigureProperty property = new RichTextElement.FigureProperty();
        return property;
    }

    public static RichTextElement.AtProperty parseAtProperty(@Nullable com.bytedance.lark.pb.RichTextElement.AtProperty at) throws Exception{
        RichTextElement.AtProperty property = new RichTextElement.AtProperty();
        // A missing at property gives an empty user id and empty content.
        property.setUserId(at == null ? "" : at.user_id);
        property.setContent(at == null ? "" : at.content);
        return property;
    }

    public static RichTextElement.AnchorProperty parseAnchorProperty(@Nullable com.bytedance.lark.pb.RichTextElement.AnchorProperty anchor) throws Exception{
        RichTextElement.AnchorProperty property = new RichTextElement.AnchorProperty();
        property.setHref(anchor == null ? "" : anchor.href);
        // Anchor text prefers text_content and falls back to content only when text_content is
        // null or empty. For example, text_content "" with content "link" yields "link", and a
        // null anchor yields "".
        property.setContent(anchor == null ? "" : TextUtils.isEmpty(anchor.text_content) ? anchor.content : anchor.text_content);
        return property;
    }

    public static RichTextElement.BoldProperty parseBoldProperty(@Nullable com.bytedance.lark.pb.RichTextElement.BoldProperty bold) throws Exception{
        RichTextElement.BoldProperty property = new RichTextElement.BoldProperty();
        // Bold, italic and underline each copy only content and i18n key, and each defaults to an
        // empty string.
        property.setContent(bold == null ? "" : bold.content);
        property.setI18nKey(bold == null ? "" : bold.i18n_key);
        return property;
    }

    public static RichTextElement.ItalicProperty parseItalicProperty(@Nullable com.bytedance.lark.pb.RichTextElement.ItalicProperty italic) throws Exception{
        RichTextElement.ItalicProperty property = new RichTextElement.ItalicProperty();
        property.setContent(italic == null ? "" : italic.content);
        property.setI18nKey(italic == null ? "" : italic.i18n_key);
        return property;
    }

    public static RichTextElement.UnderlineProperty parseUnderlineProperty(@Nullable com.bytedance.lark.pb.RichTextElement.UnderlineProperty underline) throws Exception{
        RichTextElement.UnderlineProperty property = new RichTextElement.UnderlineProperty();
        property.setContent(underline == null ? "" : underline.content);
        property.setI18nKey(underline == null ? "" : underline.i18n_key);
        return property;
    }

    public static RichTextElement.EmotionProperty parseEmotionProperty(@Nullable com.bytedance.lark.pb.RichTextElement.EmotionProperty emotion) throws Exception{
        RichTextElement.EmotionProperty property = new RichTextElement.EmotionProperty();
        // Only the emotion key is carried over; a null input gives an empty key.
        property.setKey(emotion == null ? "" : emotion.key);
        return property;
    }

    /**
     * [创建按钮属性]
     */
    public static RichTextElement.ButtonProperty parseButtonProperty(@Nullable com.bytedance.lark.pb.RichTextElement.ButtonProperty button) throws Exception{
        RichTextElement.ButtonProperty property = new RichTextElement.ButtonProperty();
        property.setActionId(button == null ? "" : button.action_id);
        // Defaults differ for buttons: a missing button is inactive and disabled, because disable
        // falls back to true rather than false.
        property.setActive(button == null ? false : button.active);
        property.setDisable(button == null ? true : button.disable);
        return property;
    }

    /**
     * [创建选择器属性]
     */
    public static RichTextElement.SelectProperty parseSelectProperty(@Nullable com.bytedance.lark.pb.RichTextElement.SelectProperty select) throws Exception{
        RichTextElement.SelectProperty property = new RichTextElement.SelectProperty();
        // A missing selector gets 0 for both the minimum and the maximum pick count.
        property.setMinPickNum(select == null ? 0 : select.min_pick_num);
        property.setMaxPickNum(select == null ? 0 : select.max_pick_num);
        return property;
    }

    /**
     * [创建一个进度条选项属性]
     */
    public static RichTextElement.ProgressSelectOptionProperty parseProgressSelectOptionProperty(@Nullable com.bytedance.lark.pb.RichTextElement.ProgressSelectOptionProperty progressSelectOptionProperty) throws Exception{
        RichTextElement.ProgressSelectOptionProperty property = new RichTextElement.ProgressSelectOptionProperty();
        // Every option field is copied one to one. With a null input, strings become "", both
        // flags become false and both counts become 0.
        property.setActionId(progressSelectOptionProperty == null ? "" : progressSelectOptionProperty.action_id);
        property.setActionParamName(progressSelectOptionProperty == null ? "" : progressSelectOptionProperty.action_param_name);
        property.setActionParamValue(progressSelectOptionProperty == null ? "" : progressSelectOptionProperty.action_param_value);
        property.setDisable(progressSelectOptionProperty == null ? false : progressSelectOptionProperty.disable);
        property.setSelected(progressSelectOptionProperty == null ? false : progressSelectOptionProperty.selected);
        property.setOptionCase(progressSelectOptionProperty == null ? "" : progressSelectOptionProperty.option_case);
        property.setContent(progressSelectOptionProperty == null ? "" : progressSelectOptionProperty.content);
        property.setNumberOfSelected(progressSelectOptionProperty == null ? 0 : progressSelectOptionProperty.number_of_selected);
        property.setNumberOfTotal(progressSelectOptionProperty == null ? 0 : progressSelectOptionProperty.number_of_total);
        return property;
    }

    /**
     * [创建分段属性]
     */
    public static RichTextElement.DivProperty parseDivProperty(@Nullable com.bytedance.lark.pb.RichTextElement.DivProperty divProperty) throws Exception{
        // Returns an empty div property; the argument is not read.
        RichTextElement.DivProperty property = new RichTextElement.DivProperty();
        return property;
    }

    /**
     * [创建一个限定行数的容器属性]
     */
    public static RichTextElement.TextableAreaProperty parseTextableAreaProperty(@Nullable com.bytedance.lark.pb.RichTextElement.TextableAreaProperty textableAreaProperty) throws Exception{
        RichTextElement.TextableAreaProperty property = new RichTextElement.TextableAreaProperty();
        // Reads the argument with no null check, so a null input throws. When called through
        // parseProperty, that exception ends in the empty-paragraph fallback.
        property.setNumberOfLines(textableAreaProperty.numberOfLines);
        return property;
    }

    /**
     * [创建一个时间属性]
     */
    public static RichTextElement.TimeProperty parseTimeProperty(@Nullable com.bytedance.lark.pb.RichTextElement.TimeProperty timeProperty) throws Exception{
        RichTextElement.TimeProperty property = new RichTextElement.TimeProperty();
        // Copies the timestamp and the format string unchanged. Like parseTextableAreaProperty, it
        // reads the argument with no null check.
        property.setMillisecondSince1970(timeProperty.millisecond_since1970);
        property.setFormat(timeProperty.format);
        return property;
    }

    /**
     * [创建一个超链接属性]
     */
    public static RichTextElement.LinkProperty parseLinkProperty(@Nullable com.bytedance.lark.pb.RichTextElement.LinkProperty linkProperty) throws Exception{
        RichTextElement.LinkProperty property = new RichTextElement.LinkProperty();
        // Keeps both the Android URL and the generic URL; a null input throws, as in the two
        // methods above.
        property.setAndroid_url(linkProperty.android_url);
        property.setUrl(linkProperty.url);
        return property;
    }

    /**
     * Fallback used by ModuleParserRichText.parseProperty for unhandled tags and for any exception
     * raised while a property is parsed.
     */
    public static RichTextElement.ParagraphProperty createEmptyParagraphProperty() {
        return new RichTextElement.ParagraphProperty();
    }
}
