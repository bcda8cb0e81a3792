/*
 * Reuses the inbox list adapter for the delayed feed. It replaces the chat and doc binders with
 * subclasses that run the normal binding and then set tab type 8 on each holder. It also overrides
 * b so that one swipe result can be reduced, depending on the card's full-swipe flag and its box
 * id.
 */
package com.ss.android.lark.feed.app.delayed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ss.android.lark.feed.app.IItemContainer;
import com.ss.android.lark.feed.app.binder.ChatItemBinder;
import com.ss.android.lark.feed.app.binder.DocItemBinder;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.DocFeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.view.FeedViewHolder;
import com.ss.android.lark.feed.app.view.LarkFeedInBoxListAdapter;

public class DelayedFeedAdapter extends LarkFeedInBoxListAdapter {
    public DelayedFeedAdapter() {
        binderPool.unregister(ChatFeedPreview.class);
        binderPool.unregister(DocFeedPreview.class);

        binderPool.register(ChatFeedPreview.class, new ChatItemBinder() {
            @Override
            public void bind(FeedViewHolder holder, ChatFeedPreview itemView, IItemContainer container, int position) {
                super.bind(holder, itemView, container, position);
                // Set after super.bind, so this value wins over anything the base binding leaves
                // on the holder.
                holder.setTabType(8);
            }
        });

        binderPool.register(DocFeedPreview.class, new DocItemBinder() {
            @Override
            public void bind(FeedViewHolder holder, DocFeedPreview model, IItemContainer container, int position) {
                super.bind(holder, model, container, position);
                holder.setTabType(8);
            }
        });
    }

    @Override
    public int b(RecyclerView.ViewHolder holder, int position, int direction, int state) {
        // Every base result other than 8194 passes through unchanged. For example, 8194 on a card
        // without full swipe whose box id is "5" becomes 2. With a box id of "0" or an empty one,
        // it stays 8194.
        int action = super.b(holder, position, direction, state);
        // Reaction 8194 is narrowed to 2 for cards with a box id, unless full swipe is enabled
        if (action == 8194) {
            if (getFeedCard(position).isFullSwipeEnabled()) {
                return action;
            } else if (isNotBoxCard(getFeedCard(position))) {
                return 2;
            }
        }
        return action;
    }

    /**
     * Whether the card's box id is neither empty nor "0".
     */
    private boolean isNotBoxCard(UIFeedCard feedCard) {
        // A null box id passes the "0" test and is then caught by TextUtils.isEmpty, which treats
        // null as empty, so the method returns false.
        return !"0".equals(feedCard.getBoxId()) && !TextUtils.isEmpty(feedCard.getBoxId());
    }
}
