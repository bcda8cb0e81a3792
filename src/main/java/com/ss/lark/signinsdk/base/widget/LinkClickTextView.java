/*
 * Builds the view's text from a list of LinkedText parts: init appends each part to a
 * SpannableStringBuilder and covers exactly its range with a colour span, a size span and a
 * clickable span, each only when the part asks for it. Parts are made with LinkedText.Builder. A
 * clickable part does not open its URL itself; it hands the tapped view and the part to its
 * URLSpan's listener. Each init call replaces the whole text.
 */
package com.ss.lark.signinsdk.base.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * A line of text made of parts, each with its colour and size; a part with a URL span opens it
 * when tapped.
 */
public class LinkClickTextView extends TextView {

    public LinkClickTextView(Context context) {
        super(context);
    }

    public LinkClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<LinkedText> texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (final LinkedText text : texts) {
            // Each part's range runs from the old length to the new one: parts "Agree to " and
            // "Terms" get 0 to 9 and 9 to 14.
            int start = builder.length();
            builder.append(text.getText());
            int end = builder.length();
            // 0 means no colour resource was set, so the part keeps the view's colour.
            if (text.textColorRes != 0) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), text.textColorRes)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (text.textSize > 0) {
                // The cast drops any fraction, so 14.5 becomes 14, and the true flag makes
                // AbsoluteSizeSpan read the number as density-independent pixels.
                builder.setSpan(new AbsoluteSizeSpan((int) text.textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (text.urlSpan != null) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (text.urlSpan.listener != null) {
                            text.urlSpan.listener.onClick(widget, text);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Not calling super skips ClickableSpan's default underline and link
                        // colour, so the part keeps the colour from its colour span or the view.
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
        // Without LinkMovementMethod the clickable spans get no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background flash on the tapped part.
        setHighlightColor(0);
    }

    /**
     * One part of the line.
     */
    public static class LinkedText {
        private String text;
        private int textColorRes;
        private float textSize;
        private URLSpan urlSpan;

        private LinkedText(Builder builder) {
            text = builder.text;
            textColorRes = builder.textColorRes;
            textSize = builder.textSize;
            urlSpan = builder.urlSpan;
        }

        public String getText() {
            return text;
        }

        public URLSpan getUrlSpan() {
            return urlSpan;
        }

        public static class Builder {
            private String text;
            private int textColorRes;
            private float textSize;
            private URLSpan urlSpan;

            public Builder(String text) {
                // A null text becomes an empty string so init never appends null.
                this.text = text == null ? "" : text;
            }

            /**
             * A colour resource.
             */
            public Builder textColor(int colorRes) {
                textColorRes = colorRes;
                return this;
            }

            /**
             * The size in sp.
             */
            public Builder textSize(float sizeInSp) {
                textSize = sizeInSp;
                return this;
            }

            public Builder span(URLSpan span) {
                urlSpan = span;
                return this;
            }

            public LinkedText build() {
                return new LinkedText(this);
            }
        }

        /**
         * The URL a part links to, and who opens it.
         */
        public static class URLSpan {
            private String url;
            /**
             * May be null, in which case a tap on the part does nothing.
             */
            private OnUrlClickListener listener;

            public URLSpan(String url, OnUrlClickListener listener) {
                this.url = url;
                this.listener = listener;
            }

            public String getUrl() {
                return url;
            }

            public interface OnUrlClickListener {
                void onClick(View view, LinkedText text);
            }
        }
    }
}
