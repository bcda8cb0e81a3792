/*
 * Keeps the inbox feed list, whose `items` may start with a run of header cards
 * (`ExtraHeaderPreview` and `ShortCutPreview`) before ordinary feed cards. After each `update` or
 * finished diff, `countHeaderItems` recounts that run, and `scrollTo` and right-swipe removal read
 * those counts. Swipe handling has two steps: `b(holder, position, x, y)` decides whether a row
 * may be swiped, and `b(holder, position, result)` turns the finished swipe into an action object.
 * A right swipe removes the card or snaps it back; a left swipe opens that card's swipe menu.
 * `selectedCard` keeps at most one menu open at a time, and the shortcut listeners are stored here
 * and handed out through the `IShortcutItemContainer` getters.
 */
package com.ss.android.lark.feed.app.view;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDoNothing;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToOrigin;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.DiffHelper;
import com.ss.android.lark.feed.app.IShortcutItemContainer;
import com.ss.android.lark.feed.app.entity.ExtraHeaderPreview;
import com.ss.android.lark.feed.app.entity.ShortCutPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.util.SafeParseUtils;
import com.ss.android.util.UIUtils;

import java.util.List;

public class LarkFeedInBoxListAdapter extends FeedListAdapter implements SwipeableItemAdapter<RecyclerView.ViewHolder>, IShortcutItemContainer {
    public interface Swipeable extends SwipeableItemConstants {
    }

    /**
     * Latest RecyclerView scroll state, written by the listener added in
     * `onAttachedToRecyclerView`; it starts at 0, which is RecyclerView's idle state.
     */
    private int scrollState = 0;

    /**
     * Sizes of the leading header run, by card type; rebuilt by `countHeaderItems` and read by
     * `scrollTo` and `SwipeRightResultAction`.
     */
    private int extraHeaderCount;
    private int shortCutCount;

    private OnRecyclerViewItemSwipeListener swipeListener;
    private OnShortCutItemClickListener shortCutItemClickListener;

    /**
     * Applies a finished diff. items must hold the new list before dispatchUpdatesTo, because the
     * rebinds it triggers read items. The headers are recounted first so positions match. The
     * whole step runs as one update.
     */
    DiffHelper.DiffCallback diffCallback = new DiffHelper.DiffCallback() {
        @Override
        public void onDiffResult(DiffUtil.DiffResult result, final List<UIFeedCard> newList) {
            items = newList;
            countHeaderItems();
            result.dispatchUpdatesTo(LarkFeedInBoxListAdapter.this);
        }
    };

    private OnShortCutItemMoveListener shortCutItemMoveListener;

    public LarkFeedInBoxListAdapter() {
        // Finished diffs from `diffHelper` go to `diffCallback`; stable ids come from `getItemId`.
        diffHelper.setDiffCallback(diffCallback);
        setHasStableIds(true);
    }

    @Override
    public void update(UpdateRecord record) {
        // The header counts are recomputed after the base update so they describe the changed
        // `items`.
        super.update(record);
        countHeaderItems();
    }

    /**
     * Counts only the unbroken header run at the start of `items` and stops at the first other
     * card, so header cards further down are not counted. For example, [Extra, Shortcut, Shortcut,
     * Chat, Shortcut] gives `extraHeaderCount` 1 and `shortCutCount` 2.
     */
    private void countHeaderItems() {
        extraHeaderCount = 0;
        shortCutCount = 0;
        for (UIFeedCard uiFeedCard : items) {
            if (uiFeedCard instanceof ExtraHeaderPreview) {
                ++extraHeaderCount;
            } else if (uiFeedCard instanceof ShortCutPreview) {
                ++shortCutCount;
            } else {
                break;
            }
        }
    }

    @Override
    public void scrollTo(int position, int offset) {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Position of the first card after the headers. With 1 extra header and 2 shortcuts it is
        // 3, so `scrollTo(3, 0)` keeps offset 0, while `scrollTo(5, 0)` uses a fixed 34dp
        // converted to pixels.
        int scrollPosition = shortCutCount + extraHeaderCount;
        if (shortCutCount == 0) {
            lm.scrollToPositionWithOffset(position, offset);
        } else if (shortCutCount > 0) {
            if (position == scrollPosition) {
                lm.scrollToPositionWithOffset(position, offset);
            } else {
                lm.scrollToPositionWithOffset(position, UIUtils.dp2px(context, 34.0F));
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        // Each attach adds one more listener, and each listener copies every state change into
        // `scrollState`.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public UIFeedCard getFeedCard(int index) {
        // An index at or past the end gives null. A negative index is not checked, so `List.get`
        // throws.
        if (index >= getItemCount()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public UIFeedCard getItem(int position) {
        return getFeedCard(position);
    }

    public void setShortCutItemClickListener(OnShortCutItemClickListener shortCutItemClickListener) {
        this.shortCutItemClickListener = shortCutItemClickListener;
    }

    public void setShortCutItemMoveListener(OnShortCutItemMoveListener shortCutItemMoveListener) {
        this.shortCutItemMoveListener = shortCutItemMoveListener;
    }

    public void setSwipeListener(OnRecyclerViewItemSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids that parse as numbers are used directly, and other ids fall back to the string's
        // `hashCode`. For example, "123" gives 123, while "abc" gives "abc".hashCode(). An id that
        // parses to -1 also takes the hash path.
        String lastMessagePositionStr = items.get(position).getId();
        long lastMessagePosition = SafeParseUtils.parseLong(items.get(position).getId(), -1L);
        return -1 == lastMessagePosition ? lastMessagePositionStr.hashCode() : lastMessagePosition;
    }

    // Swipe reaction type: 8194 allows horizontal swiping, 0 blocks it
    @Override
    public int b(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // Only feed view holders for non-box cards qualify, and only when the touch point lies
        // inside the holder's swipeable view and the holder has swiping enabled.
        if (holder instanceof FeedViewHolder && isNotBoxCard(getFeedCard(position))) {
            if (RecyclerViewUtil.isInViewArea(((FeedViewHolder) holder).getSwipeableView(), x, y) &&
                    ((FeedViewHolder) holder).isSwipeEnabled()) {
                return 8194;
            }
            return 0;
        }
        return 0;
    }

    private boolean isNotBoxCard(UIFeedCard uiFeedCard) {
        return uiFeedCard.getType() != FeedCard.Type.BOX;
    }

    @Override
    public void f(RecyclerView.ViewHolder holder, int position) {

    }

    // Swipe background callback
    @Override
    public void a(RecyclerView.ViewHolder holder, int position, int type) {
        if (holder instanceof FeedViewHolder && type == 3) {
            ((FeedViewHolder) holder).swipeView.setSwipeState(8, 0.0F, 0, 0.0F);
        }
    }

    // Swipe result: 4 is a swipe to the right, 2 a swipe to the left
    @Override
    public SwipeResultAction b(RecyclerView.ViewHolder holder, int position, int result) {
        switch (result) {
            case 4:
                // Cards with swipe removal disabled snap back instead of being removed. Results
                // other than 4 and 2 return null, so no action object is made.
                UIFeedCard uiFeedCard = getFeedCard(position);
                if (uiFeedCard.isSwipeRemoveDisabled()) {
                    return new SwipeToOrigin(this, position);
                } else {
                    return new SwipeRightResultAction(this, position);
                }
            case 2:
                return new SwipeLeftResultAction(this, position);
            default:
                return null;
        }
    }

    /**
     * Moves the row back: `d` closes the card's swipe menu and redraws it, and `f` drops the
     * adapter reference.
     */
    class SwipeToOrigin extends SwipeResultActionMoveToOrigin {
        private LarkFeedInBoxListAdapter adapter;
        private int position;

        public SwipeToOrigin(LarkFeedInBoxListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void d() {
            super.d();
            UIFeedCard uiFeedCard = adapter.getFeedCard(position);
            uiFeedCard.setSwipeMenuOpen(false);
            adapter.refreshItem(uiFeedCard);
        }

        @Override
        protected void e() {
            super.e();
        }

        @Override
        protected void f() {
            super.f();
            adapter = null;
        }
    }

    /**
     * Removes the swiped card from `items` at once and reports it to `swipeListener` in `e`.
     */
    class SwipeRightResultAction extends SwipeResultActionRemoveItem {
        private LarkFeedInBoxListAdapter adapter;
        private int position;
        private UIFeedCard removedCard;

        public SwipeRightResultAction(LarkFeedInBoxListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void d() {
            super.d();
            int headerCount = extraHeaderCount + shortCutCount;
            // Header rows are never removed. With 3 header cards, positions 0 to 2 are skipped,
            // and `removedCard` then stays null, so the listener in `e` is called with null.
            if (position >= headerCount) {
                removedCard = items.get(position);
                items.remove(position);
                adapter.notifyItemRemoved(position);
                // After the local removal, `diffHelper`'s ignore-result flag is set to true.
                diffHelper.setIgnoreResult(true);
            }
        }

        @Override
        protected void e() {
            super.e();
            if (adapter.swipeListener != null) {
                adapter.swipeListener.onItemSwiped(removedCard);
            }
        }

        @Override
        protected void f() {
            super.f();
            adapter = null;
        }
    }

    /**
     * Keeps at most one swipe menu open: `d` closes and redraws the previously selected card, then
     * marks the swiped card as open, records it and redraws it.
     */
    public class SwipeLeftResultAction extends SwipeResultActionDoNothing {
        private LarkFeedInBoxListAdapter adapter;
        private int position;

        public SwipeLeftResultAction(LarkFeedInBoxListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void d() {
            super.d();
            UIFeedCard uiFeedCard = adapter.getFeedCard(position);
            if (selectedCard != null) {
                selectedCard.setSwipeMenuOpen(false);
                adapter.refreshItem(selectedCard);
            }
            selectedCard = uiFeedCard;
            uiFeedCard.setSwipeMenuOpen(true);
            adapter.refreshItem(uiFeedCard);
        }

        @Override
        protected void e() {
            super.e();
        }

        @Override
        protected void f() {
            super.f();
            adapter = null;
        }
    }

    @Override
    public OnShortCutItemClickListener getShortCutItemClickListener() {
        return shortCutItemClickListener;
    }

    @Override
    public OnShortCutItemMoveListener getShortCutItemMoveListener() {
        return shortCutItemMoveListener;
    }

    /**
     * Card whose swipe menu was last opened by a left swipe; only `SwipeLeftResultAction` assigns
     * it.
     */
    private UIFeedCard selectedCard;

    /**
     * Closes and redraws the selected card's menu but keeps the reference, so a later left swipe
     * closes it again before opening a new one.
     */
    public void clearSelection() {
        if (selectedCard != null) {
            selectedCard.setSwipeMenuOpen(false);
            refreshItem(selectedCard);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, UIFeedCard item);
    }

    public interface OnRecyclerViewItemSwipeListener {
        void onItemSwiped(UIFeedCard item);
    }

    public interface OnShortCutItemClickListener {
        void onItemClick(View v, UIFeedCard item);
    }

    public interface OnShortCutItemMoveListener {
        void onItemMoved(UIFeedCard item, int toPosition);
    }

}
