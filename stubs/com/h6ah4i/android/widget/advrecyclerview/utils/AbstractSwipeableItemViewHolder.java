// Stands in for the advanced RecyclerView library's swipeable row holder, with the short member names
// of the build the app was made against: a(amount) sets the row's slide amount (a fraction of its
// width, shown by moving the swipeable container), c(amount) / d(amount) the most it may slide to the
// left / right.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractSwipeableItemViewHolder extends RecyclerView.ViewHolder {
    private float slideAmount;
    private float maxLeftSwipeAmount = -1f;
    private float maxRightSwipeAmount = 1f;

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
            container.setTranslationX(slideAmount * itemView.getWidth());
        }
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
