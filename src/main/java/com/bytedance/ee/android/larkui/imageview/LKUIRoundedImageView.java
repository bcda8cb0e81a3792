package com.bytedance.ee.android.larkui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * An image shown in a circle (an avatar), with an optional border drawable drawn over its edge and
 * a badge at its corner. A rounded image view of the library, as the chat list's media holder takes the
 * media cover that the chat window's holder takes as this.
 */
public class LKUIRoundedImageView extends com.joooonho.SelectableRoundedImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private Drawable borderDrawable;
    private final BadgeDrawable badgeDrawable = new BadgeDrawable();

    public LKUIRoundedImageView(Context context) {
        super(context);
    }

    public LKUIRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LKUIRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Drawn over the image's whole bounds; null removes it.
     */
    public void setBorderDrawable(Drawable drawable) {
        this.borderDrawable = drawable;
        invalidate();
    }

    /**
     * The gap, in dp, between the image and the border drawn around it.
     */
    /** The same corner radius at all four corners, in dp. */
    public void setCornerRadiusDP(float radiusDp) {
        setCornerRadiiDP(radiusDp, radiusDp, radiusDp, radiusDp);
    }

    /** The corners' radii in dp: top left, top right, bottom left, bottom right. */
    public void setCornerRadiusDP(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        setCornerRadiiDP(topLeft, topRight, bottomLeft, bottomRight);
    }

    public void setBorderPaddingInDp(float paddingDp) {
        int padding = (int) (paddingDp * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, padding, padding, padding);
    }

    public BadgeDrawable getBadgeDrawable() {
        return badgeDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clip.reset();
        clip.addOval(bounds, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderDrawable != null) {
            borderDrawable.setBounds(0, 0, getWidth(), getHeight());
            borderDrawable.draw(canvas);
        }
        if (badgeDrawable.shown && badgeDrawable.icon != null) {
            int size = Math.max(1, getWidth() / 3);
            badgeDrawable.icon.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            badgeDrawable.icon.draw(canvas);
        }
    }

    /**
     * The badge at the image's lower right corner.
     */
    public class BadgeDrawable {
        private Drawable icon;
        private boolean shown;

        public BadgeDrawable setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public void show() {
            shown = true;
            invalidate();
        }

        public void hide() {
            shown = false;
            invalidate();
        }
    }
}
