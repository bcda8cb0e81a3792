/*
 * Converts rich text between its protobuf form and the app's RichText entity, in both directions.
 * Reading, buildRichText copies the id lists and inner text, then turns each entry of the element
 * map into an element: the tag is resolved first, and ModelParserRichTextProperty then parses the
 * property according to that tag. Writing, buildPbRichText defaults null collections and strings
 * to empty values and rebuilds each element, writing back only the property fields this class
 * handles for its tag. In both directions property errors are caught per element, so one bad
 * element gets a default property instead of failing the whole text.
 */
package com.ss.android.lark.parser.internal;

import android.support.annotation.Nullable;

import com.bytedance.lark.pb.RichTextElement;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModuleParserRichText {

    /**
     * A null pb gives a RichText with nothing set. Otherwise the id lists and inner text are
     * handed to the setters, and the element map is converted entry by entry.
     */
    public static RichText buildRichText(@Nullable com.bytedance.lark.pb.RichText pb) {
        RichText richText = new RichText();
        if (pb == null) {
            return richText;
        }

        richText.setElementIds(pb.element_ids);
        richText.setInnerText(pb.inner_text);
        richText.setElements(parseElements(pb.elements));
        richText.setImageIds(pb.image_ids);
        richText.setAtIds(pb.at_ids);
        richText.setAnchorIds(pb.anchor_ids);
        return richText;
    }

    private static RichText.RichTextElements parseElements(Map<String, RichTextElement> elements) {
        // A null map still yields a RichTextElements object, only with no dictionary set, so
        // callers get a non-null container either way.
        RichText.RichTextElements richTextElements = new RichText.RichTextElements();
        if (elements == null) {
            return richTextElements;
        }
        richTextElements.setDictionary(parseElementMap(elements));
        return richTextElements;
    }

    private static Map<String, com.ss.android.lark.chat.entity.richtext.RichTextElement> parseElementMap(Map<String, RichTextElement> elements) {
        // Each value is converted by buildElement, and ParseUtils.parseMap builds the resulting
        // map.
        return ParseUtils.parseMap(elements, new ParseUtils.IParser<RichTextElement, com.ss.android.lark.chat.entity.richtext.RichTextElement>() {
            @Override
            public com.ss.android.lark.chat.entity.richtext.RichTextElement parse(RichTextElement richTextElement) {
                return buildElement(richTextElement);
            }
        });
    }

    private static com.ss.android.lark.chat.entity.richtext.RichTextElement buildElement(RichTextElement pb) {
        com.ss.android.lark.chat.entity.richtext.RichTextElement element = new com.ss.android.lark.chat.entity.richtext.RichTextElement();
        // A null pb element yields a blank element with no tag and no property.
        if (pb == null) {
            return element;
        }
        element.setStyle(pb.style);
        // The tag must be resolved before parseProperty runs, because that method switches on
        // element.getTag(). A missing pb tag becomes UNKNOWN_TAG, which falls to the default
        // branch and gets an empty paragraph property.
        if (pb.tag != null) {
            element.setTag(com.ss.android.lark.chat.entity.richtext.RichTextElement.RichTextTag.valueOf(pb.tag.getValue()));
        } else {
            element.setTag(com.ss.android.lark.chat.entity.richtext.RichTextElement.RichTextTag.UNKNOWN_TAG);
        }
        element.setProperty(parseProperty(element, pb.property));
        element.setChildIds(pb.child_ids);
        return element;
    }

    /**
     * Chooses which field of the PropertySet to read from the element's tag, which is already set:
     * an IMG element reads set.image and a BOLD element reads set.bold. Tags without a case,
     * including UNKNOWN_TAG, produce an empty paragraph property. So does any exception thrown
     * while reading, such as from a null set or a null textable area, time or link property. Every
     * path returns a new object, so this method never returns null.
     */
    private static com.ss.android.lark.chat.entity.richtext.RichTextElement.RichTextProperty parseProperty(com.ss.android.lark.chat.entity.richtext.RichTextElement element, RichTextElement.PropertySet set) {
        try {
            switch (element.getTag()) {
                case TEXT:
                    return ModelParserRichTextProperty.parseTextProperty(set.text);
                case TEXTABLEAREA:
                    return ModelParserRichTextProperty.parseTextableAreaProperty(set.textable_area);
                case PARAGRAPH:
                    return ModelParserRichTextProperty.parseParagraphProperty(set.paragraph);
                case IMG:
                    return ModelParserRichTextProperty.parseImageProperty(set.image);
                case FIGURE:
                    return ModelParserRichTextProperty.parseFigureProperty(set.figure);
                case AT:
                    return ModelParserRichTextProperty.parseAtProperty(set.at);
                case ANCHOR:
                    return ModelParserRichTextProperty.parseAnchorProperty(set.anchor);
                case TIME:
                    return ModelParserRichTextProperty.parseTimeProperty(set.time);
                case LINK:
                    return ModelParserRichTextProperty.parseLinkProperty(set.link);
                case DIV:
                    return ModelParserRichTextProperty.parseDivProperty(set.div);
                case UNDERLINE:
                    return ModelParserRichTextProperty.parseUnderlineProperty(set.underline);
                case BOLD:
                    return ModelParserRichTextProperty.parseBoldProperty(set.bold);
                case ITALIC:
                    return ModelParserRichTextProperty.parseItalicProperty(set.italic);
                case EMOTION:
                    return ModelParserRichTextProperty.parseEmotionProperty(set.emotion);
                case BUTTON:
                    return ModelParserRichTextProperty.parseButtonProperty(set.button);
                case SELECT:
                    return ModelParserRichTextProperty.parseSelectProperty(set.select);
                case PROGRESS_SELECT_OPTION:
                    return ModelParserRichTextProperty.parseProgressSelectOptionProperty(set.progress);
                default:
                    break;
            }

            return ModelParserRichTextProperty.createEmptyParagraphProperty();
        } catch (Exception e) {
            return ModelParserRichTextProperty.createEmptyParagraphProperty();
        }
    }

    /**
     * Reverses buildRichText. Null id lists become new empty lists and a null inner text becomes
     * "", so the pb builder never receives null for these fields. The elements container is read
     * without a check, so getElements() must be non-null.
     */
    public static com.bytedance.lark.pb.RichText buildPbRichText(RichText richText) {
        return new com.bytedance.lark.pb.RichText.Builder()
                .element_ids(richText.getElementIds() == null ? new ArrayList<String>() : richText.getElementIds())
                .inner_text(richText.getInnerText() == null ? "" : richText.getInnerText())
                .elements(buildElementMap(richText.getElements().getDictionary()))
                .image_ids(richText.getImageIds() == null ? new ArrayList<String>() : richText.getImageIds())
                .at_ids(richText.getAtIds() == null ? new ArrayList<String>() : richText.getAtIds())
                .anchor_ids(richText.getAnchorIds() == null ? new ArrayList<String>() : richText.getAnchorIds())
                .build();
    }

    private static Map<String, RichTextElement> buildElementMap(Map<String, com.ss.android.lark.chat.entity.richtext.RichTextElement> dictionary) {
        // Each domain element is converted by buildPbElement.
        return ParseUtils.parseMap(dictionary, new ParseUtils.IParser<com.ss.android.lark.chat.entity.richtext.RichTextElement, RichTextElement>() {
            @Override
            public RichTextElement parse(com.ss.android.lark.chat.entity.richtext.RichTextElement richTextElement) {
                return buildPbElement(richTextElement);
            }
        });
    }

    private static RichTextElement buildPbElement(com.ss.android.lark.chat.entity.richtext.RichTextElement element) {
        // The pb tag is found by the domain tag's number. Null style or child id collections are
        // replaced by empty ones before building.
        return new RichTextElement.Builder()
                .tag(RichTextElement.Tag.fromValue(element.getTag().getNumber()))
                .style(element.getStyle() == null ? new HashMap<String, String>() : element.getStyle())
                .child_ids(element.getChildIds() == null ? new ArrayList<String>() : element.getChildIds())
                .property(buildPropertySet(element))
                .build();
    }

    /**
     * Writes at most one property into the PropertySet, chosen by the element's tag, after casting
     * the element's property to the type that tag implies. Only text, image, paragraph, figure,
     * at, anchor, underline, bold, italic and emotion write a property; the other tags yield an
     * empty PropertySet. A failed cast, or a null property where a getter is called, also ends in
     * the catch with an empty set. For example, a TEXT element whose property is parseProperty's
     * empty-paragraph fallback throws ClassCastException here.
     */
    private static RichTextElement.PropertySet buildPropertySet(com.ss.android.lark.chat.entity.richtext.RichTextElement element) {
        RichTextElement.PropertySet.Builder builder = new RichTextElement.PropertySet.Builder();
        RichTextElement.TextProperty.Builder textbuilder;
        RichTextElement.ImageProperty.Builder imagebuilder;
        RichTextElement.ParagraphProperty.Builder paragraphbuilder;
        RichTextElement.FigureProperty.Builder figurebuilder;
        RichTextElement.AtProperty.Builder atbuilder;
        RichTextElement.AnchorProperty.Builder Anchorbuilder;
        RichTextElement.BoldProperty.Builder boldbuilder;
        RichTextElement.ItalicProperty.Builder italicbuilder;
        RichTextElement.UnderlineProperty.Builder underlinebuilder;
        RichTextElement.EmotionProperty.Builder emotionbuilder;
        try {
            switch (element.getTag()) {
                case TEXT:
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.TextProperty textProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.TextProperty) element.getProperty();
                    // Only the text content is written back; the i18n key and line count that
                    // parseTextProperty reads are not.
                    textbuilder = new RichTextElement.TextProperty.Builder().content(textProperty.getContent());
                    return builder.text(textbuilder.build()).build();
                case IMG:
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.ImageProperty imageProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.ImageProperty) element.getProperty();
                    imagebuilder = new RichTextElement.ImageProperty.Builder()
                            .token(imageProperty.getToken());
                    // The token is always written, but the URLs and origin size only when the URL
                    // list is non-empty, so an image with no URLs is sent without dimensions.
                    if (!CollectionUtils.isEmpty(imageProperty.getUrls())) {
                        imagebuilder.urls(imageProperty.getUrls());
                        imagebuilder.origin_height(Integer.valueOf(imageProperty.getOriginHeight()));
                        imagebuilder.origin_width(Integer.valueOf(imageProperty.getOriginWidth()));
                    }
                    return builder.image(imagebuilder.build()).build();
                case PARAGRAPH:
                    // The paragraph and figure properties are cast but carry no fields, so empty
                    // pb properties are written.
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.ParagraphProperty paragraphProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.ParagraphProperty) element.getProperty();
                    paragraphbuilder = new RichTextElement.ParagraphProperty.Builder();
                    return builder.paragraph(paragraphbuilder.build()).build();
                case FIGURE:
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.FigureProperty figureProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.FigureProperty) element.getProperty();
                    figurebuilder = new RichTextElement.FigureProperty.Builder();
                    return builder.figure(figurebuilder.build()).build();
                case AT:
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.AtProperty atProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.AtProperty) element.getProperty();
                    atbuilder = new RichTextElement.AtProperty.Builder();
                    // User id and content are the only at fields written.
                    return builder.at(atbuilder.user_id(atProperty.getUserId())
                            .content(atProperty.getAtContent())
                            .build()).build();
                case ANCHOR:
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.AnchorProperty anchorProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.AnchorProperty) element.getProperty();
                    Anchorbuilder = new RichTextElement.AnchorProperty.Builder();
                    return builder.anchor(Anchorbuilder.href(anchorProperty.getHref())
                            .content(anchorProperty.getContent())
                            .build())
                            .build();
                // Time, link and div return an empty PropertySet, so their properties are not
                // written back.
                case TIME:
                    return builder.build();
                case LINK:
                    return builder.build();
                case DIV:
                    return builder.build();
                case UNDERLINE:
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.UnderlineProperty underlineProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.UnderlineProperty) element.getProperty();
                    // Underline, bold and italic each write only their content, leaving out the
                    // i18n key that the reading side fills.
                    underlinebuilder = new RichTextElement.UnderlineProperty.Builder()
                            .content(underlineProperty.getContent());
                    return builder.underline(underlinebuilder.build()).build();
                case BOLD:
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.BoldProperty boldProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.BoldProperty) element.getProperty();
                    boldbuilder = new RichTextElement.BoldProperty.Builder().content(boldProperty.getContent());
                    return builder.bold(boldbuilder.build()).build();
                case ITALIC:
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.ItalicProperty italicProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.ItalicProperty) element.getProperty();
                    italicbuilder = new RichTextElement.ItalicProperty.Builder()
                            .content(italicProperty.getContent());
                    return builder.italic(italicbuilder.build()).build();
                case EMOTION:
                    com.ss.android.lark.chat.entity.richtext.RichTextElement.EmotionProperty emotionProperty = (com.ss.android.lark.chat.entity.richtext.RichTextElement.EmotionProperty) element.getProperty();
                    // Only the emotion key is written.
                    emotionbuilder = new RichTextElement.EmotionProperty.Builder().key(emotionProperty.getKey());
                    return builder.emotion(emotionbuilder.build()).build();
                // Button, select and progress option elements also leave the set empty.
                case BUTTON:
                    return builder.build();
                case SELECT:
                    return builder.build();
                case PROGRESS_SELECT_OPTION:
                    return builder.build();
                default:
                    break;
            }
            // Reached by tags without a case, such as UNKNOWN_TAG. A null tag instead throws
            // inside the switch and is handled by the catch.
            return builder.build();

        } catch (Exception e) {
            return builder.build();
        }
    }
}
