/*
 * Shows a list of feed cards in a RecyclerView, choosing for each card the view binder registered
 * for its class and using that binder's pool index as the view type. New data arrives as an
 * UpdateRecord through update. If nothing is shown yet, the list is replaced outright. A record
 * with operations replaces the list and notifies each operation. Any other record goes to
 * DiffHelper, whose callback swaps in the list and dispatches the diff. pause holds records back
 * until resume, and refreshItems rebinds rows near the screen whose ids changed; scrollTo and
 * refreshItems rely on the RecyclerView stored on attach.
 */
package com.ss.android.lark.feed.app.view;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.feed.app.DiffHelper;
import com.ss.android.lark.feed.app.IItemContainer;
import com.ss.android.lark.feed.app.ItemChangeObserver;
import com.ss.android.lark.feed.app.binder.BinderNotFoundException;
import com.ss.android.lark.feed.app.binder.BoxItemBinder;
import com.ss.android.lark.feed.app.binder.ChatItemBinder;
import com.ss.android.lark.feed.app.binder.DocItemBinder;
import com.ss.android.lark.feed.app.binder.ExtraHeaderItemBinder;
import com.ss.android.lark.feed.app.binder.FeedBinderPool;
import com.ss.android.lark.feed.app.binder.ItemViewBinder;
import com.ss.android.lark.feed.app.binder.NoticeHeaderItemBinder;
import com.ss.android.lark.feed.app.binder.ShortcutItemBinder;
import com.ss.android.lark.feed.app.entity.BoxFeedPreview;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.DocFeedPreview;
import com.ss.android.lark.feed.app.entity.ExtraHeaderPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.NoticeHeaderPreview;
import com.ss.android.lark.feed.app.entity.ShortCutPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.cache.ICache;
import com.ss.android.lark.feed.app.model.common.UpdateRecord;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.SafeParseUtils;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class FeedListAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, UIFeedCard>
        implements IItemContainer {
    protected FeedBinderPool binderPool;
    protected OnRecyclerViewItemClickListener clickListener;
    protected OnMarkLatterViewClickListener markLatterClickListener;
    protected Animation loadingAnimation;
    protected DiffHelper diffHelper;
    protected ItemChangeObserver itemChangeObserver;
    protected AdapterDiffListener diffListener;
    ItemChangedListener itemChangedListener;
    protected Context context;
    protected RecyclerView recyclerView;
    /**
     * Set by pause and cleared by resume; while true, update only stores its record in
     * pendingRecord.
     */
    private boolean paused;
    /**
     * Null unless a record arrived while paused; resume applies it once and then sets it back to
     * null.
     */
    private UpdateRecord pendingRecord;

    /**
     * Sets items to the list the diff was computed for before dispatching, so rows bound during
     * the dispatched notifications read the new list and the counts agree; setDiffListener must
     * have been called before the first result arrives, as the listener is called without a null
     * check.
     */
    DiffHelper.DiffCallback diffCallback = new DiffHelper.DiffCallback() {
        @Override
        public void onDiffResult(DiffUtil.DiffResult result, List<UIFeedCard> uiFeedCardList) {
            diffListener.onDiffStart();
            FeedListAdapter.this.items = uiFeedCardList;
            result.dispatchUpdatesTo(FeedListAdapter.this);
            diffListener.onDiffEnd();
        }
    };

    /**
     * Each card class is registered with one binder; a card of any other class makes
     * getItemViewType throw BinderNotFoundException when the pool returns -1. The diff helper and
     * the item change observer are both built over this adapter.
     */
    public FeedListAdapter() {
        super();
        binderPool = new FeedBinderPool();
        binderPool.register(ExtraHeaderPreview.class, new ExtraHeaderItemBinder());
        binderPool.register(ChatFeedPreview.class, new ChatItemBinder());
        binderPool.register(DocFeedPreview.class, new DocItemBinder());
        binderPool.register(ShortCutPreview.class, new ShortcutItemBinder());
        binderPool.register(BoxFeedPreview.class, new BoxItemBinder());
        binderPool.register(NoticeHeaderPreview.class, new NoticeHeaderItemBinder());
        diffHelper = new DiffHelper(this);
        diffHelper.setDiffCallback(diffCallback);
        itemChangeObserver = new ItemChangeObserver(this);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkLatterViewClickListener(OnMarkLatterViewClickListener listener) {
        markLatterClickListener = listener;
    }

    public void setItemChangedListener(ItemChangedListener listener) {
        itemChangedListener = listener;
    }

    @Override
    public OnMarkLatterViewClickListener getOnMarkLatterViewClickListener() {
        return markLatterClickListener;
    }

    @Override
    public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return clickListener;
    }

    /**
     * Positions outside 0..getItemCount()-1 are ignored, so with 10 items position 10 does
     * nothing; a valid position needs the adapter attached and a LinearLayoutManager, as the cast
     * requires.
     */
    public void scrollTo(int position, int posOffset) {
        if (position > -1 && position < getItemCount()){
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, posOffset);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View itemView, UIFeedCard item);
    }

    public interface OnMarkLatterViewClickListener {
        void onMarkLatterClick(FeedPreview item);
    }

    public interface ItemChangedListener {
        void onItemChanged(int pos, UIFeedCard item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for scrollTo and refreshItems, which reach the layout manager through it.
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(mLinearInterpolator);
        // A repeat count of -1 is Animation.INFINITE, and with RESTART and the linear interpolator
        // the rotation runs at a steady rate without easing.
        loadingAnimation.setRepeatCount(-1);
        loadingAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public long getItemId(int i) {
        String string = items.get(i).getId();
        // Numeric ids are used directly; other ids are parsed as UUIDs
        long result = SafeParseUtils.parseLong(items.get(i).getId(), -1);
        // parseLong yields -1 on failure, so a numeric id of "-1" also lands here. Example:
        // "12345" gives 12345, while "123e4567-e89b-12d3-a456-426614174000" gives its high 64
        // bits, 0x123e4567e89b12d3; an id that is neither numeric nor a UUID makes UUID.fromString
        // throw IllegalArgumentException.
        if (result == -1){
            result = UUID.fromString(string).getMostSignificantBits();
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        UIFeedCard item = getItem(position);
        // The index comes back as the view type int, which onCreateViewHolder and onBindViewHolder
        // pass back to getBinder to reach the same binder.
        int type = binderPool.getTypeIndex(item.getClass());
        if (type == -1) {
            throw new BinderNotFoundException(item.getClass());
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return binderPool.getBinder(i).onCreateViewHolder(inflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        UIFeedCard item = getItem(i);
        // Done on every bind, so a card bound into a recycled row also reports to this adapter's
        // observer.
        item.setItemChangeObserver(itemChangeObserver);
        ItemViewBinder binder = (ItemViewBinder) binderPool.getBinder(viewHolder.getItemViewType());
        binder.onBindViewHolder(viewHolder, item, this, i);
        // Runs after every bind, including rebinds caused by notifyItemChanged from refreshItems
        // or an UPDATE operation.
        if (itemChangedListener != null) {
            itemChangedListener.onItemChanged(i, item);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        // paused must be false before update runs, or update would just store the record again.
        paused = false;
        if (pendingRecord != null) {
            update(pendingRecord);
            pendingRecord = null;
        }
    }

    public void update(UpdateRecord record) {
        // While paused only the latest record is kept and applied on resume
        if (paused) {
            pendingRecord = record;
            return;
        }

        // With nothing shown there is nothing to diff against, so the new list is shown in one
        // full refresh.
        if (items.size() == 0) {
            items = record.getCards();
            notifyDataSetChanged();
        } else if (!CollectionUtils.isEmpty(record.getOperations())) {
            // The cards must already reflect the operations: the list is replaced first so each
            // notification sees the final item count.
            items = record.getCards();
            applyOperations(record.getOperations());
        } else {
            // items is not changed here; the diff callback replaces it when the result is
            // delivered.
            diffHelper.submitList(record.getCards());
        }
    }

    protected void applyOperations(List<ICache.Operation> operations) {
        // Operations are notified in list order, each with the indices it carries.
        for (ICache.Operation operation : operations) {
            switch (operation.type) {
                case UNKNOWN:
                    // A full refresh; operations after it in the list are still notified.
                    notifyDataSetChanged();
                    break;
                case ADD:
                    notifyItemRangeInserted(operation.index, operation.count);
                    break;
                case REMOVE:
                    notifyItemRangeRemoved(operation.index, operation.count);
                    break;
                case MOVE:
                    // For MOVE the count field carries the target position, so index 2 and count 5
                    // moves the item at 2 to 5.
                    notifyItemMoved(operation.index, operation.count);
                    break;
                case UPDATE:
                    // Only the row at index is refreshed; count is not read.
                    notifyItemChanged(operation.index);
            }
        }
    }

    public void setDiffListener(AdapterDiffListener diffListener) {
        this.diffListener = diffListener;
    }

    public interface AdapterDiffListener {
        void onDiffStart();

        void onDiffEnd();
    }

    public void refreshItems(HashSet<String> changedIds) {
        // Before attach there is no layout manager to ask, so nothing is refreshed.
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Visible range widened by a few items on each side
        int currFirstItemIndex = layoutManager.findFirstVisibleItemPosition() - 2;
        int currLastItemIndex = layoutManager.findLastVisibleItemPosition() + 3;

        // Example: visible rows 5 to 9 give a scan of 3 to 11, as the upper bound is exclusive;
        // with nothing visible both finds return -1, giving -3 (clamped to 0) and 2, so rows 0 and
        // 1 are scanned.
        if (currFirstItemIndex < 0) {
            currFirstItemIndex = 0;
        }

        // The exclusive bound may equal the item count but never exceed it, so getItem stays in
        // range.
        if (currLastItemIndex > getItemCount()) {
            currLastItemIndex = getItemCount();
        }

        for (int i = currFirstItemIndex; i < currLastItemIndex; i++) {
            UIFeedCard feedCard = getItem(i);
            // Only rows inside the window are notified; changed ids outside it get no call here.
            if (changedIds.contains(feedCard.getId())) {
                notifyItemChanged(i);
            }
        }
    }
}
