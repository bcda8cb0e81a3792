// Stands in for the advanced RecyclerView library's swipe manager: wraps a SwipeableItemAdapter for the
// RecyclerView and, once attached, follows horizontal drags on a row the adapter lets swipe. The row's
// swipeable container follows the finger; letting go past half the row's width (or past the most the
// row may slide) swipes it left or right and runs the adapter's result action; else the row goes back.
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

/**
 * Touches reach handle through the item touch listener. onDown picks the row under the finger and
 * stores it with its position and the adapter's reaction. onMove turns the horizontal drag into a
 * fraction of the row's width and claims the gesture once the drag passes the touch slop in an
 * allowed direction. onUp or finishSwipe then settles the swipe. For example, a drag of -300 px on
 * a 600 px row is -0.5, which counts as a left swipe.
 */
public class RecyclerViewSwipeManager implements SwipeableItemConstants {
    private SwipeableItemAdapter<RecyclerView.ViewHolder> swipeableAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder swipingHolder;
    private int swipingPosition = RecyclerView.NO_POSITION;
    private int reaction;
    private float downX;
    private float downY;
    private boolean dragging;

    @SuppressWarnings("unchecked")
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        if (!(adapter instanceof SwipeableItemAdapter)) {
            throw new IllegalArgumentException("adapter does not implement SwipeableItemAdapter");
        }
        swipeableAdapter = (SwipeableItemAdapter<RecyclerView.ViewHolder>) adapter;
        return new WrapperAdapter(adapter);
    }

    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return handle(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                handle(e);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    public boolean isSwiping() {
        return dragging;
    }

    private boolean handle(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(e);
            case MotionEvent.ACTION_MOVE:
                return onMove(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onUp(e);
            default:
                return dragging;
        }
    }

    private boolean onDown(MotionEvent e) {
        dragging = false;
        swipingHolder = null;
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || swipeableAdapter == null) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        int x = (int) (e.getX() - child.getLeft());
        int y = (int) (e.getY() - child.getTop());
        reaction = swipeableAdapter.b(holder, position, x, y);
        if (reaction == REACTION_CAN_NOT_SWIPE_ANY) {
            return false;
        }
        swipingHolder = holder;
        swipingPosition = position;
        downX = e.getX();
        downY = e.getY();
        return false;
    }

    private boolean onMove(MotionEvent e) {
        if (swipingHolder == null) {
            return false;
        }
        float dx = e.getX() - downX;
        if (!dragging) {
            int slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            if (Math.abs(dx) < slop || Math.abs(dx) < Math.abs(e.getY() - downY)) {
                return false;
            }
            if ((dx < 0 && (reaction & REACTION_CAN_SWIPE_LEFT) == 0) || (dx > 0 && (reaction & REACTION_CAN_SWIPE_RIGHT) == 0)) {
                swipingHolder = null;
                return false;
            }
            dragging = true;
            swipeableAdapter.f(swipingHolder, swipingPosition);
        }
        slideTo(dx / Math.max(1, swipingHolder.itemView.getWidth()), true);
        return true;
    }

    private boolean onUp(MotionEvent e) {
        if (swipingHolder == null || !dragging) {
            swipingHolder = null;
            return false;
        }
        // Only the distance at release counts here; the library also swipes the row on a fast
        // enough fling.
        float amount = (e.getX() - downX) / Math.max(1, swipingHolder.itemView.getWidth());
        int result = RESULT_CANCELED;
        if (swipingHolder instanceof AbstractSwipeableItemViewHolder) {
            AbstractSwipeableItemViewHolder h = (AbstractSwipeableItemViewHolder) swipingHolder;
            if (amount <= Math.max(-0.5f, h.toFraction(h.getMaxLeftSwipeAmount()))) {
                result = RESULT_SWIPED_LEFT;
            } else if (amount >= Math.min(0.5f, h.toFraction(h.getMaxRightSwipeAmount()))) {
                result = RESULT_SWIPED_RIGHT;
            }
        } else if (Math.abs(amount) >= 0.5f) {
            result = amount < 0 ? RESULT_SWIPED_LEFT : RESULT_SWIPED_RIGHT;
        }
        finishSwipe(swipingHolder, swipingPosition, result);
        dragging = false;
        swipingHolder = null;
        return true;
    }

    /** Ends a swipe of the row at position with the given result, as letting go of it does. */
    public void finishSwipe(RecyclerView.ViewHolder holder, int position, int result) {
        SwipeResultAction action = swipeableAdapter.b(holder, position, result);
        int type = action == null ? 1 : action.getResultActionType();
        if (type == 1 || result == RESULT_CANCELED) {
            swipingHolder = holder;
            // The row jumps back at once in this stub; the library animates it back.
            slideTo(0f, false);
        } else if (result == RESULT_SWIPED_LEFT && holder instanceof AbstractSwipeableItemViewHolder) {
            swipingHolder = holder;
            AbstractSwipeableItemViewHolder h = (AbstractSwipeableItemViewHolder) holder;
            slideTo(h.toFraction(h.getMaxLeftSwipeAmount()), false);
        }
        swipeableAdapter.a(holder, position, DRAWABLE_SWIPE_NEUTRAL_BACKGROUND);
        if (action != null) {
            action.performAction();
        }
    }

    private void slideTo(float amount, boolean isSwiping) {
        RecyclerView.ViewHolder holder = swipingHolder;
        swipeableAdapter.a(holder, swipingPosition, amount > 0 ? DRAWABLE_SWIPE_RIGHT_BACKGROUND
                : amount < 0 ? DRAWABLE_SWIPE_LEFT_BACKGROUND : DRAWABLE_SWIPE_NEUTRAL_BACKGROUND);
        if (holder instanceof AbstractSwipeableItemViewHolder) {
            AbstractSwipeableItemViewHolder h = (AbstractSwipeableItemViewHolder) holder;
            h.a(h.toOwnUnits(amount));
            h.onSlideAmountUpdated(h.getSwipeItemHorizontalSlideAmount(), 0f, isSwiping);
        }
    }

    /** Hands every call to the wrapped adapter and passes its change notices on. */
    private static class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

        @SuppressWarnings("unchecked")
        WrapperAdapter(RecyclerView.Adapter adapter) {
            wrapped = adapter;
            setHasStableIds(adapter.hasStableIds());
            wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            wrapped.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return wrapped.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            wrapped.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            wrapped.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            wrapped.onViewRecycled(holder);
        }
    }
}
