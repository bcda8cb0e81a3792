package com.ss.android.lark.widget.richtext;

import com.ss.android.lark.chat.entity.richtext.RichTextElement;

import java.util.Map;

/**
 * Called for each element while a rich text is walked, so that a render can build its own output.
 */
public interface IRichTextRender {
    void reset();

    void renderText(RichTextElement.TextProperty property);

    void renderBold(RichTextElement.BoldProperty property);

    void renderItalic(RichTextElement.ItalicProperty property);

    void renderUnderline(RichTextElement.UnderlineProperty property);

    void renderParagraph(RichTextElement.ParagraphProperty property);

    void renderFigure(RichTextElement.FigureProperty figureProperty);

    void renderAnchor(RichTextElement.AnchorProperty anchorProperty, Map<String, String> tags);

    void renderAt(RichTextElement.AtProperty property);

    void renderEmotion(RichTextElement.EmotionProperty property);

    void renderImage(RichTextElement.ImageProperty property);
}
