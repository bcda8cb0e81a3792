/*
 * Builds the whole bar in code in the constructor and reads no custom attributes: a RelativeLayout
 * holding a left frame, a right row, a vertically stacked center and a bottom divider, placed by
 * generated ids. The setters then swap, hide or fill those fixed containers. Actions go through
 * addAction, which turns each Action into an image or text view and remembers it in an
 * insertion-ordered map so getActionView can find it. The action size, margin, padding and icon
 * size setters only store values that addAction reads, so they must be called before the actions
 * they should shape are added.
 */
package com.bytedance.ee.bear.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.lark.widget.WordedImageView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The title bar of the docs screens: a back button (or a custom left view) on the left, the title
 * in the middle (with views added beside or below it), and on the right a text button and the
 * screen's actions (icons or texts), above a divider line.
 */
public class CommonTitleBar extends RelativeLayout {

    private final FrameLayout leftLayout;
    private final ImageView leftImage;
    private final LinearLayout centerLayout;
    private final LinearLayout titleRow;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private final TextView rightText;
    private final LinearLayout actionsLayout;
    private final View divider;
    /**
     * Maps each added action to the view made for it, in the left-to-right order of the actions.
     * Whether it is empty decides if the next action gets a start margin; setCustomRightView and
     * removeAllActions clear it.
     */
    private final Map<Action, View> actionViews = new LinkedHashMap<>();
    private int actionWidth = dp2px(40);
    private int actionHeight = dp2px(40);
    private int actionMargin;
    private int actionPaddingHorizontal;
    private int actionPaddingVertical;
    /**
     * -1 means no icon size was set, so plain image actions take the action size; addAction checks
     * only the width against zero.
     */
    private int iconWidth = -1;
    private int iconHeight = -1;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With onMeasure below, this minimum becomes the bar's height whenever its parent does not
        // give an exact one; dp2px(48) is 96 px at a density of 2.
        setMinimumHeight(dp2px(48));

        leftLayout = new FrameLayout(context);
        // Generated ids let the center's END_OF and START_OF rules refer to the left and right
        // parts.
        leftLayout.setId(View.generateViewId());
        leftImage = new ImageView(context);
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        leftImage.setImageResource(android.R.drawable.ic_menu_revert);
        // The back icon is centered in a 48 dp square touch area; the frame itself wraps that
        // square and fills the bar's height.
        leftLayout.addView(leftImage, new FrameLayout.LayoutParams(dp2px(48), dp2px(48), Gravity.CENTER));
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftLayout, leftParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setId(View.generateViewId());
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        actionsLayout = new LinearLayout(context);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightText = new TextView(context);
        rightText.setGravity(Gravity.CENTER);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Hidden until setRightText gives it text.
        rightText.setVisibility(GONE);
        // Actions come first and the text button after them, so the text button sits at the far
        // end of the bar.
        rightLayout.addView(actionsLayout);
        rightLayout.addView(rightText);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);

        centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setGravity(Gravity.CENTER);
        titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        // Single line with an end ellipsis, so a long title is shortened instead of growing the
        // bar.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.BLACK);
        titleRow.addView(titleView);
        centerLayout.addView(titleRow);
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centered in the bar while also bounded by the left and right parts' ids, so the title
        // stays between the back button and the actions.
        centerParams.addRule(CENTER_IN_PARENT);
        centerParams.addRule(END_OF, leftLayout.getId());
        centerParams.addRule(START_OF, rightLayout.getId());
        addView(centerLayout, centerParams);

        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        // One pixel tall at the bottom; since it is added last it is drawn over whatever lies
        // there.
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
    }

    /**
     * Unless given an exact height, the bar is its minimum height: its parts fill the parent's
     * height, which would otherwise stretch it over the whole screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY));
    }

    public static int dp2px(float dp) {
        // Uses the system's display metrics rather than a view's context, so it works without a
        // context; the cast truncates, e.g. 1.5 dp at density 1.5 is 2.25 px and becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(float dp) {
        // The same conversion as dp2px under another name.
        return dp2px(dp);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleMaxEms(int maxEms) {
        // Limits the title's width in ems; text that no longer fits is cut with the end ellipsis.
        titleView.setMaxEms(maxEms);
    }

    /**
     * Adds a view beside the title (a tag, for example).
     */
    public void addTitleView(View view, android.view.ViewGroup.LayoutParams params) {
        // Views go into the title's row after the title text and after any earlier added views;
        // once setCustomTitleView has run, this row is no longer shown.
        titleRow.addView(view, params);
    }

    /**
     * Shows a view under the title (a loading line, for example).
     */
    public void setTitleRightViewBottom(View view) {
        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The center stacks its children vertically, so the view goes under the title row; each
        // call adds one more view, below the earlier ones.
        centerLayout.addView(view);
    }

    public void setCenterClickListener(OnClickListener listener) {
        // The click area is the whole center part: the title row and any views under it.
        centerLayout.setOnClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    /**
     * 0 leaves the left side without an icon.
     */
    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        // setImageResource(0) clears the image, and with the image gone the wrap-content left
        // frame shrinks to nothing, giving its space to the title.
        leftImage.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    /**
     * Puts the view in place of the title (the title text and what is beside it).
     */
    public void setCustomTitleView(View view) {
        // Removing all children also drops the title row, so later setTitle and addTitleView calls
        // change views that are not shown; null leaves the center empty.
        centerLayout.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            centerLayout.addView(view);
        }
    }

    public void setCustomLeftView(View view) {
        // Replaces the back icon too; afterwards setLeftImageResource changes an image that is no
        // longer in the bar, while setLeftClickListener still covers the whole left frame.
        leftLayout.removeAllViews();
        if (view != null) {
            leftLayout.addView(view);
        }
    }

    public void setCustomRightView(View view) {
        // Empties the actions row and its map, so getActionView returns null for earlier actions
        // and the next addAction gets no start margin; the text button is hidden as well.
        actionsLayout.removeAllViews();
        actionViews.clear();
        rightText.setVisibility(GONE);
        if (view != null) {
            actionsLayout.addView(view);
        }
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        // Setting text always shows the text button, even for empty text; setCustomRightView hides
        // it again.
        rightText.setVisibility(VISIBLE);
    }

    public TextView getRightText() {
        return rightText;
    }

    public void setRightVisible(boolean visible) {
        // Hides the actions and the text button together.
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightLayoutSize(int width, int height) {
        // Resizes only the text button, in pixels; the actions keep their own sizes.
        ViewGroup.LayoutParams params = rightText.getLayoutParams();
        params.width = width;
        params.height = height;
        rightText.setLayoutParams(params);
    }

    public void setActionSize(int width, int height) {
        // Stored only, in pixels; actions already added keep their sizes.
        actionWidth = width;
        actionHeight = height;
    }

    public void setActionMargin(int margin) {
        // The gap before every action but the first, in pixels, read when each action is added.
        actionMargin = margin;
    }

    public void setActionPadding(int horizontal, int vertical) {
        // Inner padding applied on all four sides of each action added later.
        actionPaddingHorizontal = horizontal;
        actionPaddingVertical = vertical;
    }

    public void setIconSize(int width, int height) {
        // A width above zero makes later plain image actions use this size instead of the action
        // size; image actions with a word and text actions are not affected.
        iconWidth = width;
        iconHeight = height;
    }

    /**
     * Adds an action at the right; a tap runs its performAction. Null adds nothing.
     */
    public View addAction(Action action) {
        if (action == null) {
            return null;
        }
        View view;
        // A drawable takes precedence over a resource id; an action with neither becomes a text
        // view.
        if (action.getDrawable() != null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageDrawable(action.getDrawable());
            view = image;
        } else if (action.getDrawableRes() != 0) {
            // an image action with a word shows it under its picture
            ImageView image = action.getText() == null ? new ImageView(getContext()) : new WordedImageView(getContext());
            // The action's text also serves as the image's accessibility description, which stays
            // null for a plain image.
            image.setContentDescription(action.getText());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(action.getDrawableRes());
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            // Only positive resource ids are looked up, so BaseAction's -1 and 0 keep the default
            // colour.
            if (action.getTextColorRes() > 0) {
                text.setTextColor(getResources().getColor(action.getTextColorRes()));
            }
            view = text;
        }
        view.setPadding(actionPaddingHorizontal, actionPaddingVertical, actionPaddingHorizontal, actionPaddingVertical);
        // The action receives the tapped view.
        view.setOnClickListener(action::performAction);
        boolean worded = view instanceof WordedImageView;
        boolean icon = view instanceof ImageView && iconWidth > 0 && !worded;
        // Example: with an icon size of 24 x 24 a plain image action is 24 x 24. Without one it is
        // 40 x 40 dp by default. A text or worded action wraps its width and takes the action
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                icon ? iconWidth : (view instanceof ImageView && !worded ? actionWidth : ViewGroup.LayoutParams.WRAP_CONTENT),
                icon ? iconHeight : actionHeight);
        // E.g. with a margin of 8 px the first action gets 0, and the second and third get 8 each.
        params.setMarginStart(actionViews.isEmpty() ? 0 : actionMargin);
        actionsLayout.addView(view, params);
        // Adding the same action object again adds a second view, but the map then points only at
        // the newest one.
        actionViews.put(action, view);
        return view;
    }

    public View getActionView(Action action) {
        // Null for an action that was never added, or whose view was dropped by removeAllActions
        // or setCustomRightView.
        return actionViews.get(action);
    }

    public void removeAllActions() {
        // Also removes a custom right view, since it lives in the same row; the text button stays
        // as it is.
        actionsLayout.removeAllViews();
        actionViews.clear();
    }

    /**
     * An action of the title bar.
     */
    public interface Action {
        String getText();

        Drawable getDrawable();

        int getDrawableRes();

        int getTextColorRes();

        void performAction(View view);
    }

    /**
     * An action whose tap runs onAction.
     */
    public abstract static class BaseAction implements Action {
        @Override
        public String getText() {
            return null;
        }

        @Override
        public Drawable getDrawable() {
            return null;
        }

        @Override
        public int getDrawableRes() {
            return 0;
        }

        @Override
        public int getTextColorRes() {
            // -1 keeps the text view's default colour in addAction.
            return -1;
        }

        @Override
        public void performAction(View view) {
            // Subclasses override onAction, which does nothing by default.
            onAction(view);
        }

        public void onAction(View view) {
        }
    }

    public static class ImageAction extends BaseAction {
        private final int drawableRes;
        private final Drawable drawable;

        public ImageAction(int drawableRes) {
            this.drawableRes = drawableRes;
            this.drawable = null;
        }

        public ImageAction(Drawable drawable) {
            this.drawableRes = 0;
            this.drawable = drawable;
        }

        @Override
        public int getDrawableRes() {
            return drawableRes;
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }

    public static class TextAction extends BaseAction {
        private final String text;
        private final int textColorRes;

        public TextAction(String text) {
            this(text, -1);
        }

        /**
         * A colour resource of -1 (or 0) keeps the default text colour.
         */
        public TextAction(String text, int textColorRes) {
            this.text = text;
            this.textColorRes = textColorRes;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getTextColorRes() {
            return textColorRes;
        }
    }
}
