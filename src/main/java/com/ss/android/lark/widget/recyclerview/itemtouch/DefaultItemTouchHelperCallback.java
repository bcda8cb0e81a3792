/*
 * Gives ItemTouchHelper movement directions chosen by the RecyclerView's layout manager, and
 * passes finished moves and swipes on to an OnItemTouchCallbackListener as adapter positions.
 * Long-press drag and swipe both start off. The two setters turn them on, and the helper reads
 * them back through the overridden isLongPressDragEnabled and isItemViewSwipeEnabled.
 */
package com.ss.android.lark.widget.recyclerview.itemtouch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ss.android.lark.widget.recyclerview.FoldedLayoutManager;

public class DefaultItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * May be null; onMove then returns false and swipes are dropped.
     */
    private OnItemTouchCallbackListener listener;
    // 是否开启长按拖动
    private boolean longPressDragEnabled = false;
    // 是否开启滑动
    private boolean itemViewSwipeEnabled = false;

    // itemView拖动和滑动事件回调
    public interface OnItemTouchCallbackListener {
        void onSwiped(int adapterPos);
        /**
         * Returning true tells ItemTouchHelper the item has moved from begin to end, both adapter
         * positions.
         */
        boolean onMove(RecyclerView recyclerView, int begin, int end);
    }


    public DefaultItemTouchHelperCallback(OnItemTouchCallbackListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean enable) {
        this.longPressDragEnabled = enable;
    }

    public void setItemViewSwipeEnabled(boolean enable) {
        this.itemViewSwipeEnabled = enable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first.
        // Grids allow drag in all four directions and no swipe.
        if (manager instanceof GridLayoutManager) {
            int dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            int swipeFlag = 0;
            return makeMovementFlags(dragFlag, swipeFlag);
        } else if (manager instanceof LinearLayoutManager) {
            // 支持滑动（每个item左右滑动），支持拖动（listView从上到下，hListView从左到右）
            int dragFlag, swipeFlag;
            // Drag runs along the scroll axis and swipe runs across it. A vertical list drags up
            // and down and swipes left and right; a horizontal list does the reverse.
            switch (((LinearLayoutManager) manager).getOrientation()) {
                case LinearLayoutManager.HORIZONTAL:
                    dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    break;
                case LinearLayoutManager.VERTICAL:
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    break;
                default:
                    dragFlag = 0;
                    swipeFlag = 0;
                    break;
            }
            return makeMovementFlags(dragFlag, swipeFlag);
        } else if (manager instanceof FoldedLayoutManager) {
            // 左右拖动，上下滑动
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        } else {
            // Any other layout manager gets flags 0, so its items can be neither dragged nor
            // swiped.
            return 0;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder dstHolder) {
        if (listener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while adapter updates are
            // pending, and that value is passed on unchanged.
            return listener.onMove(recyclerView, srcHolder.getAdapterPosition(), dstHolder.getAdapterPosition());
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int i) {
        if (listener != null) {
            // The swipe direction i is not forwarded; the listener receives only the position.
            listener.onSwiped(holder.getAdapterPosition());
        }
    }
}
