/*
 * Implements drag-and-drop of a row in a document list. When a drag starts, one reused floating
 * copy of the row is filled from the pressed row's views and added to the fragment's root layout.
 * Each move shifts that copy by the finger's vertical change and highlights the row under it. Near
 * the list's top or bottom edge it scrolls the list and re-posts a copy of the touch event, so
 * scrolling continues while the finger is still. The expected order is onDragStart, then
 * onDragMove calls, then drop or resetDrag; drop asks the presenter to move the document and
 * refreshes the list on success.
 */
package com.bytedance.ee.bear.list.personal

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ee.bear.contract.ConfigService
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.facade.common.widget.CustomTitleView
import com.bytedance.ee.bear.facade.common.widget.Toast
import com.bytedance.ee.bear.facade.common.widget.recyclerview.DocsLinearLayoutManager
import com.bytedance.ee.bear.list.Document
import com.bytedance.ee.bear.list.ListAdapter
import com.bytedance.ee.bear.list.ListFragment
import com.bytedance.ee.bear.list.ListPresenter
import com.bytedance.ee.bear.list.R
import com.bytedance.ee.log.Log
import com.bytedance.ee.util.ScreenUtil

/**
 * The constructor casts the RecyclerView's layout manager to DocsLinearLayoutManager and requires
 * a ConfigService; either failing throws here.
 */
class DocDragWrapper(mHost: ListFragment<*, *>, mRecyclerView: RecyclerView, mPresenter: ListPresenter) {

    private val host: ListFragment<*, *>
    private var recyclerView: RecyclerView
    private var presenter: ListPresenter
    /**
     * Adapter position where the drag began; -1 until the first onDragStart.
     */
    private var dragFromPosition: Int = 0
    /**
     * Last non-negative position reported by onDragMove; its row's background is cleared when the
     * target changes and on reset.
     */
    private var targetPosition: Int = 0
    /**
     * Chooses the floating view's vertical padding: 10/7 dp when enabled, 8/10 dp otherwise.
     */
    private val isNewStyle: Boolean
    private val layoutManager: DocsLinearLayoutManager
    /**
     * Inflated once without a parent and reused for every drag, so it gets explicit layout params
     * each time it is attached.
     */
    private var draggingView: View
    /**
     * Applied to the row under the finger, but only if that row has no background of its own.
     */
    private val belowBackground: Drawable?
    private var topPadding: Int = 0
    private var bottomPadding: Int = 0
    /**
     * Root-layout offset of the list, added to the start margin and to both edge tests.
     */
    private var listOffset: Int = 0

    /**
     * Current margins of the floating view; each move adds the finger delta to them rather than
     * recomputing from the row.
     */
    private var savedTopMargin: Int = 0
    private var savedBottomMargin: Int = 0
    /**
     * Integer y of the last applied move; the next event's y minus this gives both the shift and
     * the direction.
     */
    private var lastTouchY: Int = 0

    private var isDragging: Boolean = false
    private val handler: Handler
    private val dispatchRunnable: DispatchEventRunnable
    /**
     * Set while an edge auto-scroll is running; a finger move in the opposite direction clears the
     * flag.
     */
    private var isScrollingUp: Boolean = false
    private var isScrollingDown: Boolean = false

    init {
        this.host = mHost
        this.recyclerView = mRecyclerView
        this.presenter = mPresenter
        this.dragFromPosition = -1
        this.targetPosition = -1
        isNewStyle = host.getService(ConfigService::class.java)!!.isEnabled()
        layoutManager = recyclerView.getLayoutManager() as DocsLinearLayoutManager
        draggingView = LayoutInflater.from(host.getContext()).inflate(R.layout.list_doc_recycler_item_content, null)
        belowBackground = host.getContext()?.getResources()?.getDrawable(R.drawable.list_item_dragging_below_bg)
        // Paddings are in dp and are converted by ScreenUtil.dp2px wherever they are used.
        topPadding = if (isNewStyle) 10 else 8
        bottomPadding = if (isNewStyle) 7 else 10

        // Main-looper handler, so re-dispatched touch events reach the RecyclerView on the UI
        // thread.
        handler = Handler(Looper.getMainLooper())
        dispatchRunnable = DispatchEventRunnable(recyclerView)
    }

    /**
     * The offset between the list and the root layout. It is added when placing the floating view
     * and when testing the top and bottom edges.
     */
    fun setListOffset(offset: Int) {
        this.listOffset = offset
    }

    /**
     * Does nothing for a null holder, so isDragging stays false and later moves and drop ignore
     * the gesture.
     */
    fun onDragStart(holder: RecyclerView.ViewHolder?, position: Int, event: MotionEvent) {
        if (holder == null) {
            return
        }
        isDragging = true
        lastTouchY = event.getY().toInt()
        this.dragFromPosition = position
        this.targetPosition = position

        // Scrolling, refresh and load-more stay off for the whole drag; resetDrag turns all three
        // back on.
        layoutManager.setScrollEnabled(false)
        host.setRefreshEnable(false)
        host.setLoadMoreEnable(false)
        holder.itemView.setAlpha(0.2f)

        // Copies icon, title, owner text and visibility, update time, and star and external flags
        // from the pressed row into the floating view.
        val icon_iv = draggingView.findViewById<View>(R.id.item_icon) as ImageView
        val holder_icon = holder.itemView.findViewById<View>(R.id.item_icon) as ImageView
        icon_iv.setImageDrawable(holder_icon.getDrawable())
        val name_tv = draggingView.findViewById<View>(R.id.item_name) as CustomTitleView
        val holder_name_tv = holder.itemView.findViewById<View>(R.id.item_name) as CustomTitleView
        name_tv.setTitle(holder_name_tv.getTitle())
        val owner = draggingView.findViewById<View>(R.id.item_owner) as TextView
        val holder_owner = holder.itemView.findViewById<View>(R.id.item_owner) as TextView
        owner.setText(holder_owner.getText())
        val owner_tv = draggingView.findViewById<View>(R.id.item_owner) as TextView
        val owner_holder = holder.itemView.findViewById<View>(R.id.item_owner) as TextView
        owner_tv.setVisibility(owner_holder.getVisibility())
        val update_time = draggingView.findViewById<View>(R.id.update_time) as TextView
        val holder_update_time = holder.itemView.findViewById<View>(R.id.update_time) as TextView
        update_time.setText(holder_update_time.getText())
        var shadowDrawable: Drawable? = null
        shadowDrawable = host.getContext()?.getResources()?.getDrawable(R.drawable.list_item_dragging_shadow)
        draggingView.setBackground(shadowDrawable)

        draggingView.setAlpha(0.8f)
        draggingView.setPadding(0, ScreenUtil.dp2px(topPadding), 0, ScreenUtil.dp2px(bottomPadding))
        val name_tv2 = draggingView.findViewById<View>(R.id.item_name) as CustomTitleView
        val holder_doc_name = holder.itemView.findViewById<View>(R.id.item_name) as CustomTitleView
        name_tv2.setStarVisible(holder_doc_name.getStarVisible())
        val name_tv3 = draggingView.findViewById<View>(R.id.item_name) as CustomTitleView
        val holder_doc_name2 = holder.itemView.findViewById<View>(R.id.item_name) as CustomTitleView
        name_tv3.setExternalVisible(holder_doc_name2.getExternalVisible())
        val lp = ViewGroup.MarginLayoutParams(holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight() + ScreenUtil.dp2px(18))
        // Places the copy over the row in root coordinates. Example: row top 200 px, top padding
        // 20 px, listOffset 100 gives a top margin of 280.
        lp.setMargins(0, holder.itemView.getTop() - ScreenUtil.dp2px(topPadding) + listOffset, 0, holder.itemView.getBottom() + ScreenUtil.dp2px(bottomPadding))

        savedTopMargin = lp.topMargin
        savedBottomMargin = lp.bottomMargin

        // The dragging view is attached to the fragment's root layout, not to the RecyclerView
        val rootView = host.findViewById(R.id.list_layout_root) as ViewGroup
        // Remove a dragging view still attached from an earlier drag before adding it again
        if (draggingView.getParent() != null) {
            Log.d("DocDragWrapper", "root view already has draggingView, so remove it!")
            rootView.removeView(draggingView)
        }
        rootView.addView(draggingView, lp)
    }

    fun onDragMove(holder: RecyclerView.ViewHolder?, toPosition: Int, event: MotionEvent) {
        if (!isDragging) {
            return
        }

        // The source holder is looked up again because scrolling may have rebound its row, which
        // loses the dimmed alpha.
        val fromHolder = recyclerView.findViewHolderForAdapterPosition(dragFromPosition)

        fromHolder?.itemView?.setAlpha(0.2f)

        // Finger moving down (y growing) clears isScrollingUp; moving up clears isScrollingDown.
        if (event.getY() - lastTouchY > 0) {
            isScrollingUp = false
        }
        if (event.getY() - lastTouchY < 0) {
            isScrollingDown = false
        }
        // While auto-scrolling, ignore moves to a new touch position
        if ((isScrollingUp || isScrollingDown) && event.getY().toInt() != lastTouchY) {
            return
        }

        // Example: saved top 280, lastTouchY 300, event y 340 moves both margins by 40, giving top
        // 320 and lastTouchY 340.
        if (!isScrollingUp && !isScrollingDown) {
            val lp = draggingView.getLayoutParams() as ViewGroup.MarginLayoutParams

            lp.setMargins(0, (savedTopMargin + (event.getY() - lastTouchY)).toInt(), 0, (savedBottomMargin + (event.getY() - lastTouchY)).toInt())
            savedTopMargin = lp.topMargin
            savedBottomMargin = lp.bottomMargin
            lastTouchY = event.getY().toInt()
            draggingView.setLayoutParams(lp)
        }

        if (toPosition != dragFromPosition) {
            var dragbackground: Drawable? = holder?.itemView?.getBackground()
            if (dragbackground == null && holder != null) {
                holder.itemView?.setBackground(belowBackground)
            }
        }

        // A negative position means no row is under the finger, so the previous target and its
        // highlight are kept.
        if (toPosition != targetPosition && toPosition >= 0) {
            var targetHolder = recyclerView.findViewHolderForAdapterPosition(targetPosition)
            targetHolder?.itemView?.setBackground(null)
            targetPosition = toPosition
        }

        // True when the floating content, minus its top padding, rises above the list's top edge
        // in root coordinates.
        val firstIsFloatAt = draggingView.getTop() + ScreenUtil.dp2px(topPadding) < recyclerView.getTop() + listOffset
        // Scrolls up only while the first fully visible item is not item 0, so scrolling stops
        // once the list reaches its top.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
            if (firstIsFloatAt) {
                isScrollingUp = true
                layoutManager.setScrollEnabled(true)
                recyclerView.scrollBy(0, -40)

                // Keeps at most one pending re-dispatch; each pass scrolls 40 px and schedules the
                // next one 15 ms later.
                handler.removeCallbacks(dispatchRunnable)
                val newEvent = MotionEvent.obtain(event)
                dispatchRunnable.mEvent = newEvent
                handler.postDelayed(dispatchRunnable, 15)
            }
        }

        val lastIsFloatAt = draggingView.getBottom() - ScreenUtil.dp2px(bottomPadding) > recyclerView.getBottom() + listOffset
        // The mirror test for the bottom edge: scrolls down while the last item is not yet fully
        // visible.
        if (layoutManager.findLastCompletelyVisibleItemPosition() < recyclerView.getAdapter()!!.getItemCount() - 1) {
            if (lastIsFloatAt) {
                isScrollingDown = true
                layoutManager.setScrollEnabled(true)
                recyclerView.scrollBy(0, 40)

                handler.removeCallbacks(dispatchRunnable)
                val newEvent = MotionEvent.obtain(event)
                dispatchRunnable.mEvent = newEvent
                handler.postDelayed(dispatchRunnable, 15)
            }
        }

    }

    /**
     * Starts the move only while a drag is active, but always resets the drag state, even when
     * moveItem rejects the move.
     */
    fun drop(adapter: ListAdapter, toPosition: Int) {
        val from = dragFromPosition
        val to = toPosition
        if (isDragging) {
            moveItem(adapter, from, to, object : DocDragExecutor.DragCallback {
                override fun onResult(s: String, folder: String, dstPosition: Int, iType: Int) {
                    // Any success refreshes the list and shows a message matching the returned
                    // type code.
                    presenter.onRefresh(null)
                    when (iType) {
                        MOVE_DOC_TYPE -> Toast.showSuccessText(host.getContext(), host.getString(R.string.Doc_List_MoveSuccessfully) as CharSequence, 0)
                        CREATE_DOC_TYPE -> Toast.showSuccessText(host.getContext(), host.getString(R.string.Doc_Facade_CreateSuccessfully) as CharSequence, 0)
                    }
                }

                override fun onError(tr: Throwable, dstPosition: Int) {
                    Log.logError(TAG, tr)
                    when (dstPosition) {
                        // A server error with code 4 on a move gets its own message; any other
                        // move error gets the generic failure.
                        MOVE_DOC_TYPE -> if (tr is NetService.ServerErrorException && tr.getCode() == 4) {
                            Toast.showFailureText(host.getContext(), host.getString(R.string.Doc_List_MoveFolderHasShareFailed) as CharSequence, 0)
                        } else {
                            Toast.showFailureText(host.getContext(), host.getString(R.string.Doc_List_MoveFailed) as CharSequence, 0)
                        }

                        CREATE_DOC_TYPE -> Toast.showFailureText(host.getContext(), host.getString(R.string.Doc_Facade_CreateFailed) as CharSequence, 0)
                    }
                }
            })
        }
        resetDrag()
    }

    fun resetDrag() {
        isDragging = false
        layoutManager.setScrollEnabled(true)
        host.setLoadMoreEnable(true)
        host.setRefreshEnable(true)

        // Clears the source row's dimming and the target row's highlight, if those rows are still
        // bound.
        var fromHolder = recyclerView.findViewHolderForAdapterPosition(dragFromPosition)
        if (fromHolder != null) {
            fromHolder.itemView?.setAlpha(1f)
        }

        var targetHolder = recyclerView.findViewHolderForAdapterPosition(targetPosition)
        targetHolder?.itemView?.setBackground(null)

        isScrollingDown = false
        isScrollingUp = false
        if (draggingView != null && draggingView!!.getParent() != null) {
            (draggingView!!.getParent() as ViewGroup).removeView(draggingView)
        }
        // Prevents a pending synthetic event from reaching the list after the drag has ended.
        handler.removeCallbacks(dispatchRunnable)
    }

    private fun moveItem(adapter: ListAdapter, fromPosition: Int, toPosition: Int, callback: DocDragExecutor.DragCallback) {
        // Positions below this value are rejected: while not loading more, position 0 can be
        // neither source nor target.
        val hasLoadMore = if (adapter.isLoadingMore()) 0 else 1
        val max = adapter.getItemCount() - 1
        // Each rejection returns without calling the callback, so drop shows no message for these
        // cases.
        if (fromPosition < hasLoadMore) {
            return
        }
        if (toPosition < hasLoadMore) {
            return
        }
        if (fromPosition == toPosition) {
            return
        }
        if (fromPosition > max) {
            return
        }
        if (toPosition > max) {
            return
        }
        if (!host.isNetworkAvailable()) {
            Toast.showFailureText(host.getContext(), host.getString(R.string.Doc_List_OperateFailedNoNet) as CharSequence, 0)
            return
        }
        // Refuses the move when either document has a non-empty fake token.
        if (adapter.getDocuments() != null) {
            var fromDoc = adapter.getDocuments().get(fromPosition) as Document?
            var toDoc = adapter.getDocuments().get(toPosition) as Document?
            if (fromDoc != null && toDoc != null && (!TextUtils.isEmpty(fromDoc.getFakeToken()) || !TextUtils.isEmpty(toDoc.getFakeToken()))) {
                Toast.showFailureText(host.getContext(), host.getString(R.string.Doc_List_FailedToDragOfflineDoc) as CharSequence, 0)
                return
            }
        }

        // Uses non-null casts, so a null entry at either position throws here.
        presenter.dragDoc(adapter.getDocuments().get(fromPosition) as Document, adapter.getDocuments().get(toPosition) as Document, callback)
    }

    /**
     * Sends mEvent to the RecyclerView and recycles it; mEvent must be set before posting, or the
     * lateinit read throws.
     */
    class DispatchEventRunnable(mRecyclerView: RecyclerView) : Runnable {
        private val recyclerView: RecyclerView
        lateinit var mEvent: MotionEvent
        override fun run() {
            val event = mEvent
            recyclerView!!.dispatchTouchEvent(event)
            event.recycle()
        }
        init {
            this.recyclerView = mRecyclerView
        }
    }


    companion object {
        private val TAG = "DocDragWrapper"
        /**
         * Type codes matched in the callback to choose the move or create message.
         */
        private val MOVE_DOC_TYPE = 0
        private val CREATE_DOC_TYPE = 1
    }

}
