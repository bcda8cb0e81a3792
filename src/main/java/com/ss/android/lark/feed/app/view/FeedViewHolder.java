/*
 * Holds one swipeable feed row built from a FeedItemView and exposes its content, avatar,
 * mark-later and divider views as fields. Sliding left shows the mark-later region, coloured
 * yellow, or grey once marked. Sliding right shows a colour that turns green from half the row
 * width on, and is ignored while the row is open. A static swipeRatio, the mark width as a
 * negative share of the screen width, is passed to the base class's c and a when the row is
 * restored. A second set of field and method names reaches the same views and state.
 */
package com.ss.android.lark.feed.app.view;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;

public class FeedViewHolder extends AbstractSwipeableItemViewHolder {
    public View contentView;
    public LKUIRoundedImageView avatar;
    public View latterMarkView;
    public RelativeLayout latterMarkLayout;
    public FeedItemView feedItemView;
    /**
     * Only stored and read back here; setSwipeEnabled and isSwipeEnabled go through the same flag.
     */
    private boolean swipeable = true;
    // The row binders and the inbox adapter name these parts and the calls below so.
    public View contentLayout;
    public View markLaterView;
    public View divider;
    public FeedItemView swipeView;
    /**
     * Only the value 8 changes anything, in setTabType.
     */
    private int tabType;

    public FeedViewHolder(FeedItemView itemView) {
        super(itemView);
        this.feedItemView = itemView;
        contentView = itemView.contentView;
        avatar = itemView.avatar;
        latterMarkView = itemView.latterMarkView;
        latterMarkLayout = itemView.latterMarkLayout;
        // Each alias points at the same view object as its original field, so both names see the
        // same changes.
        contentLayout = contentView;
        markLaterView = latterMarkView;
        divider = itemView.divider;
        swipeView = itemView;
        String currLanguage = CommonConstants.getAppContext().getResources().getConfiguration().locale.getLanguage();
        Log.d("curr Language = " + currLanguage);
        // The swipe ratio is computed once and shared by all holders
        if (swipeRatio == 0){
            if (currLanguage.equals("zh")){
                markWidth = UIHelper.dp2px(120);
            } else {
                markWidth = UIHelper.dp2px(134);
            }
            // Negative because leftward slide amounts are negative here. Example: 120dp at density
            // 3 is 360px, and on a 1080px wide screen the ratio is -360/1080, about -0.333;
            // markWidth is a float, so the division keeps the fraction.
            swipeRatio = -markWidth/itemView.getResources().getDisplayMetrics().widthPixels;
        }
    }

    @Override
    public View getSwipeableContainerView() {
        // Returns the content view, so the base class treats it as the part that slides.
        return contentView;
    }

    /**
     * Static, so holders in every list share it; it stays 0 until the first holder is built.
     */
    public static float swipeRatio = 0;
    private float markWidth;
    /**
     * Set through setSwipeOpen or setMenuOpened; it picks the value passed to d and blocks right
     * slides while true.
     */
    private boolean swipeOpen;

    @Override
    public void onSlideAmountUpdated(float horizontalAmount, float verticalAmount, boolean isSwiping) {
        Log.d("onSlideAmountUpdated", "horizontalAmount = " + horizontalAmount);
        super.onSlideAmountUpdated(horizontalAmount, verticalAmount, isSwiping);

        if (swipeOpen) {
            d(0.0F);
        } else {
            d(2.3148148F);
        }

        // An amount of exactly 0 counts as a left slide, so returning to rest also passes through
        // onLeftSlide.
        if (horizontalAmount <= 0.0) {
            onLeftSlide(horizontalAmount, verticalAmount, isSwiping);
        } else if (!swipeOpen){
            onRightSlide(horizontalAmount, verticalAmount, isSwiping);
        }
    }

    private void onRightSlide(float horizontalAmount, float verticalAmount, boolean isSwiping) {
        // This local shadows the static ratio and is a pixel distance: a 1080px row at 0.5 gives
        // 540px in green, and at 0.4 gives 432px in grey.
        float swipeRatio = itemView.getWidth() * horizontalAmount;
        int swipeColor;
        if (horizontalAmount >= 0.5f) {
            swipeColor = feedItemView.getResources().getColor(R.color.lkui_green_6);
        } else {
            swipeColor = feedItemView.getResources().getColor(R.color.lkui_grey_3);
        }
        feedItemView.showRightSlide(swipeRatio, swipeColor);
    }

    private void onLeftSlide(float horizontalAmount, float verticalAmount, boolean isSwiping){
        if (Math.abs(horizontalAmount)*feedItemView.getWidth() > markWidth){
            float maxWidth = markWidth;
        }
        c(swipeRatio);
        // The colour depends only on marked, set through setMarked or setDone; the slide amount
        // does not change it.
        int markLetterColor = feedItemView.getResources().getColor(R.color.lkui_yellow_8);
        if (marked){
            markLetterColor = feedItemView.getResources().getColor(R.color.lkui_grey_4);
        }
        feedItemView.showLeftSlide(0, markLetterColor, 0);
    }

    public boolean isSwipeable() {
        return swipeable;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    public void setSwipeOpen(boolean isOpen){
        this.swipeOpen = isOpen;
    }

    public void restoreSwipe(){
        // Passes the shared ratio on both calls, whereas closeSwipe passes 0 to c only.
        c(swipeRatio);
        a(swipeRatio);
    }

    public void closeSwipe(){
        c(0);
    }

    public void setLatterMarkVisibility(int visibility) {
        feedItemView.setLatterMarkFlagVisibility(visibility);
    }

    public void setLatterMarkDrawable(@DrawableRes int resId) {
        feedItemView.setLatterMarkFlagDrawable(resId);
    }

    public void setClickRegionMarkLatterText(String text){
        feedItemView.setClickRegionMarkLatterText(text);
    }

    public void setClickRegionMarkLatterFlag(int flag){
        feedItemView.setClickRegionMarkLatterFlag(flag);
    }

    private boolean marked;

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * The methods from here on are second names that delegate to the ones above, so either name
     * changes the same state.
     */
    public void setMarkFlagVisibility(int visibility) {
        setLatterMarkVisibility(visibility);
    }

    public void setMarkLaterFlagIcon(@DrawableRes int resId) {
        setLatterMarkDrawable(resId);
    }

    public void setMarkLaterText(String text) {
        setClickRegionMarkLatterText(text);
    }

    public void setMarkLaterIcon(@DrawableRes int resId) {
        setClickRegionMarkLatterFlag(resId);
    }

    public void setDone(boolean done) {
        setMarked(done);
    }

    public void setMenuOpened(boolean opened) {
        setSwipeOpen(opened);
    }

    public void openMenu() {
        restoreSwipe();
    }

    public void closeMenu() {
        closeSwipe();
    }

    public void setSwipeEnabled(boolean enabled) {
        setSwipeable(enabled);
    }

    public boolean isSwipeEnabled() {
        return isSwipeable();
    }

    /**
     * The list the row is shown in; the delayed box (8) lists only cards marked for later, so its rows
     * carry no mark flag on the avatar.
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
        // Other values do not show the flag again, so a holder once set to 8 keeps it hidden until
        // setLatterMarkVisibility is called.
        if (tabType == 8) {
            setLatterMarkVisibility(View.GONE);
        }
    }

    public View getSwipeableView() {
        // Same view as getSwipeableContainerView, the content view.
        return getSwipeableContainerView();
    }
}
