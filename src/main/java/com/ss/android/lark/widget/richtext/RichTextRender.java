/*
 * Turns a NodeParams tree into Android views, adding one view for each child of the root to the
 * given container. renderBlock picks the widget for each block tag. Inline content is flattened by
 * appendInline and appendChildren into one SpannableStringBuilder per text view, with style and
 * clickable spans over each run. Column tags recurse through render, so nested blocks become
 * nested vertical LinearLayouts. Listener fields are read at tap time, so a listener set after
 * render still receives taps.
 */
package com.ss.android.lark.widget.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.richtext.RichTextElement;
import com.ss.android.lark.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Renders a card message's rich text tree ({@link NodeParams}) into views: paragraphs and text
 * runs as text views (bold, italic, underline, @-mentions and links as spans), divisions, figures
 * and link areas as columns, buttons and options as tappable views, images as image views. Taps
 * go to the listeners: a button's or option's action, a link, an @-mention, a link area.
 */
public class RichTextRender {

    /**
     * Receives the action id of an enabled button or of a progress option; fireAction drops null
     * or empty ids before calling it.
     */
    public interface RichTextActionListener {
        void onAction(String actionUrl);
    }

    public interface UrlClickListener {
        void onUrlClick(View view, String url);

        boolean onUrlLongClick(View view, String url);
    }

    /**
     * Receives the raw mention text, before an "@" is added for display, together with the
     * mention's user id.
     */
    public interface AtClickListener {
        void onAtClick(View view, String text, String id);
    }

    /**
     * Receives the LINK property's Android url first and its plain url second.
     */
    public interface LinkAreaClickListener {
        void onLinkAreaClick(View view, String url, String pcUrl);
    }

    private final Context context;
    private RichTextActionListener richTextActionListener;
    private UrlClickListener urlClickListener;
    private AtClickListener atClickListener;
    private LinkAreaClickListener linkAreaClickListener;

    public RichTextRender(Context context) {
        this.context = context;
    }

    public void setRichTextActionListener(RichTextActionListener listener) {
        this.richTextActionListener = listener;
    }

    public void setUrlClickListener(UrlClickListener listener) {
        this.urlClickListener = listener;
    }

    public void setAtClickListener(AtClickListener listener) {
        this.atClickListener = listener;
    }

    public void setLinkAreaClickListener(LinkAreaClickListener listener) {
        this.linkAreaClickListener = listener;
    }

    /** Adds the views of the root's children to the container, in order. */
    public void render(ViewGroup container, NodeParams root) {
        // A null container or root adds nothing.
        if (container == null || root == null) {
            return;
        }
        for (NodeParams child : root.getChildren()) {
            // renderBlock returns null for a child with no tag, so untagged children and their
            // whole subtrees show nothing at this level.
            View view = renderBlock(child);
            if (view != null) {
                container.addView(view);
            }
        }
    }

    private View renderBlock(final NodeParams node) {
        RichTextElement.RichTextTag tag = node.getTag();
        if (tag == null) {
            return null;
        }
        RichTextElement.RichTextProperty property = node.getProperty();
        switch (tag) {
            case PARAGRAPH:
            case TEXT:
            case BOLD:
            case ITALIC:
            case UNDERLINE:
            case AT:
            case ANCHOR:
            case EMOTION:
            // Inline tags met at block level each get their own text view: a PARAGRAPH contributes
            // only its children's text, while any other tag goes through appendInline so that its
            // own content and span apply.
            case TIME: {
                TextView textView = newTextView();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (tag == RichTextElement.RichTextTag.PARAGRAPH) {
                    appendChildren(builder, node);
                } else {
                    appendInline(builder, node);
                }
                // A line limit applies only when the property is a TextProperty with a positive
                // count; e.g. 2 caps the view at two lines ending in an ellipsis, and 0 leaves the
                // text unlimited.
                if (property instanceof RichTextElement.TextProperty
                        && ((RichTextElement.TextProperty) property).getNumberOfLines() > 0) {
                    textView.setMaxLines(((RichTextElement.TextProperty) property).getNumberOfLines());
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
                textView.setText(builder);
                return textView;
            }
            case TEXTABLEAREA: {
                TextView textView = newTextView();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                appendChildren(builder, node);
                // A TEXTABLEAREA whose property has another type gets 0 here, which means no line
                // limit.
                int lines = property instanceof RichTextElement.TextableAreaProperty
                        ? ((RichTextElement.TextableAreaProperty) property).getNumberOfLines() : 0;
                if (lines > 0) {
                    textView.setMaxLines(lines);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
                textView.setText(builder);
                return textView;
            }
            case BUTTON: {
                Button button = new Button(context);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                appendChildren(builder, node);
                // The button label is the children's plain text; toString drops any spans they
                // produced.
                button.setText(builder.toString());
                final RichTextElement.ButtonProperty buttonProperty = property instanceof RichTextElement.ButtonProperty
                        ? (RichTextElement.ButtonProperty) property : null;
                // A button without a ButtonProperty is disabled, as is one marked disabled; only
                // enabled buttons get a click handler, so buttonProperty is non-null inside the
                // lambda.
                boolean enabled = buttonProperty != null && !buttonProperty.isDisable();
                button.setEnabled(enabled);
                if (enabled) {
                    button.setOnClickListener(v -> fireAction(buttonProperty.getActionId()));
                }
                return button;
            }
            case PROGRESS_SELECT_OPTION: {
                final RichTextElement.ProgressSelectOptionProperty option = (RichTextElement.ProgressSelectOptionProperty) property;
                TextView textView = newTextView();
                if (option != null) {
                    // The label is the content, two spaces, then selected over total, e.g. content
                    // Yes with 3 of 10 selected shows "Yes  3/10".
                    textView.setText(option.getContent() + "  " + option.getNumberOfSelected() + "/" + option.getNumberOfTotal());
                    textView.setOnClickListener(v -> fireAction(option.getActionId()));
                }
                return textView;
            }
            case IMG: {
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                RichTextElement.ImageProperty image = (RichTextElement.ImageProperty) property;
                if (image != null) {
                    List<String> urls = image.getUrls();
                    // The first url is preferred; with no urls the thumb key is loaded instead,
                    // and nothing is loaded when both are absent.
                    Object source = urls != null && !urls.isEmpty() ? urls.get(0) : image.getThumbKey();
                    if (source != null) {
                        ImageLoader.createRequestCreator(context).load(source).into(imageView);
                    }
                }
                return imageView;
            }
            case LINK: {
                // LINK lays out its children as a column, and the whole column is the tap target.
                LinearLayout area = newColumn(node);
                final RichTextElement.LinkProperty link = (RichTextElement.LinkProperty) property;
                if (link != null) {
                    area.setOnClickListener(v -> {
                        if (linkAreaClickListener != null) {
                            linkAreaClickListener.onLinkAreaClick(v, link.getAndroid_url(), link.getUrl());
                        }
                    });
                }
                return area;
            }
            default:
                // DIV, FIGURE, SELECT and unknown tags: their children, one under the other.
                return newColumn(node);
        }
    }

    /**
     * Recurses through render, so the column's children are built by renderBlock and can
     * themselves be columns.
     */
    private LinearLayout newColumn(NodeParams node) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        render(column, node);
        return column;
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        // LinkMovementMethod is what routes taps on @-mention and anchor ClickableSpans to their
        // onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    private void fireAction(String actionId) {
        if (richTextActionListener != null && !TextUtils.isEmpty(actionId)) {
            richTextActionListener.onAction(actionId);
        }
    }

    private void appendChildren(SpannableStringBuilder builder, NodeParams node) {
        for (NodeParams child : node.getChildren()) {
            appendInline(builder, child);
        }
    }

    /**
     * start is taken before anything is appended, so a span from start to the builder's end covers
     * the node's own content and all of its children's text.
     */
    private void appendInline(SpannableStringBuilder builder, NodeParams node) {
        RichTextElement.RichTextTag tag = node.getTag();
        RichTextElement.RichTextProperty property = node.getProperty();
        int start = builder.length();
        // An untagged node adds nothing of its own; only its children's text is appended.
        if (tag == null) {
            appendChildren(builder, node);
            return;
        }
        switch (tag) {
            case TEXT:
                append(builder, ((RichTextElement.TextProperty) property).getContent());
                break;
            // BOLD, ITALIC and UNDERLINE append their own content first, then their children's,
            // under one span; e.g. bold content "a" with a child text "b" appends "ab" and bolds
            // both characters.
            case BOLD:
                append(builder, ((RichTextElement.BoldProperty) property).getContent());
                appendChildren(builder, node);
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case ITALIC:
                append(builder, ((RichTextElement.ItalicProperty) property).getContent());
                appendChildren(builder, node);
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case UNDERLINE:
                append(builder, ((RichTextElement.UnderlineProperty) property).getContent());
                appendChildren(builder, node);
                builder.setSpan(new UnderlineSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case AT: {
                final RichTextElement.AtProperty at = (RichTextElement.AtProperty) property;
                // A null mention becomes empty, and "@" is added only when missing, so "@team" and
                // "team" both show as "@team".
                final String text = at.getAtContent() == null ? "" : at.getAtContent();
                append(builder, text.startsWith("@") ? text : "@" + text);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (atClickListener != null) {
                            atClickListener.onAtClick(widget, text, at.getUserId());
                        }
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
            case ANCHOR: {
                final RichTextElement.AnchorProperty anchor = (RichTextElement.AnchorProperty) property;
                // An empty content falls back to showing the href, and a tap always passes the
                // href.
                append(builder, TextUtils.isEmpty(anchor.getContent()) ? anchor.getHref() : anchor.getContent());
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (urlClickListener != null) {
                            urlClickListener.onUrlClick(widget, anchor.getHref());
                        }
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
            case EMOTION:
                // Emotions show as their key in brackets, e.g. key smile shows "[smile]".
                append(builder, "[" + ((RichTextElement.EmotionProperty) property).getKey() + "]");
                break;
            case TIME: {
                RichTextElement.TimeProperty time = (RichTextElement.TimeProperty) property;
                // An empty format uses yyyy-MM-dd HH:mm, and a pattern that SimpleDateFormat
                // rejects with IllegalArgumentException falls back to the same pattern, in the
                // default locale.
                String pattern = TextUtils.isEmpty(time.getFormat()) ? "yyyy-MM-dd HH:mm" : time.getFormat();
                String shown;
                try {
                    shown = new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time.getMillisecondSince1970()));
                } catch (IllegalArgumentException e) {
                    shown = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time.getMillisecondSince1970()));
                }
                append(builder, shown);
                break;
            }
            // A nested paragraph starts on a new line unless it is the first thing in the builder,
            // so the text never begins with a line break.
            case PARAGRAPH:
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                appendChildren(builder, node);
                break;
            // Other tags, such as IMG or BUTTON, add only their children's text, so an image
            // inside a paragraph shows nothing.
            default:
                appendChildren(builder, node);
                break;
        }
    }

    /**
     * Null text is skipped instead of being passed to the builder.
     */
    private static void append(SpannableStringBuilder builder, String text) {
        if (text != null) {
            builder.append(text);
        }
    }
}
