/*
 * Shows a RichText as the text of this emoji-aware text view: setInfo walks the rich text with
 * RichTextParser into a SpannableRender, whose builder becomes the shown text. Mentions, links and
 * pictures become clickable spans whose handlers read the listeners when tapped. The at-read ids,
 * bot ids, dot flag and image mode, however, are read while the text is built, so they must be set
 * before setRichText or setInfo to take effect. Taps on the view and long presses go to the
 * RichTextListener wired in init.
 */
package com.ss.android.lark.widget.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextElement;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shows a message's rich text: text, bold, italic, underline, paragraphs, mentions ("@name", a tap
 * goes to the at listener; a dot after the mention of a user who read it when the sender asks for
 * it), links (a tap goes to the url listener with the href, or without one to the RichTextListener),
 * emotions and pictures ("[picture]", a tap goes to the RichTextImageListener).
 */
public class RichTextView extends LinkEmojiTextView {

    /** What the rows do on taps and long presses of the text; each does nothing unless the row has it. */
    public interface RichTextListener {
        /** A link (its href) was tapped. */
        default void onTagClick(String tag, TextView textView) {
        }

        /** The text outside links was tapped. */
        default void onTextClick(TextView textView) {
        }

        /** The text was long pressed: it is selected (the whole text). */
        default void onSelected(String content, TextView textView) {
        }

        /** The selection went away. */
        default void onUnselected(TextView textView) {
        }
    }

    public interface RichTextImageListener {
        void onImageClick(Image image, View view);
    }

    /** Pictures as inline marks (0) or as their own lines (1). */
    public static final int IMAGE_MODE_INLINE = 0;
    public static final int IMAGE_MODE_BLOCK = 1;

    private RichTextListener richTextListener;
    private RichTextImageListener richTextImageListener;
    /**
     * These lists start empty, never null, so the contains checks in renderAt need no null test.
     */
    private List<String> atReadUserIds = Collections.emptyList();
    private List<String> botIds = Collections.emptyList();
    private boolean needShowAtDot;
    private int imageMode = IMAGE_MODE_INLINE;
    private RichText richText;
    private String messageId;

    public RichTextView(Context context) {
        super(context);
        init();
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without this movement method, taps on the ClickableSpans in the text would not reach
        // their onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(v -> {
            if (richTextListener != null) {
                richTextListener.onTextClick(this);
            }
        });
        // Returning false when no listener is set leaves the long press unconsumed; with a
        // listener the press is consumed and the whole shown text is passed on.
        setOnLongClickListener(v -> {
            if (richTextListener == null) {
                return false;
            }
            richTextListener.onSelected(getText().toString(), this);
            return true;
        });
    }

    public void setRichTextListener(RichTextListener listener) {
        this.richTextListener = listener;
    }

    public void setRichTextImageListener(RichTextImageListener listener) {
        this.richTextImageListener = listener;
    }

    public void setAtReadUserIdList(List<String> userIds) {
        // The ids are copied into a new list, so later changes to the caller's list do not change
        // which mentions get a dot; null is stored as empty.
        this.atReadUserIds = userIds == null ? Collections.<String>emptyList() : new ArrayList<>(userIds);
    }

    public void setBotIdList(List<String> botIds) {
        this.botIds = botIds == null ? Collections.<String>emptyList() : new ArrayList<>(botIds);
    }

    public void setNeedShowAtDot(boolean needShowAtDot) {
        this.needShowAtDot = needShowAtDot;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public RichText getRichText() {
        return richText;
    }

    public String getMessageId() {
        return messageId;
    }

    /** Shows the rich text of the message with this id. */
    public void setRichText(RichText richText, String messageId) {
        // The message id is set before setInfo, so it is already current while the text is built.
        this.messageId = messageId;
        setInfo(richText);
    }

    /**
     * Shows the rich text of the message with this id; unless shown in full it is cut at the line
     * limit (the ellipsize listener hears whether it was).
     */
    public void setRichText(RichText richText, String messageId, boolean showAll) {
        // Both ellipsize settings are changed before setRichText sets the text, so they apply to
        // the new text; a showAll of true turns cutting off.
        setShouldEllipsized(!showAll);
        mEllipsizeFinal = false;
        setRichText(richText, messageId);
    }

    /** Shows the rich text. */
    public void setInfo(RichText richText) {
        this.richText = richText;
        // Each call uses a fresh render, so nothing from an earlier rich text carries over; a null
        // rich text makes the parser return at once, leaving the builder empty and so clearing the
        // view.
        SpannableRender render = new SpannableRender();
        RichTextParser.renderRichText(richText, render);
        setText(render.builder);
    }

    /** Builds the shown text from the walk of the rich text. */
    private class SpannableRender implements IRichTextRender {
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        @Override
        public void reset() {
            builder.clear();
        }

        @Override
        public void renderText(RichTextElement.TextProperty property) {
            // Plain text carries no span.
            append(property.getContent());
        }

        @Override
        public void renderBold(RichTextElement.BoldProperty property) {
            // Bold, italic and underline style only their own content; the parser renders their
            // children afterwards as separate runs, outside this span.
            appendStyled(property.getContent(), new StyleSpan(Typeface.BOLD));
        }

        @Override
        public void renderItalic(RichTextElement.ItalicProperty property) {
            appendStyled(property.getContent(), new StyleSpan(Typeface.ITALIC));
        }

        @Override
        public void renderUnderline(RichTextElement.UnderlineProperty property) {
            appendStyled(property.getContent(), new UnderlineSpan());
        }

        @Override
        public void renderParagraph(RichTextElement.ParagraphProperty property) {
            // A paragraph adds a break only when text exists and does not already end in one, so
            // the first paragraph adds none and a block picture's trailing break is not doubled.
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
                builder.append('\n');
            }
        }

        @Override
        public void renderFigure(RichTextElement.FigureProperty figureProperty) {
        }

        @Override
        public void renderAnchor(RichTextElement.AnchorProperty property, Map<String, String> tags) {
            final String href = property.getHref();
            // Empty content shows the href itself; when both are null or empty nothing is
            // appended, since appendStyled drops empty text.
            String content = property.getContent() == null || property.getContent().isEmpty() ? href : property.getContent();
            appendStyled(content, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The url listener takes precedence when set; otherwise the href goes to the
                    // RichTextListener as a tag click, and a null href does nothing.
                    if (urlListener != null && href != null) {
                        urlListener.onUrlClick(widget, href);
                    } else if (richTextListener != null && href != null) {
                        richTextListener.onTagClick(href, RichTextView.this);
                    }
                }
            });
        }

        @Override
        public void renderAt(final RichTextElement.AtProperty property) {
            // Display adds "@" only when it is missing, but the at listener receives the
            // unprefixed content.
            final String content = property.getAtContent() == null ? "" : property.getAtContent();
            appendStyled(content.startsWith("@") ? content : "@" + content, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (atListener != null) {
                        atListener.onAtClick(widget, content, property.getUserId());
                    }
                }
            });
            // The dot follows the mention only when the flag is on, the mention has a user id,
            // that id is not in the bot list, and it is in the read list; e.g. a mention of u1
            // with read list [u1] and no bots shows "@name·".
            if (needShowAtDot && property.getUserId() != null && !botIds.contains(property.getUserId())
                    && atReadUserIds.contains(property.getUserId())) {
                append("\u00b7");
            }
        }

        @Override
        public void renderEmotion(RichTextElement.EmotionProperty property) {
            Emojicon emojicon = EmojiconHandler.getEmojiconByKey(property.getKey());
            // Known keys show their emoji character; an unknown key, or a match without an emoji,
            // falls back to the key in brackets.
            append(emojicon != null && emojicon.getEmoji() != null ? emojicon.getEmoji() : "[" + property.getKey() + "]");
        }

        @Override
        public void renderImage(final RichTextElement.ImageProperty property) {
            // In block mode a picture starts on its own line unless the text is empty or already
            // ends with a break.
            if (imageMode == IMAGE_MODE_BLOCK && builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
                builder.append('\n');
            }
            appendStyled("[picture]", new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (richTextImageListener != null) {
                        // The Image is built at tap time from the same fields RichTextHelper
                        // copies, so both give listeners Image values of the same shape.
                        Image image = new Image();
                        image.setKey(property.getOriginKey());
                        image.setWidth(property.getOriginWidth());
                        image.setHeight(property.getOriginHeight());
                        image.setUrls(property.getUrls());
                        image.setToken(property.getToken());
                        richTextImageListener.onImageClick(image, RichTextView.this);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding without calling super also skips the link colour ClickableSpan
                    // would apply, so the mark keeps the normal text colour and has no underline.
                    ds.setUnderlineText(false);
                }
            });
            if (imageMode == IMAGE_MODE_BLOCK) {
                // This trailing break ends the picture's line, so a following paragraph sees it
                // and adds no second break.
                builder.append('\n');
            }
        }

        private void append(String text) {
            if (text != null) {
                builder.append(text);
            }
        }

        /**
         * Null or empty text adds neither text nor a span, since a zero-length span would mark
         * nothing.
         */
        private void appendStyled(String text, Object span) {
            if (text == null || text.isEmpty()) {
                return;
            }
            // start is taken before appending, so the span covers exactly the new text, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from extending it.
            int start = builder.length();
            builder.append(text);
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
