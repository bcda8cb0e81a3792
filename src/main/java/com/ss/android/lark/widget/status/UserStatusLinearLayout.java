package com.ss.android.lark.widget.status;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

import com.ss.android.lark.chat.entity.chatter.ChatterDescription;

/**
 * A chatter's status line: the small icon of its kind (none for a plain one) before the status text
 * (UserStatusTextView).
 */
public class UserStatusLinearLayout extends LinearLayout {
    private ImageView iconView;
    private UserStatusTextView textView;
    private ChatterDescription userStatus = new ChatterDescription();

    public UserStatusLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public UserStatusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserStatusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new UserStatusTextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStatus(String description, ChatterDescription.Type type, Drawable icon) {
        userStatus = new ChatterDescription(description, type);
        textView.asyncSetContentText(description == null ? "" : description);
        if (icon == null || type == ChatterDescription.Type.DEFAULT) {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /** As {@link #setStatus}. */
    public void showStatus(String description, ChatterDescription.Type type, Drawable icon) {
        setStatus(description, type, icon);
    }

    /** No status set: the row shows only the icon that invites adding one. */
    public void showAddIcon(Drawable addIcon) {
        userStatus = new ChatterDescription();
        textView.asyncSetContentText("");
        iconView.setImageDrawable(addIcon);
        iconView.setVisibility(addIcon == null ? View.GONE : View.VISIBLE);
    }

    /** The status the row shows (an empty DEFAULT one when none is set). */
    public ChatterDescription getUserStatus() {
        return userStatus;
    }

    /** The status text's size, in sp. */
    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setIconMarginTop(int marginTop) {
        ((LayoutParams) iconView.getLayoutParams()).topMargin = marginTop;
        iconView.requestLayout();
    }

    /** As {@link #setStatus}. */
    public void setDescription(String description, ChatterDescription.Type type, Drawable icon) {
        setStatus(description, type, icon);
    }

    /** Whether links and phone numbers in the status text are found and can be tapped. */
    public void setNeedToRecognize(boolean needToRecognize) {
        textView.setNeedToRecognize(needToRecognize);
    }

    public void setOnURLClickListener(LinkEmojiTextView.IURLStringClickListener listener) {
        textView.setOnURLClickListener(listener);
    }

    public void setOnPhoneClickListener(LinkEmojiTextView.IPhoneStringClickListener listener) {
        textView.setOnPhoneClickListener(listener);
    }

    public void setShowArrow(boolean showArrow) {
        textView.setShowArrow(showArrow);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** The widest the status text may grow, in pixels. */
    public void setTextMaxWidth(int maxWidth) {
        textView.setMaxWidth(maxWidth);
    }

    /** Lays the line out again after its text settings changed. */
    public void refreshLayout() {
        textView.requestLayout();
        requestLayout();
    }

    public int getMaxLines() {
        return textView.getMaxLines();
    }

    public void setMaxLines(int maxLines) {
        textView.setMaxLines(maxLines);
    }
}
