/*
 * Drives the calendar management screen, which shows subscribed calendars in a
 * swipe-to-unsubscribe list. Tapping the title bar's right-hand text opens a checkable batch list,
 * and the server ids of the checked calendars are unsubscribed together. The delegate supplies
 * rows through showSingleCalendars and showBatchCalendars and reports outcomes through
 * onUnsubscribeResult and onBatchUnsubscribeResult, both of which reload the calendars.
 * setViewDelegate must run before setupViews, and initLayoutParams must run before
 * showBatchCalendars or onBatchUnsubscribeResult, because both read the lateinit title layout
 * params. The listeners share the edit-mode flag, the selection count and the current list mode.
 */
package com.ss.android.lark.calendar.calendars.manager

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager
import com.ss.android.lark.calendar.calendars.widgets.OwnerCalendarUnsubscribeDialog
import com.ss.android.lark.calendar.impl.R
import com.ss.android.lark.calendar.utils.ResUtil
import com.ss.android.lark.statistics.calendar.CalendarHitPoint
import com.ss.android.lark.ui.toast.UIToast
import com.ss.android.lark.utils.StatusBarUtil
import com.ss.android.util.DeviceUtils
import com.ss.android.util.UIUtils

class CalendarsManageView(realView: View, val context: Context) : CalendarsManageContract.ICalendarManageView {
    private lateinit var viewDelegate: CalendarsManageContract.ICalendarManageView.ViewDelegate
    /**
     * Count of checked batch rows, raised and lowered by onItemSelected and onItemDeselected; it
     * decides whether the unsubscribe button is enabled.
     */
    private var selectedCount = 0
    /**
     * Stays true unless initLayoutParams finds that a centered title fits; chooses which title
     * params are restored after a batch unsubscribe.
     */
    private var useLongTitleLayout = true
    /**
     * Set when the right title text is tapped and cleared when the unsubscribe button is pressed,
     * so repeated taps on either are ignored until the other happens.
     */
    private var inEditMode = false
    /**
     * 0 means the swipe list is attached and 1 the batch list; starting at 2 makes the first
     * switch to either mode do its full setup.
     */
    private var listMode = 2
    /**
     * Swipe-wrapped single adapter, built on the first switch to single mode and reused afterwards
     * so the swipe and touch managers are attached only once.
     */
    private var wrappedSingleAdapter: RecyclerView.Adapter<*>? = null

    private val rootView: View = realView
    private val titleBar: RelativeLayout = rootView.findViewById(R.id.titleBarCalendarsManager)
    private val unsubscribeButton: FrameLayout = rootView.findViewById(R.id.unsubscribeBt)
    private val recyclerView: RecyclerView = rootView.findViewById(R.id.rvCalendarsContainer)
    private val noCalendarTip: RelativeLayout = rootView.findViewById(R.id.noUnsubscribeCalendarTip)
    private val bottomLayout: FrameLayout = rootView.findViewById(R.id.showBottom)
    private val unsubscribeTv: TextView = rootView.findViewById(R.id.unsubscribeTv)
    private val requestLoadingIm: ImageView = rootView.findViewById(R.id.imRequestLoading)
    private val chosenCalendarNumberTv: TextView = rootView.findViewById(R.id.tvChosenCalendarNumber)
    private val itemAnimator = SwipeDismissItemAnimator()
    private val batchAdapter = UnSubscribeBatchAdapter(this)
    private val layoutManager = LinearLayoutManager(context)
    private lateinit var mCenterLayoutParams: RelativeLayout.LayoutParams
    private lateinit var mLongLayoutParams: RelativeLayout.LayoutParams
    private val singleAdapter = UnsubscribeSingleAdapter(this,
            object : UnsubscribeSingleAdapter.EventListener {
        // When unsubscribing is not allowed, a toast is shown and the swiped row is cleared back.
        // When confirmation is needed, cancelling clears the row the same way and confirming
        // unsubscribes. Otherwise the calendar is unsubscribed at once.
        override fun onCalendarSubscriptionChanged(canUnsubscribe: Boolean, serverId: String, needConfirm: Boolean) {
            if (!canUnsubscribe) {
                UIToast.showToast(context, ResUtil.getString(R.string.Calendar_SubscribeCalendar_NoUnsubscribe))
                unsubscribeSingle()
                return
            }
            if (needConfirm) {
                OwnerCalendarUnsubscribeDialog.show(context, DialogInterface.OnClickListener { _, _ -> viewDelegate.unsubscribeCalendar(serverId) },
                        DialogInterface.OnClickListener { _, _ -> unsubscribeSingle() })

                return
            }
            viewDelegate.unsubscribeCalendar(serverId)
        }
    })

    /**
     * The listeners are attached before the first load; viewDelegate must already be set or the
     * lateinit access throws.
     */
    override fun setupViews() {
        setupTitleBarListeners()
        setupUnsubscribeListener()
        viewDelegate.loadCalendars()
    }

    private fun setupTitleBarListeners() {
        titleBar.findViewById<ImageView>(R.id.backIm).setOnClickListener {
            (context as Activity).finish()
        }

        // Entering edit mode hides this text, shows the bottom bar with its label rather than the
        // spinner, zeroes the count and asks for the non-primary calendars, which come back
        // through showBatchCalendars.
        titleBar.findViewById<TextView>(R.id.rightTv).setOnClickListener {
            if (!inEditMode) {
                CalendarHitPoint.trackEditCalendars()
                inEditMode = true
                titleBar.findViewById<TextView>(R.id.rightTv).visibility = View.GONE
                bottomLayout.visibility = View.VISIBLE
                unsubscribeTv.visibility = View.VISIBLE
                requestLoadingIm.visibility = View.GONE
                resetSelectionCount()
                viewDelegate.loadNonPrimaryCalendars()
            }
        }
    }

    private fun setupUnsubscribeListener() {
        unsubscribeTv.visibility = View.VISIBLE
        requestLoadingIm.visibility = View.GONE
        unsubscribeButton.setOnClickListener {
            // Leaving edit mode here makes a second tap before the result do nothing; the bottom
            // bar is hidden again in onBatchUnsubscribeResult.
            if (inEditMode) {
                inEditMode = false
                unsubscribeTv.visibility = View.INVISIBLE
                requestLoadingIm.visibility = View.VISIBLE // 开始转菊花
                viewDelegate.batchUnsubscribeCalendars(batchAdapter.getSelectedServerIds())
            }
        }
    }

    private fun switchToSingleMode() {
        if (listMode == 0) {
            return
        }
        recyclerView.layoutManager = layoutManager
        // Reuse path: the swipe and touch managers are still attached from the first time, so only
        // the adapter and the animator that batch mode removed are put back.
        val wrapped = wrappedSingleAdapter
        if (wrapped != null) {
            recyclerView.adapter = wrapped
            recyclerView.itemAnimator = itemAnimator
            listMode = 0
            return
        }
        // First-time path: wrap singleAdapter for swiping, keep the wrapper, then attach the swipe
        // and touch-guard managers to the RecyclerView.
        val swipeManager = RecyclerViewSwipeManager()
        recyclerView.adapter = swipeManager.createWrappedAdapter(singleAdapter).also { wrappedSingleAdapter = it }
        // Change animations are turned off, so row updates are swapped in without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false)
        recyclerView.itemAnimator = itemAnimator
        swipeManager.attachRecyclerView(recyclerView)
        val touchManager = RecyclerViewTouchActionGuardManager()
        touchManager.b(true)
        touchManager.a(true)
        touchManager.attachRecyclerView(recyclerView)
        listMode = 0
    }

    private fun unsubscribeSingle() {
        singleAdapter.clearSelectedItem()
    }

    private fun switchToBatchMode() {
        if (listMode == 1) {
            return
        }
        // The batch list runs without an item animator; switchToSingleMode puts the swipe animator
        // back.
        recyclerView.adapter = batchAdapter
        recyclerView.itemAnimator = null
        listMode = 1
    }

    override fun setViewDelegate(delegate: CalendarsManageContract.ICalendarManageView.ViewDelegate) {
        viewDelegate = delegate
    }

    override fun showSingleCalendars(dataList: List<DataListItem>) {
        switchToSingleMode()
        singleAdapter.setItems(dataList)
    }

    override fun showBatchCalendars(dataList: List<DataListItem>) {
        // The batch list always uses the centered title, whatever initLayoutParams chose.
        titleBar.findViewById<TextView>(R.id.titleTv).layoutParams = mCenterLayoutParams // 此时布局相对居中
        if (dataList.isEmpty()) { // 当列表为空时的特殊处理.
            noCalendarTip.visibility = View.VISIBLE
            // The bottom margin is the status bar height plus 44dp; with a 24px status bar on a 3x
            // screen that is 24 + 132 = 156px.
            val params = noCalendarTip.layoutParams as LinearLayout.LayoutParams
            params.bottomMargin =
                    StatusBarUtil.getStatusBarHeight(context) + UIUtils.dp2px(context, 44f)
            recyclerView.visibility = View.GONE
            bottomLayout.visibility = View.GONE
        } else {
            noCalendarTip.visibility = View.GONE
            switchToBatchMode()
            batchAdapter.setDataList(dataList as MutableList<DataListItem>)
        }
    }

    override fun onViewDetached() {

    }

    /**
     * The list is reloaded whether or not the single unsubscribe succeeded, and a toast then
     * reports the outcome.
     */
    override fun onUnsubscribeResult(result: Boolean) {
        viewDelegate.loadCalendars()
        if (result) {
            UIToast.showToast(context, ResUtil.getString(R.string.Calendar_SubscribeCalendar_OperationSucceeded))
        } else {
            UIToast.showToast(context, ResUtil.getString(R.string.Calendar_SubscribeCalendar_OperationFailed))
        }
    }

    /**
     * Returns the title bar to its normal state: the bottom bar is hidden, the right text shows
     * again and the title gets back the params chosen by initLayoutParams, before the reload.
     */
    override fun onBatchUnsubscribeResult(result: Boolean) {
        bottomLayout.visibility = View.GONE
        titleBar.findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
        val titleTv = titleBar.findViewById<TextView>(R.id.titleTv)
        titleTv.layoutParams = if (useLongTitleLayout) mLongLayoutParams else mCenterLayoutParams
        viewDelegate.loadCalendars()
        if (result) {
            UIToast.showToast(context, ResUtil.getString(R.string.Calendar_SubscribeCalendar_OperationSucceeded))
        } else {
            UIToast.showToast(context, ResUtil.getString(R.string.Calendar_SubscribeCalendar_OperationFailed))
        }
    }

    /**
     * 重新设置title选中日历的数量为0并设置按钮为不可点击状态.
     */
    private fun resetSelectionCount() {
        selectedCount = 0
        // The label is the localized prefix with the count appended, so after a reset it ends in
        // 0.
        chosenCalendarNumberTv.text = ResUtil.getString(R.string.Calendar_SubscribeCalendar_Selected) +
                selectedCount
        unsubscribeButton.isEnabled = false
    }

    fun onItemSelected() {
        selectedCount++
        chosenCalendarNumberTv.text = ResUtil.getString(R.string.Calendar_SubscribeCalendar_Selected) +
                selectedCount
        // Any selection enables the button, for example going from 0 to 1.
        if (selectedCount > 0) {
            unsubscribeButton.isEnabled = true
        }
    }

    fun onItemDeselected() {
        selectedCount--
        chosenCalendarNumberTv.text = ResUtil.getString(R.string.Calendar_SubscribeCalendar_Selected) +
                selectedCount
        // Only reaching exactly zero disables the button: going from 1 to 0 disables it, while 2
        // to 1 leaves it enabled.
        if (selectedCount == 0) {
            unsubscribeButton.isEnabled = false
        }
    }

    /**
     * 根据标题及右侧文字的宽度选择合适的标题样式，分为居中样式和左右排布样式.
     */
    fun initLayoutParams() {
        // The test reads measured view widths, which are 0 until the title bar has been laid out.
        val width = DeviceUtils.getScreenWidth(context)
        // A centered title fits when half the title plus the right text plus 24dp is under half
        // the screen. On a 1080px screen with a 300px title, 120px right text and a 72px margin,
        // 150 + 120 + 72 = 342 < 540, so the title is centered.
        if (titleBar.findViewById<TextView>(R.id.titleTv).width / 2 +
                        titleBar.findViewById<TextView>(R.id.rightTv).width + UIUtils.dp2px(context, 24f) < width / 2) {
            useLongTitleLayout = false
        }
        mCenterLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mCenterLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        // The long layout keeps the params the title already has from its layout, so only the
        // centered params are built here.
        mLongLayoutParams = titleBar.findViewById<TextView>(R.id.titleTv).layoutParams as RelativeLayout.LayoutParams
        titleBar.findViewById<TextView>(R.id.titleTv).layoutParams = if (useLongTitleLayout) mLongLayoutParams else mCenterLayoutParams
    }

    companion object
}
