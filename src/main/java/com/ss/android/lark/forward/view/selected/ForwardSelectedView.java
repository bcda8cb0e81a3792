/*
 * Horizontal bar that shows the chats picked so far and reports two kinds of user action: tapping
 * an avatar to remove it, and scrolling the bar. The scroll position is read as a first-visible
 * index plus pixel offset. It can be pushed back through setScrollXPosition, so two copies of the
 * bar can be kept in step. A drag flag, set by the scroll state callback, keeps position reports
 * to user scrolls and blocks outside position changes during a drag. Change animations are turned
 * off so diff updates redraw rows without a crossfade.
 */
package com.ss.android.lark.forward.view.selected;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.forward.bean.Position;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;

import java.util.List;

/**
 * 显示选中的聊天或群
 */
public class ForwardSelectedView extends LinearLayout {

    @BindView(R.id.forward_picked_chats)
    RecyclerView mSelectedRV;

    private LinearLayoutManager layoutManager;
    private ForwardPickedAdapter adapter;
    /**
     * Holds the last visibility passed to onVisibilityChanged, which can belong to this view or to
     * an ancestor.
     */
    private int visibility = VISIBLE;
    /**
     * True from the start of a drag until scrolling goes idle, including the fling that follows
     * the drag.
     */
    private boolean userScrolling = false;
    private OnSelectedOperationListener listener;

    public void setOnSelectedOperationListener(OnSelectedOperationListener listener) {
        this.listener = listener;
    }

    private ForwardPickedAdapter.OnItemRemoveListener itemRemoveListener = new ForwardPickedAdapter.OnItemRemoveListener() {
        @Override
        public void onItemRemove(CommonPickBean item) {
            if (listener != null) {
                listener.onItemRemoved(item);
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Programmatic scrolls are not reported back, because userScrolling is false for them.
            if (listener != null && userScrolling) {
                listener.onScrollPositionChanged(getScrollXPosition());
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                userScrolling = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                userScrolling = false;
            }
        }
    };

    public ForwardSelectedView(@NonNull Context context) {
        super(context);
        init();
    }

    public ForwardSelectedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForwardSelectedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_forward_select_rv, this);

        ButterKnife.bind(this, root);
        // The list runs horizontally and is not reversed, so getScrollXPosition's left offsets
        // count from the left edge.
        layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        mSelectedRV.setLayoutManager(layoutManager);
        // The adapter is made here during construction, so later setPickedItems calls take the
        // diff path.
        if (adapter == null) {
            adapter = new ForwardPickedAdapter();
            mSelectedRV.setAdapter(adapter);
        }

        ((SimpleItemAnimator) mSelectedRV.getItemAnimator())
                .setSupportsChangeAnimations(false);

        adapter.setOnItemRemoveListener(itemRemoveListener);

        mSelectedRV.addOnScrollListener(scrollListener);
    }

    public void setPickedItems(List<CommonPickBean> chats){
        if (adapter == null) {
            adapter = new ForwardPickedAdapter();
            adapter.setItems(chats);
            mSelectedRV.setAdapter(adapter);
        } else {
            adapter.setItemsWithDiff(chats);
        }
    }

    /**
     * Returns the first visible item's index as x and its left edge in pixels as y. For example,
     * if item 3 is scrolled 20px off the left, the result is (3, -20), and giving that to
     * setScrollXPosition lines the bar up the same way.
     */
    public Position getScrollXPosition() {

        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        // With no visible item, findFirstVisibleItemPosition gives NO_POSITION, no view is found,
        // and the result falls back to (0, 0).
        if (firstVisibleChildView == null) {
            return new Position(0, 0);
        }
        int left = firstVisibleChildView.getLeft();
        Log.d("Position", "get position : " + position + " offset: " + left + " current: " + this);
        return new Position(position, left);
    }

    public void setScrollXPosition(Position position) {
        // A position pushed from outside is ignored during a drag so it does not fight the user's
        // finger.
        if (userScrolling) {
            return;
        }
        Log.d("Position", "set position : " + position.x + " offset: " + position.y + " current: " + this);
        layoutManager.scrollToPositionWithOffset(position.x, position.y);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While INVISIBLE, touches are refused rather than handled, so nothing in the bar reacts.
        if (visibility == INVISIBLE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Callbacks go to the one listener set through setOnSelectedOperationListener; when none is
     * set, both events are dropped.
     */
    public interface OnSelectedOperationListener {
        void onScrollPositionChanged(Position position);
        void onItemRemoved(CommonPickBean item);
    }
}
