/*
 * Holds the shortcut bar as a single row with a fixed id. It wraps the list of shortcut
 * FeedPreviews, cannot be swiped away and reports UNKNOWN as its card type.
 */
package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.feed.FeedCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The row at the top of the list that holds the shortcuts.
 */
public class ShortCutPreview extends UIFeedCard {
    public static final String ID = "feed_shortcut_preview";

    /**
     * Starts empty rather than null, so getShortcuts can be added to at once.
     */
    private List<FeedPreview> shortcuts = new ArrayList<>();

    public ShortCutPreview() {
        id = ID;
    }

    public List<FeedPreview> getShortcuts() {
        return shortcuts;
    }

    public void setShortcuts(List<FeedPreview> shortcuts) {
        this.shortcuts = shortcuts;
    }

    @Override
    public FeedCard.Type getCardType() {
        return FeedCard.Type.UNKNOWN;
    }

    @Override
    public boolean isSwipeRemoveDisabled() {
        return true;
    }

    @Override
    public boolean isContentSame(UIFeedCard other) {
        // List equality calls equals on each card. Neither FeedPreview nor UIFeedCard overrides
        // equals, so cards match only when they are the same objects.
        return super.isContentSame(other) && shortcuts.equals(((ShortCutPreview) other).shortcuts);
    }
}
