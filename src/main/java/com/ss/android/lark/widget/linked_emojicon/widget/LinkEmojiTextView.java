/*
 * Text view that turns its text into tappable links and can cut it at its line limit. buildLinks
 * makes three passes: web addresses, then phone numbers that don't overlap a link already placed,
 * then each occurrence of the mention texts from getAtSpanMap. Each link is a LinkSpan that passes
 * a tap or a long press to the matching listener. setContentText and asyncSetContentText clear
 * mEllipsizeFinal so that a new text can be cut again. On measure, doMeasure cuts the text at most
 * once per content and sets mEllipsizeFinal when it does. performLongClick sets longPressed, and
 * the next LinkSpan click reads and clears it.
 */
package com.ss.android.lark.widget.linked_emojicon.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import com.ss.android.lark.widget.linked_emojicon.base.EmojiconTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An emoji text view that finds links in its text: web addresses, phone numbers and @mentions
 * (those getAtSpanMap knows), shows them as links and tells the listeners when one is tapped or
 * long pressed. With setShouldEllipsized the text is cut with an ellipsis at its last line
 * (doMeasure, which subclasses replace).
 */
public class LinkEmojiTextView extends EmojiconTextView {

    /**
     * All three listener interfaces use default methods, so a listener implements only the calls
     * it needs; a long-press method returning true stops the tap call that would follow.
     */
    public interface IPhoneStringClickListener {
        default void onPhoneClick(View view, String phone) {
        }

        default boolean onPhoneLongClick(View view, String phone) {
            return false;
        }
    }

    public interface IURLStringClickListener {
        default void onUrlClick(View view, String url) {
        }

        default boolean onUrlLongClick(View view, String url) {
            return false;
        }
    }

    public interface IAtStringClickListenr {
        default void onAtClick(View view, String atName, String atChatterId) {
        }

        default boolean onAtLongClick(View view, String atName, String atChatterId) {
            return false;
        }
    }

    /** Phone numbers: 7 to 15 digits, with an optional leading +, spaces or dashes between. */
    private static final Pattern PHONE = Pattern.compile("\\+?\\d[\\d\\- ]{5,18}\\d");

    protected boolean showTail;
    /**
     * True once doMeasure has cut the text; it keeps later measures from cutting an already cut
     * text again, and only the two content setters clear it.
     */
    protected boolean mEllipsizeFinal;
    protected boolean needCallEllipsize;
    private boolean needToRecognize = true;
    private boolean shouldEllipsized;
    private IPhoneStringClickListener phoneListener;
    protected IURLStringClickListener urlListener;
    protected IAtStringClickListenr atListener;
    private OnEllipsizeListener ellipsizeListener;
    /**
     * Set by performLongClick and cleared by the next LinkSpan click, which then tries the
     * long-press call before the tap.
     */
    private boolean longPressed;
    private int urlTextColor = 0xFF3370FF;
    private int phoneTextColor = 0xFF3370FF;
    private String currentUserId;
    private boolean showUrlUnderLine;

    /** Told whether the text is cut at its line limit (true) or fits (false). */
    public interface OnEllipsizeListener {
        void onEllipsize(boolean ellipsize);
    }

    public LinkEmojiTextView(Context context) {
        super(context);
        init();
    }

    public LinkEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinkEmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setHighlightColor(Color.TRANSPARENT);
        // Registering a listener makes the view long-clickable, so a long press reaches
        // performLongClick and sets longPressed; the listener returns false, so the press is not
        // reported as handled.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    public void setShowTail(boolean showTail) {
        this.showTail = showTail;
    }

    /** Whether links are looked for in the text (the default). */
    public void setNeedToRecognize(boolean needToRecognize) {
        this.needToRecognize = needToRecognize;
    }

    public void setShouldEllipsized(boolean shouldEllipsized) {
        this.shouldEllipsized = shouldEllipsized;
    }

    public void setOnEllipsizeListener(OnEllipsizeListener listener) {
        this.ellipsizeListener = listener;
    }

    public void setPhoneStringClickListener(IPhoneStringClickListener listener) {
        this.phoneListener = listener;
    }

    public void setOnPhoneClickListener(IPhoneStringClickListener listener) {
        setPhoneStringClickListener(listener);
    }

    public void setUrlStringClickListner(IURLStringClickListener listener) {
        this.urlListener = listener;
    }

    public void setUrlStringClickListener(IURLStringClickListener listener) {
        setUrlStringClickListner(listener);
    }

    /**
     * Same as setUrlStringClickListner; all three URL setters write one field, so the last call
     * wins.
     */
    public void setOnURLClickListener(IURLStringClickListener listener) {
        setUrlStringClickListner(listener);
    }

    public void setAtStringClickListner(IAtStringClickListenr listener) {
        this.atListener = listener;
    }

    public void setAtStringClickListener(IAtStringClickListenr listener) {
        setAtStringClickListner(listener);
    }

    public void setUrlTextColor(int urlTextColor) {
        this.urlTextColor = urlTextColor;
    }

    /** The colour of the phone numbers found in the text. */
    public void setPhoneTextColor(int phoneTextColor) {
        this.phoneTextColor = phoneTextColor;
    }

    /** The background a link shows while it is pressed. */
    public void setUrlBackGroundColor(int color) {
        setHighlightColor(color);
    }

    /** The signed-in user: a mention of this user is drawn in bold. Set before the text. */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setShowUrlUnderLine(boolean showUrlUnderLine) {
        this.showUrlUnderLine = showUrlUnderLine;
    }

    /**
     * Sets the text with its links found, the mentions looked up under the key (null: none kept).
     * fromMe tells that the text is the user's own; the links look the same either way.
     */
    public void setContentText(String key, String text, boolean fromMe) {
        // Cleared before setText so the new text can be cut again when it is too long.
        mEllipsizeFinal = false;
        setText(buildLinks(key, text == null ? "" : text));
    }

    /**
     * Sets the text with its links found; called off the main thread, the text is set on it.
     */
    public void asyncSetContentText(final String text) {
        // The links are found on the calling thread; buildLinks itself posts the movement method
        // when off the main thread.
        final CharSequence content = buildLinks(text == null ? "" : text);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mEllipsizeFinal = false;
            setText(content);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared inside the posted run so that it changes together with
                    // the text on the main thread.
                    mEllipsizeFinal = false;
                    setText(content);
                }
            });
        }
    }

    /**
     * The @mentions of the text that can be tapped: each mention's text (such as "@Ann") mapped to
     * the id of whom it names. None by default.
     */
    protected Map<String, Object> getAtSpanMap(Context context, String key, String originText) {
        // Subclasses return the mentions; each key is searched for literally in the text, and a
        // null map adds no mentions.
        return new HashMap<>();
    }

    CharSequence buildLinks(String text) {
        return buildLinks(null, text);
    }

    CharSequence buildLinks(String key, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // With recognition off or empty text the plain text is returned and the movement method is
        // left as it was.
        if (!needToRecognize || text.isEmpty()) {
            return builder;
        }
        // Addresses go first so that the phone pass can skip digits that are part of an address.
        Matcher url = Patterns.WEB_URL.matcher(text);
        while (url.find()) {
            final String s = url.group();
            builder.setSpan(new LinkSpan() {
                @Override
                void onTap(View widget) {
                    if (urlListener != null) {
                        urlListener.onUrlClick(widget, s);
                    }
                }

                @Override
                boolean onHold(View widget) {
                    return urlListener != null && urlListener.onUrlLongClick(widget, s);
                }
            }, url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A match is 7 to 20 characters after an optional +, with separators counted.
        Matcher phone = PHONE.matcher(text);
        while (phone.find()) {
            if (builder.getSpans(phone.start(), phone.end(), LinkSpan.class).length > 0) {
                continue;
            }
            // Separators are removed before the listener sees the number: "+1 555-123 4567" gives
            // "+15551234567".
            final String s = phone.group().replaceAll("[\\- ]", "");
            builder.setSpan(new LinkSpan() {
                @Override
                void onTap(View widget) {
                    if (phoneListener != null) {
                        phoneListener.onPhoneClick(widget, s);
                    }
                }

                @Override
                boolean onHold(View widget) {
                    return phoneListener != null && phoneListener.onPhoneLongClick(widget, s);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drawn in the phone colour over the link colour that super sets.
                    ds.setColor(phoneTextColor);
                }
            }, phone.start(), phone.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Map<String, Object> mentions = getAtSpanMap(getContext(), key, text);
        if (mentions != null) {
            for (Map.Entry<String, Object> entry : mentions.entrySet()) {
                final String name = entry.getKey();
                // A null id becomes "", so the bold check in updateDrawState never compares
                // against null.
                final String id = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
                int index = text.indexOf(name);
                // The empty-name check keeps the loop from finding "" at the same index forever.
                while (index >= 0 && !TextUtils.isEmpty(name)) {
                    builder.setSpan(new LinkSpan() {
                        @Override
                        void onTap(View widget) {
                            if (atListener != null) {
                                atListener.onAtClick(widget, name, id);
                            }
                        }

                        @Override
                        boolean onHold(View widget) {
                            return atListener != null && atListener.onAtLongClick(widget, name, id);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Bold only when the mention names the current user; with no current
                            // user set, equals is false.
                            ds.setFakeBoldText(id.equals(currentUserId));
                        }
                    }, index, index + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes after the match, so "@Ann@Ann" gives tags at 0 and 4 and
                    // occurrences never overlap.
                    index = text.indexOf(name, index + name.length());
                }
            }
        }
        // LinkMovementMethod lets the ClickableSpans receive taps; because it changes the view, it
        // is posted when buildLinks runs off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
        }
        return builder;
    }

    @Override
    public boolean performLongClick() {
        // The flag is set before super so that the click that follows the press sees it.
        longPressed = true;
        return super.performLongClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the normal measure, when the layout and line count for the current width
        // exist.
        if (shouldEllipsized) {
            doMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Cuts the text with an ellipsis at the end of its last allowed line.
     */
    protected void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mEllipsizeFinal) {
            return;
        }
        Layout layout = getLayout();
        int max = getMaxLines();
        // Without a layout or a positive line limit there is nothing to cut against.
        if (layout == null || max <= 0) {
            return;
        }
        if (getLineCount() <= max) {
            // Can be told false on every measure while the text fits.
            if (ellipsizeListener != null) {
                ellipsizeListener.onEllipsize(false);
            }
            return;
        }
        // With maxLines 3, text from the start of line index 2 onwards is ellipsized to one line
        // width (the measured width less the compound padding) and everything before it is kept.
        int start = layout.getLineStart(max - 1);
        CharSequence text = getText();
        CharSequence tail = TextUtils.ellipsize(text.subSequence(start, text.length()), getPaint(),
                getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight(), TextUtils.TruncateAt.END);
        SpannableStringBuilder result = new SpannableStringBuilder(text.subSequence(0, start));
        result.append(tail);
        setText(result);
        // Set before measure below: that call re-enters onMeasure and doMeasure, which must then
        // return at once.
        mEllipsizeFinal = true;
        onEllipsize();
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Called when the text was cut. */
    protected void onEllipsize() {
        // Cleared whenever the text has been cut, whether the call came from doMeasure or from a
        // subclass.
        needCallEllipsize = false;
        if (ellipsizeListener != null) {
            ellipsizeListener.onEllipsize(true);
        }
    }

    private abstract class LinkSpan extends ClickableSpan {
        abstract void onTap(View widget);

        abstract boolean onHold(View widget);

        @Override
        public void onClick(View widget) {
            // After a long press, onHold runs first; if it returns false, the tap call also runs,
            // and the flag is cleared either way.
            if (longPressed) {
                longPressed = false;
                if (onHold(widget)) {
                    return;
                }
            }
            onTap(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Super is not called, so colour and underline come only from these fields; the phone
            // and mention spans call this and then change the paint.
            ds.setColor(urlTextColor);
            ds.setUnderlineText(showUrlUnderLine);
        }
    }
}
