/*
 * A Dialog with a title, a message and two text buttons, taken from a layout that must contain
 * views with the four ids used in bindViews. Builder gathers the values and, in build, creates the
 * dialog, sets its content, and then pushes each value into the bound views. Views are bound only
 * inside setContentView, so every chainable setter and the body of build depend on content having
 * been set first. show and dismiss check isShowing, so repeated calls do nothing.
 */
package com.bytedance.ee.bear.more.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.more.R;

public class NormalDialog extends Dialog {

    /**
     * The constructor context is kept so that the layout-id overload of setContentView can inflate
     * with it.
     */
    private Context context;

    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;

    public NormalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout is inflated with no parent and then passed to the View overload, so both
        // overloads go through the same binding and cancel settings.
        View contentView = View.inflate(context, layoutResId, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // Taps outside the dialog do not cancel it; this is applied again each time content is
        // set.
        setCanceledOnTouchOutside(false);
        bindViews(view);
    }

    @Override
    public void show() {
        // The isShowing guard makes a second show while visible a no-op.
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Likewise, dismissing a dialog that is not showing does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * findViewById gives null for an id missing from the layout, so the layout must hold all four
     * ids before any setter here is used.
     */
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.oops_title);
        messageView = (TextView) view.findViewById(R.id.oops_message);
        negativeButton = (TextView) view.findViewById(R.id.button_negative);
        positiveButton = (TextView) view.findViewById(R.id.button_positive);
    }

    public NormalDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public NormalDialog setMessageText(String text) {
        messageView.setText(text);
        return this;
    }

    public NormalDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public NormalDialog setNegativeTextColor(int color) {
        negativeButton.setTextColor(color);
        return this;
    }

    public NormalDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public NormalDialog setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
        return this;
    }

    /**
     * A null listener leaves any existing click listener in place. The wrapper only forwards the
     * click and does not dismiss the dialog, so the listener must call dismiss itself if needed.
     */
    public NormalDialog setPositiveClickListener(final OnClickListener listener) {
        if (listener != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
        return this;
    }

    public NormalDialog setNegativeClickListener(final OnClickListener listener) {
        if (listener != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
        return this;
    }

    /**
     * Builder fields that stay at 0 or null mean "leave the layout's own value", and build skips
     * them.
     */
    public static class Builder {

        private View contentView;
        private int contentLayoutId;
        private String title;
        private String message;
        private int positiveTextColor;
        private int negativeTextColor;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveClickListener;
        private OnClickListener negativeClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeClickListener = listener;
            return this;
        }

        /**
         * Setting a layout id clears contentView, so the layout id is what build uses.
         */
        public Builder setContentLayout(int layoutId) {
            this.contentView = null;
            this.contentLayoutId = layoutId;
            return this;
        }

        /**
         * The content must be set here from a non-zero layout id (or a view) whose layout has the
         * four ids, because the title and message views are touched straight after.
         */
        public NormalDialog build(Context context, int styleId) {
            NormalDialog dialog = new NormalDialog(context, styleId);
            // The layout id takes priority; contentView is used only when the id is 0.
            if (contentLayoutId != 0) {
                dialog.setContentView(contentLayoutId);
            } else if (contentView != null) {
                dialog.setContentView(contentView);
            }

            // A null or empty title sets the view to GONE so that it takes no space. For example,
            // a title of "" hides the title row.
            if (TextUtils.isEmpty(title)) {
                dialog.titleView.setVisibility(View.GONE);
            } else {
                dialog.titleView.setVisibility(View.VISIBLE);
                dialog.setTitleText(title);
            }

            if (TextUtils.isEmpty(message)) {
                dialog.messageView.setVisibility(View.GONE);
            } else {
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.setMessageText(message);
            }

            // set text color
            if (positiveTextColor != 0) {
                dialog.setPositiveTextColor(positiveTextColor);
            }
            if (negativeTextColor != 0) {
                dialog.setNegativeTextColor(negativeTextColor);
            }

            // set text
            if (! TextUtils.isEmpty(positiveText)) {
                dialog.setPositiveText(positiveText);
            }
            if (! TextUtils.isEmpty(negativeText)) {
                dialog.setNegativeText(negativeText);
            }

            // set click event
            dialog.setPositiveClickListener(positiveClickListener)
                          .setNegativeClickListener(negativeClickListener);
            return dialog;
        }
    }

    /**
     * Because it is declared here, OnClickListener inside this class means this one-argument
     * callback and not the DialogInterface.OnClickListener that Dialog inherits.
     */
    public interface OnClickListener {
        void onClick(View v);
    }

}
