/*
 * Lays out the shortcut row as a horizontal inner list with its own adapter, one per row holder,
 * and lets a long press drag a shortcut to another slot. Each bind copies the preview's shortcuts
 * into that adapter and keeps the list, when it is an IShortcutItemContainer, as the source of the
 * click and move listeners. Those listeners are looked up at the moment of a tap or move, not
 * kept. A move changes only the adapter's copy and is then reported to the move listener.
 */
package com.ss.android.lark.feed.app.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.feed.app.IShortcutItemContainer;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.entity.ShortCutPreview;
import com.ss.android.lark.feed.app.view.LarkFeedInBoxListAdapter;
import com.ss.android.lark.feed.app.view.ShortcutFeedItemView;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.recyclerview.itemtouch.DefaultItemTouchHelper;
import com.ss.android.lark.widget.recyclerview.itemtouch.DefaultItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the shortcut row: the pinned chats side by side, each with its avatar and name. Tapping one
 * goes to the list's shortcut click listener; one dragged after a long press takes each place it is
 * dragged over, told to the list's shortcut move listener.
 */
public class ShortcutItemBinder implements ItemViewBinder {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ShortcutFeedItemView view = new ShortcutFeedItemView(parent.getContext());
        view.shortcutList.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Made once per row holder and kept in ShortcutViewHolder, so each later bind reaches the
        // same adapter instance.
        final ShortcutsAdapter adapter = new ShortcutsAdapter();
        view.shortcutList.setAdapter(adapter);
        // Swipes are ignored because onSwiped does nothing; each drag step over another cell calls
        // move and returns what move returns.
        DefaultItemTouchHelper dragHelper = new DefaultItemTouchHelper(new DefaultItemTouchHelperCallback.OnItemTouchCallbackListener() {
            @Override
            public void onSwiped(int adapterPos) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, int begin, int end) {
                return adapter.move(begin, end);
            }
        });
        dragHelper.setLongPressDragEnabled(true);
        dragHelper.attachToRecyclerView(view.shortcutList);
        return new ShortcutViewHolder(view, adapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @NonNull Object item, @NonNull Object container, int position) {
        ShortcutsAdapter adapter = ((ShortcutViewHolder) viewHolder).adapter;
        // A container that is not an IShortcutItemContainer leaves container null, which makes
        // taps do nothing and makes move refuse every step.
        adapter.container = container instanceof IShortcutItemContainer ? (IShortcutItemContainer) container : null;
        // Copied so that move can reorder the list without touching the preview's own list; the
        // full refresh below then redraws every cell.
        adapter.shortcuts = new ArrayList<>(((ShortCutPreview) item).getShortcuts());
        adapter.notifyDataSetChanged();
    }

    public static class ShortcutViewHolder extends RecyclerView.ViewHolder {
        final ShortcutsAdapter adapter;

        ShortcutViewHolder(ShortcutFeedItemView itemView, ShortcutsAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }
    }

    /**
     * Keeps the row's shortcuts in display order; onBindViewHolder reads this list by position and
     * move reorders it.
     */
    static class ShortcutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<FeedPreview> shortcuts = new ArrayList<>();
        IShortcutItemContainer container;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = UIHelper.dp2px(8);
            cell.setPadding(padding, padding, padding, padding);
            // 44 dp square avatar slot; onBindViewHolder asks the image module for the same 44 dp
            // size.
            int size = UIHelper.dp2px(44);
            // Child 0 is the avatar and child 1 the name; onBindViewHolder finds them by these
            // indexes, so this order must stay.
            cell.addView(new LKUIRoundedImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setMaxWidth(UIHelper.dp2px(64));
            cell.addView(name);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FeedPreview shortcut = shortcuts.get(position);
            LinearLayout cell = (LinearLayout) holder.itemView;
            LKUIRoundedImageView avatar = (LKUIRoundedImageView) cell.getChildAt(0);
            // With no avatar key the grey color is set instead, so a reused cell never keeps an
            // earlier shortcut's picture.
            if (!TextUtils.isEmpty(shortcut.getAvatarKey())) {
                int size = UIHelper.dp2px(44);
                LarkModuleManager.getModule(IImageModule.class).loadImage(cell.getContext(), shortcut.getAvatarKey(), avatar, size, size);
            } else {
                avatar.setImageResource(R.color.lkui_grey_2);
            }
            ((TextView) cell.getChildAt(1)).setText(shortcut.getName());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time from the current container; a null container or a null
                    // listener makes the tap do nothing.
                    LarkFeedInBoxListAdapter.OnShortCutItemClickListener listener = container == null ? null : container.getShortCutItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(v, shortcut);
                    }
                }
            });
        }

        /**
         * Moves one shortcut from index from to index to by removing and then inserting at to; for
         * example [A,B,C] with from 0 and to 2 becomes [B,C,A]. It returns false and changes
         * nothing when there is no move listener or an index is negative; an index past the end
         * throws from the list.
         */
        boolean move(int from, int to) {
            LarkFeedInBoxListAdapter.OnShortCutItemMoveListener listener = container == null ? null : container.getShortCutItemMoveListener();
            if (listener == null || from < 0 || to < 0) {
                return false;
            }
            FeedPreview moved = shortcuts.remove(from);
            shortcuts.add(to, moved);
            notifyItemMoved(from, to);
            // The listener gets the moved shortcut and its new index after the adapter already
            // shows it there.
            listener.onItemMoved(moved, to);
            return true;
        }

        @Override
        public int getItemCount() {
            return shortcuts.size();
        }
    }
}
