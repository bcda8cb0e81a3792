/*
 * Shows calendars in a RecyclerView as subtitle rows and swipeable cells, where a left swipe
 * uncovers a view behind the cell whose click reports a subscription change to EventListener.
 * setItems supplies the list, and each item's sortIndex serves as the view type. Swipe callbacks
 * decide whether a touch may start a swipe, show or hide the behind view, and return result
 * actions that set or clear each item's isChecked flag. A bound cell's open or closed offset comes
 * from isChecked, and the companion object records the last item opened by a left swipe, for every
 * instance of the adapter.
 */
package com.ss.android.lark.calendar.calendars.manager

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder
import com.ss.android.lark.calendar.impl.R
import com.ss.android.lark.calendar.service.entity.Calendar
import com.ss.android.lark.setting.CommonConstants
import com.ss.android.lark.utils.UIHelper
import com.ss.android.util.DeviceUtils
import com.ss.android.util.UIUtils

/**
 * parent supplies the Context for screen-width and dp conversions, and mEventListener receives the
 * behind-view clicks.
 */
class UnsubscribeSingleAdapter(parent: CalendarsManageView, mEventListener: EventListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeableItemAdapter<UnsubscribeSingleAdapter.CellViewHolder> {

    private var items: List<DataListItem> = ArrayList(0)
    /**
     * Fallback swipe distance in pixels, recomputed during binding only while viewWidth is still
     * 0.
     */
    private var swipeOffset: Int = 0
    /**
     * Measured width of the behind view, stored once a posted measurement returns a non-zero
     * width; from then on it replaces swipeOffset.
     */
    private var viewWidth = 0
    private val parentView: CalendarsManageView = parent

    private val eventListener: EventListener = mEventListener

    init {
        // getItemId returns the position, so each row's stable id equals its index.
        setHasStableIds(true)
    }

    companion object {
        //侧滑界面
        private var selectedItem: DataListItem? = null
        /**
         * The companion object holds this pair, so it is shared by every adapter instance and is
         * not reset by setItems.
         */
        private var selectedPosition: Int = 0

        internal fun setSelectedItem(item: DataListItem?) {
            selectedItem = item
        }

        internal fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        internal fun getSelectedItem(): DataListItem? {
            return selectedItem
        }

        internal fun getSelectedPosition(): Int {
            return selectedPosition
        }

        internal fun setViewWidth(adapter: UnsubscribeSingleAdapter, width: Int) {
            adapter.viewWidth = width
        }

        internal fun getViewWidth(adapter: UnsubscribeSingleAdapter): Int {
            return adapter.viewWidth
        }


        internal fun getItems(adapter: UnsubscribeSingleAdapter): List<DataListItem> {
            return adapter.items
        }

        internal fun getEventListener(adapter: UnsubscribeSingleAdapter): EventListener {
            return adapter.eventListener
        }

        /**
         * Bounds are shifted by the view's translation, which is rounded by adding 0.5 and
         * truncating; for example translationX 10.6 becomes 11, so a view with left 0 and right
         * 300 accepts x from 11 to 311, with edges inclusive.
         */
        internal fun isPointInsideView(v: View, x: Int, y: Int): Boolean {
            val viewX = (v.translationX + 0.5f).toInt()
            val viewY = (v.translationY + 0.5f).toInt()
            val left = viewX + v.left
            val right = viewX + v.right
            val top = viewY + v.top
            val bottom = viewY + v.bottom
            return left <= x && right >= x && top <= y && bottom >= y
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // View type 0 gives a subtitle row, and any other value gives a swipeable cell.
        return if (viewType == 0) {
            val view: View = inflater.inflate(R.layout.item_calendars_unsubscibe_title, parent, false)
            SubTitleViewHolder(view)
        } else {
            val view: View = inflater.inflate(R.layout.item_calendars_unsubscibe, parent, false)
            CellViewHolder(view).apply {
                // The posted block runs after layout, when the behind view has a width; a zero
                // width is ignored, so swipeOffset stays in use.
                behindView.post {
                    if (behindView.width != 0) {
                        setViewWidth(this@UnsubscribeSingleAdapter, behindView.width)
                        c(-getViewWidth(this@UnsubscribeSingleAdapter).toFloat())
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SubTitleViewHolder) {
            holder.titleView.text = items[position].title
        } else {
            val item: DataListItem = this.items[position]
            // Selectable items hide the divider and all others show it, set on every bind because
            // holders are reused.
            if (item.isSelectable) {
                holder.itemView.findViewById<View>(R.id.divider).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
            }

            (holder as CellViewHolder).apply {
                nameView.text = item.title
                checkBox.visibility = View.GONE

                // Primary and GOOGLE-type calendars get a grey behind view that reports false, and
                // every other calendar gets a red one that reports true; both pass the server id
                // and whether the user's access role is OWNER.
                if (item.calendar.isRealPrimary || item.calendar.type == Calendar.Type.GOOGLE) {
                    behindView.setBackgroundResource(R.color.lkui_grey_4)
                    behindView.setOnClickListener { _ ->
                        getEventListener(this@UnsubscribeSingleAdapter).onCalendarSubscriptionChanged(false,
                                item.calendar.serverId, item.calendar.selfAccessRole == Calendar.AccessRole.OWNER)
                    }
                } else {
                    behindView.setBackgroundResource(R.color.lkui_red_6)
                    behindView.setOnClickListener { _ ->
                        getEventListener(this@UnsubscribeSingleAdapter).onCalendarSubscriptionChanged(true, item.calendar.serverId,
                                item.calendar.selfAccessRole == Calendar.AccessRole.OWNER)
                    }
                }

                // The name's maximum width is the screen width minus 49dp when the mark is shown
                // and minus 32dp otherwise; on a 1080px screen at density 3 that gives 933px or
                // 984px.
                if (item.calendar.type == Calendar.Type.GOOGLE) {
                    container.findViewById<ImageView>(R.id.ivGoogleMark).visibility = View.VISIBLE
                    container.findViewById<TextView>(R.id.calendarName).apply {
                        maxWidth = DeviceUtils.getScreenWidth(parentView.context) - UIUtils.dp2px(parentView.context, 49F)
                    }
                } else {
                    container.findViewById<ImageView>(R.id.ivGoogleMark).visibility = View.GONE
                    container.findViewById<TextView>(R.id.calendarName).apply {
                        maxWidth = DeviceUtils.getScreenWidth(parentView.context) - UIUtils.dp2px(parentView.context, 32F)
                    }
                }

                // Tapping the content unchecks whichever item the companion records as selected.
                container.setOnClickListener {
                    clearSelectedItem()
                }

                // 背后视图宽度未知时，按语言使用默认的左滑距离
                if (viewWidth == 0) {
                    swipeOffset = UIHelper.dp2px(
                            if (CommonConstants.getAppContext().resources.configuration.locale.language == "zh") 70F else 125F)
                }
                a(false)
                d(0F)
                // Negative because the cell opens to the left; with viewWidth 240 this is -240f,
                // and with no measured width and locale "zh" it is -70dp in pixels.
                val maxLeftOffset = -(if (viewWidth == 0) swipeOffset else viewWidth).toFloat()
                c(maxLeftOffset)
                //侧滑逻辑
                a(if (item.isChecked) {
                    maxLeftOffset
                } else {
                    0F
                })
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // sortIndex doubles as the view type, so any item with sortIndex 0 is drawn as a subtitle.
        return items[position].sortIndex
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    interface EventListener {
        fun onCalendarSubscriptionChanged(subscribed: Boolean, calendarServerId: String, isOwner: Boolean)
    }

    /**
     * container is the part the swipe library moves, and behindView lies beneath it holding the
     * action.
     */
    class CellViewHolder(v: View) : AbstractSwipeableItemViewHolder(v) {

        val container: LinearLayout = v.findViewById(R.id.calendarContentView)
        val behindView: RelativeLayout = v.findViewById(R.id.behindViewContainer)
        val nameView: TextView = v.findViewById(R.id.calendarName)
        val checkBox: CheckBox = v.findViewById(R.id.selectBox)

        /**
         * onGetSwipeReactionType also tests the touch point against this view.
         */
        override fun getSwipeableContainerView(): View {
            return container
        }
    }

    class SubTitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val titleView: TextView = itemView.findViewById(R.id.calendarTitle)
    }

    /**
     * 侧滑事件
     */
    internal class SwipeLeftResultAction(mSingleAdapter: UnsubscribeSingleAdapter, mPosition: Int) : SwipeResultActionMoveToSwipedDirection() {
        private val adapter: UnsubscribeSingleAdapter = mSingleAdapter
        private val position: Int = mPosition
        private var swiped = false

        /**
         * Only an item that is not yet checked changes: the recorded item is unchecked and its row
         * refreshed, then this item and position are recorded, the item is checked and the whole
         * list is redrawn.
         */
        override fun d() {
            super.d()
            val item = getItems(adapter)[position]

            if (!item.isChecked) {
                //如果有选中视图
                getSelectedItem()?.isChecked = false
                getSelectedItem()?.run {
                    adapter.notifyItemChanged(getSelectedPosition())
                }

                //当前滑动视图选中
                setSelectedPosition(position)
                setSelectedItem(item)
                item.isChecked = true
                adapter.notifyDataSetChanged()
                swiped = true
            }
        }
    }

    /**
     * The recorded item stays in the companion after being unchecked, so a repeated call unchecks
     * and refreshes the same position again.
     */
    fun clearSelectedItem() {
        getSelectedItem()?.run {
            isChecked = false
            notifyItemChanged(getSelectedPosition())
        }
    }

    /**
     * 收回
     */
    internal class UnpinResultAction(mSingleAdapter: UnsubscribeSingleAdapter, mPosition: Int) : SwipeResultActionDefault() {
        private val adapter: UnsubscribeSingleAdapter = mSingleAdapter
        private val position: Int = mPosition

        /**
         * Unchecks the item at this position if it was checked and redraws all rows, without
         * touching the companion's recorded selection.
         */
        override fun d() {
            super.d()
            val item = getItems(adapter)[position]
            if (item.isChecked) {
                item.isChecked = false
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Replaces the list and redraws all rows, and each item's isChecked flag decides its offset on
     * the next bind.
     */
    fun setItems(calendars: List<DataListItem>) {
        items = calendars
        notifyDataSetChanged()
    }

    override fun onGetSwipeReactionType(holder: CellViewHolder, position: Int, x: Int, y: Int): Int {
        //触点在内容视图内才可侧滑
        if (isPointInsideView(holder.swipeableContainerView, x, y)) {
            return 8194
        } else {
            return 0
        }
    }

    override fun onSwipeItemStarted(holder: CellViewHolder, position: Int) {
        // Redraws every row when a swipe begins, so every bind reapplies offsets from isChecked.
        notifyDataSetChanged()
    }

    override fun onSetSwipeBackground(holder: CellViewHolder, position: Int, type: Int) {
        // Type 0 hides the behind view, and any other type shows it.
        if (type == 0) {
            holder.behindView.setVisibility(View.GONE)
        } else {
            holder.behindView.setVisibility(View.VISIBLE)
        }
    }

    @SuppressLint("SwitchIntDef")
    override fun onSwipeItem(holder: CellViewHolder, position: Int, result: Int): SwipeResultAction? {
        when (result) {
            // Result 2 opens the cell, any other result with a position other than -1 closes it,
            // and position -1 gets no action.
            2 ->
                return SwipeLeftResultAction(this, position)
            else -> if (position != -1) {
                return UnpinResultAction(this, position)
            }
        }
        return null
    }
}
