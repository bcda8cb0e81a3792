// Stands in for the advanced RecyclerView library's swipeable row holder, with the short member names
// of the build the app was made against: a(amount) sets the row's slide amount (a fraction of its
// width, shown by moving the swipeable container), c(amount) / d(amount) the most it may slide to the
// left / right, a(proportional) whether these amounts are fractions of the row's width (the default) or
// pixels; toFraction/toOwnUnits convert for the swipe manager, which works in fractions.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractSwipeableItemViewHolder extends RecyclerView.ViewHolder {
    private float slideAmount;
    private float maxLeftSwipeAmount = -1f;
    private float maxRightSwipeAmount = 1f;
    private boolean proportional = true;

    public AbstractSwipeableItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract View getSwipeableContainerView();

    /** Told each time the row slides; the amounts are fractions of the row's width. */
    public void onSlideAmountUpdated(float horizontalAmount, float verticalAmount, boolean isSwiping) {
    }

    public void a(float amount) {
        slideAmount = Math.max(maxLeftSwipeAmount, Math.min(maxRightSwipeAmount, amount));
        View container = getSwipeableContainerView();
        if (container != null) {
            container.setTranslationX(proportional ? slideAmount * itemView.getWidth() : slideAmount);
        }
    }

    public void a(boolean proportional) {
        this.proportional = proportional;
    }

    /** An amount of this holder's unit as a fraction of the row's width. */
    public float toFraction(float amount) {
        return proportional ? amount : amount / Math.max(1, itemView.getWidth());
    }

    /** A fraction of the row's width in this holder's unit. */
    public float toOwnUnits(float fraction) {
        return proportional ? fraction : fraction * Math.max(1, itemView.getWidth());
    }

    public float getSwipeItemHorizontalSlideAmount() {
        return slideAmount;
    }

    public void c(float amount) {
        maxLeftSwipeAmount = amount;
    }

    public void d(float amount) {
        maxRightSwipeAmount = amount;
    }

    public float getMaxLeftSwipeAmount() {
        return maxLeftSwipeAmount;
    }

    public float getMaxRightSwipeAmount() {
        return maxRightSwipeAmount;
    }
}
