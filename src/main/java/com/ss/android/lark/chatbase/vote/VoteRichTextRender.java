/*
 * Gives IRichTextRender empty bodies for reset and nine render callbacks. A subclass overrides
 * only the element kinds it handles, and the other shown callbacks do nothing.
 */
package com.ss.android.lark.chatbase.vote;

import com.ss.android.lark.chat.entity.richtext.RichTextElement;
import com.ss.android.lark.widget.richtext.IRichTextRender;

import java.util.Map;

/**
 * Any interface method not given a body here stays abstract, so a concrete subclass must still
 * implement it.
 */
public abstract class VoteRichTextRender implements IRichTextRender {
    @Override
    public void reset() {

    }

    @Override
    public void renderBold(RichTextElement.BoldProperty property) {

    }

    @Override
    public void renderItalic(RichTextElement.ItalicProperty property) {

    }

    @Override
    public void renderUnderline(RichTextElement.UnderlineProperty property) {

    }

    @Override
    public void renderParagraph(RichTextElement.ParagraphProperty property) {

    }

    @Override
    public void renderFigure(RichTextElement.FigureProperty figureProperty) {

    }

    @Override
    public void renderAnchor(RichTextElement.AnchorProperty anchorProperty, Map<String, String> tags) {

    }

    @Override
    public void renderAt(RichTextElement.AtProperty property) {

    }

    @Override
    public void renderEmotion(RichTextElement.EmotionProperty property) {

    }

    @Override
    public void renderImage(RichTextElement.ImageProperty property) {

    }
}
