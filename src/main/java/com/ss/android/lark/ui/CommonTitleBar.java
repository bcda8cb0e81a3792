/*
 * Builds a fixed-height white bar in code with three zones: a left row (icon, text, second text,
 * then a free container), a centred title that can be swapped for a custom view, and a right row
 * of action views, plus a thin divider at the bottom. Actions come in two families, this class's
 * own Action and IActionTitlebar.Action; each addAction turns an action into an ImageView or
 * TextView (or the action's own view), wires its click back to the action, appends or inserts it
 * in the right row and remembers it in a per-family map so getActionView can find it later.
 * removeAllActions empties the row and both maps together. Touches on the bar itself go through a
 * GestureDetector that reports double taps to the listener.
 */
package com.ss.android.lark.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The title bar of the app's screens: on the left an icon and a text (usually "back") and a second text,
 * the title in the middle, the actions (an icon or a text each) on the right, and a divider below. A
 * double tap on the bar is told to its listener (e.g. to scroll a list back to the top).
 */
public class CommonTitleBar extends RelativeLayout implements IActionTitlebar {

    /** Something to do from the title bar, shown as its text or its icon. */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Defaults mean "no text" and "no icon"; addAction treats a drawable of 0 as no icon and falls
     * back to the text, so a subclass overrides the one it wants.
     */
    public static abstract class BaseAction implements Action {
        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    /**
     * The drawable is a resource id; a non-zero id makes addAction build an ImageView.
     */
    public static abstract class ImageAction extends BaseAction {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }

    /**
     * Because getDrawable stays 0, addAction always shows this as text.
     */
    public static abstract class TextAction extends BaseAction {
        private final String text;
        private final int textColor;

        public TextAction(String text) {
            this(text, 0);
        }

        /** textColor: a colour resource, 0 or -1 for the bar's own */
        public TextAction(String text, int textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        @Override
        public String getText() {
            return text;
        }

        public int getTextColor() {
            return textColor;
        }
    }

    public interface OnDoubleTapListener {
        void onDoubleTap(View view);
    }

    /**
     * Default colour for every TextView made by text(), including left texts, title and text
     * actions.
     */
    private static final int TITLE_COLOR = Color.rgb(0x1F, 0x23, 0x29);

    private final LinearLayout leftLayout;
    private final ImageView leftImage;
    private final TextView leftText;
    private final TextView secLeftText;
    private final TextView centerText;
    private final LinearLayout customLeftLayout;
    private final LinearLayout centerLayout;
    private final LinearLayout rightLayout;
    private final View divider;
    /**
     * Views of this class's own Action type, in insertion order; adding the same action twice adds
     * a second view and the map then points only to the newer one.
     */
    private final Map<Action, View> actionViews = new LinkedHashMap<>();
    /**
     * Views of IActionTitlebar actions added through addAction; createView does not record here,
     * so getActionView returns null for those.
     */
    private final Map<IActionTitlebar.Action, View> titlebarActionViews = new LinkedHashMap<>();
    private OnDoubleTapListener doubleTapListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added left row, title text, title container, right row, divider; the title text
     * and title container are both centred on the whole bar and overlap, and only one is meant to
     * show at a time.
     */
    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(padding, 0, padding, 0);
        leftImage = new ImageView(context);
        leftImage.setVisibility(GONE);
        leftLayout.addView(leftImage);
        leftText = text(context, 16);
        leftText.setVisibility(GONE);
        leftLayout.addView(leftText);
        secLeftText = text(context, 16);
        secLeftText.setPadding(padding, 0, 0, 0);
        secLeftText.setVisibility(GONE);
        leftLayout.addView(secLeftText);
        customLeftLayout = new LinearLayout(context);
        customLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.addView(customLeftLayout);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        // The title is centred over the full width, not between the left and right rows, so long
        // titles are ellipsized and setTitlePadding keeps them clear of the sides.
        centerText = text(context, 17);
        centerText.setSingleLine();
        centerText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerText, centerParams);
        centerLayout = new LinearLayout(context);
        centerLayout.setGravity(Gravity.CENTER);
        LayoutParams centerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerLayoutParams.addRule(CENTER_IN_PARENT);
        addView(centerLayout, centerLayoutParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(0, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.rgb(0xDE, 0xE0, 0xE3));
        // Half a dp truncates to 0 px at density 1.0 (0.5 becomes 0), so the max keeps the divider
        // at least 1 px tall; at density 3.0 it is 1.5, also 1.
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);

        setBackgroundColor(Color.WHITE);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap(CommonTitleBar.this);
                }
                return true;
            }
        });
        // Only touches the child views do not handle reach this listener, so taps on actions or
        // the back icon do not count toward a double tap.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height other than an exact one is replaced by 48 dp, e.g. 96 px at density 2.0, so
        // wrap_content still gives a full-height bar.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        centerText.setText(title);
    }

    public void setTitle(int resId) {
        centerText.setText(resId);
    }

    public TextView getCenterText() {
        return centerText;
    }

    public void setMainTitleColor(int color) {
        centerText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        // A resource id of 0 hides the icon instead of leaving an empty gap.
        leftImage.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
        // Null or empty text hides the view, so its padding and click area disappear too.
        leftText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public Drawable getLeftDrawable() {
        return leftImage.getDrawable();
    }

    public void setLeftImageDrawable(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
        leftImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /** Padding of the left icon and text, in pixels. */
    public void setLeftPadding(int left, int top, int right, int bottom) {
        leftLayout.setPadding(left, top, right, bottom);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftTextColor(ColorStateList colors) {
        leftText.setTextColor(colors);
    }

    public void setLeftVisible(boolean visible) {
        // Showing again only brings back the icon and text that have content; the second text and
        // the custom left container are not touched.
        leftImage.setVisibility(visible && leftImage.getDrawable() != null ? VISIBLE : GONE);
        leftText.setVisibility(visible && !TextUtils.isEmpty(leftText.getText()) ? VISIBLE : GONE);
    }

    /** The icon and text on the left (usually: back). */
    public void setLeftClickListener(OnClickListener listener) {
        // The listener is set on the icon and the text separately, not on the whole left row, so
        // the row's padding is not clickable.
        leftImage.setOnClickListener(listener);
        leftText.setOnClickListener(listener);
    }

    public void setSecLeftText(CharSequence text) {
        secLeftText.setText(text);
        secLeftText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setSecLeftTextColor(int color) {
        secLeftText.setTextColor(color);
    }

    public void setSecLeftTextColor(ColorStateList colors) {
        secLeftText.setTextColor(colors);
    }

    /** The second left text's style (Typeface.BOLD, ...). */
    public void setSecLeftTextTypeface(int style) {
        // Keeps the current font family and only changes its style.
        secLeftText.setTypeface(secLeftText.getTypeface(), style);
    }

    /** Padding of the title, in pixels (room for the actions on the right). */
    public void setTitlePadding(int left, int top, int right, int bottom) {
        centerText.setPadding(left, top, right, bottom);
        // Both title views get the same padding, so switching to a custom title keeps the layout.
        centerLayout.setPadding(left, top, right, bottom);
    }

    public void setSecLeftVisible(boolean visible) {
        // Unlike setSecLeftText, this shows the view even when its text is empty.
        secLeftText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSecLeftClickListener(OnClickListener listener) {
        secLeftText.setOnClickListener(listener);
    }

    public void setRightVisible(boolean visible) {
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    /** How opaque the bar's background is, 0 (see-through) to 1. */
    public void setRate(float rate) {
        Drawable background = getBackground();
        if (background != null) {
            // mutate keeps the alpha change from reaching other views sharing the same drawable
            // state; the rate is clamped first, so 0.5 gives alpha 127 and 2 gives 255.
            background.mutate().setAlpha((int) (255 * Math.max(0f, Math.min(1f, rate))));
        }
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /** Adds the action on the right, after those added before; returns its view. */
    public View addAction(final Action action) {
        View view;
        // A non-zero drawable wins; text is used only when there is no icon.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = text(getContext(), 16);
            text.setText(action.getText());
            // Only a positive value is treated as a colour resource; 0, -1 or any other negative
            // keeps TITLE_COLOR.
            if (action instanceof TextAction && ((TextAction) action).getTextColor() > 0) {
                text.setTextColor(getResources().getColor(((TextAction) action).getTextColor()));
            }
            view = text;
        }
        // 8 dp on each side gives neighbouring actions their spacing and a wider tap area.
        view.setPadding(dp(8), 0, dp(8), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        rightLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionViews.put(action, view);
        return view;
    }

    /**
     * Adds an action given as an IActionTitlebar.Action on the right (its image, else its title);
     * the action's bindView gets the view when it is tapped.
     */
    public View createView(final IActionTitlebar.Action action) {
        View view;
        if (action.getImageRes() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getImageRes());
            view = image;
        } else {
            TextView text = text(getContext(), 16);
            text.setText(action.getTitle());
            view = text;
        }
        // A positive getPadding is taken as pixels on both sides; 0 or less falls back to 8 dp.
        int padding = action.getPadding() > 0 ? action.getPadding() : dp(8);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.bindView(v);
            }
        });
        rightLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Adds an IActionTitlebar action on the right, after those added before (a ViewAction's own
     * view, else its image, else its title); a tap runs its performAction. Returns its view.
     */
    public View addAction(final IActionTitlebar.Action action) {
        // Passing the current child count appends the action after the ones already there.
        return addAction(action, rightLayout.getChildCount());
    }

    /** addAction, with the action put at the index among the right-hand actions (0: first). */
    public View addAction(final IActionTitlebar.Action action, int index) {
        View view;
        // A ViewAction's view is added as is, so it must not already have a parent, which
        // ViewGroup.addView rejects.
        if (action instanceof IActionTitlebar.ViewAction) {
            view = ((IActionTitlebar.ViewAction) action).getView();
        } else if (action.getImageRes() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getImageRes());
            view = image;
        } else if (action instanceof IActionTitlebar.ImageAction && ((IActionTitlebar.ImageAction) action).getDrawable() != null) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(((IActionTitlebar.ImageAction) action).getDrawable());
            view = image;
        } else {
            TextView text = text(getContext(), 16);
            text.setText(action.getTitle());
            // As with TextAction above, only a positive colour resource replaces TITLE_COLOR.
            if (action instanceof IActionTitlebar.TextAction && ((IActionTitlebar.TextAction) action).getTextColor() > 0) {
                text.setTextColor(getResources().getColor(((IActionTitlebar.TextAction) action).getTextColor()));
            }
            view = text;
        }
        int padding = action.getPadding() > 0 ? action.getPadding() : dp(8);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A BaseAction gets performAction with the tapped view; any other action gets
                // bindView instead.
                if (action instanceof IActionTitlebar.BaseAction) {
                    ((IActionTitlebar.BaseAction) action).performAction(v);
                } else {
                    action.bindView(v);
                }
            }
        });
        // The index is clamped into the valid range, e.g. -3 becomes 0 and 10 with two actions
        // present becomes 2 (the end).
        rightLayout.addView(view, Math.min(Math.max(index, 0), rightLayout.getChildCount()),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titlebarActionViews.put(action, view);
        return view;
    }

    /** The view of an IActionTitlebar action added with addAction, or null. */
    public View getActionView(IActionTitlebar.Action action) {
        return titlebarActionViews.get(action);
    }

    /**
     * The first text action on the right, or null while there is none.
     */
    public TextView getRightText() {
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            // Any TextView child counts, including a ViewAction's view that is a TextView
            // subclass; icons are skipped.
            if (rightLayout.getChildAt(i) instanceof TextView) {
                return (TextView) rightLayout.getChildAt(i);
            }
        }
        return null;
    }

    public View getActionView(Action action) {
        return actionViews.get(action);
    }

    /** The view of the action at this place on the right (0 the first added), or null when there is none. */
    public View getActionView(int index) {
        // Indexes follow the row's current order, so an action inserted at 0 shifts the others one
        // place right.
        return index >= 0 && index < rightLayout.getChildCount() ? rightLayout.getChildAt(index) : null;
    }

    /** Drops every action view, as the web page's title bar does when a page resets its buttons. */
    public void clear() {
        removeAllActions();
    }

    public void removeAllActions() {
        // The row and both maps are cleared together so getActionView never returns a view that is
        // no longer shown.
        rightLayout.removeAllViews();
        actionViews.clear();
        titlebarActionViews.clear();
    }

    public void removeRightActions() {
        // Same as clear: only the right row is emptied; left and middle views stay.
        removeAllActions();
    }

    /** The left side's own views, after the back icon and texts; empty until a screen adds to it. */
    public LinearLayout getLeftLayout() {
        return customLeftLayout;
    }

    /** The middle's custom title, empty while the plain title text shows. */
    public LinearLayout getCenterLayout() {
        return centerLayout;
    }

    /** Shows this view in the middle in place of the plain title text. */
    public void setCustomTitleView(View view) {
        // The plain title stays hidden after this, so a later setTitle changes text that is not
        // shown; a null view leaves the middle empty.
        centerText.setVisibility(GONE);
        centerLayout.removeAllViews();
        if (view != null) {
            centerLayout.addView(view);
        }
    }

    /**
     * Sizes are in sp so they follow the user's font scale; text is vertically centred to match
     * the bar's rows.
     */
    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(TITLE_COLOR);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private int dp(float dp) {
        // The result is truncated, e.g. 12 dp at density 1.5 is 18 px and 0.5 dp at density 1.0 is
        // 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
