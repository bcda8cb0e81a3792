/*
 * Loads the user's calendars through CalendarManager, keeps the latest successful result in the
 * calendars field, and turns it into a flat list of header and calendar rows for the management
 * screen. buildListItems splits the calendars into owned ones, ordered by getCalendarSortOrder,
 * and all others, and fillListItems lays each group out under its own header.
 * loadNonPrimaryCalendars does not fetch; it reads only that stored list, so it reflects whatever
 * loadCalendars last stored. The unsubscribe calls go through CalendarSDKService, log the start
 * and the result under one timestamp, send a hit point on success and hand the caller a Boolean.
 */
package com.ss.android.lark.calendar.calendars.manager

import com.ss.android.callback.Entity.ErrorResult
import com.ss.android.callback.IGetDataCallback
import com.ss.android.lark.calendar.calendarView.CalendarManager
import com.ss.android.lark.calendar.impl.R
import com.ss.android.lark.calendar.impl.service.CalendarSDKService
import com.ss.android.lark.calendar.service.entity.Calendar
import com.ss.android.lark.calendar.utils.LogMessageUtil
import com.ss.android.lark.calendar.utils.ResUtil
import com.ss.android.lark.log.Log
import com.ss.android.lark.statistics.calendar.CalendarHitPoint
import com.ss.android.mvp.BaseModel
import java.util.ArrayList
import java.util.Date

/**
 * 日历管理-model
 */

internal class CalendarsManageModel : BaseModel(), CalendarsManageContract.ICalendarManagerModel {

    private val tag: String = CalendarsManageModel::class.java.simpleName
    /**
     * The last list delivered by a successful loadCalendars, and empty until then.
     * loadNonPrimaryCalendars filters this list instead of loading again.
     */
    private var calendars: List<Calendar> = ArrayList()

    init {
        super.init()
    }

    override fun init() {
        super.init()
    }

    override fun destroy() {
        super.destroy()
    }

    /**
     * 加载日历列表
     */

    override fun loadCalendars(callback: IGetDataCallback<List<DataListItem>>) {
        // A millisecond timestamp used as a key, so the start, success and error log lines of one
        // call can be matched.
        val time = Date().time.toString()
        Log.i(tag, LogMessageUtil.formatStart(time, "loadCalendars"))
        CalendarManager.getInstance().loadAllCalendars(getCallbackManager().wrapAndAddCallback(object : IGetDataCallback<List<Calendar>> {
            override fun onSuccess(calendars: List<Calendar>?) {
                val calendarSize = if (calendars == null) "null" else calendars.size.toString() + ""
                Log.i(tag, LogMessageUtil.formatSuccessWithParam(time, "loadCalendars", "calendars_size", calendarSize))
                // When the result is null, only the log line is written, and neither the stored
                // list nor the caller's callback is touched.
                if (calendars != null) {
                    this@CalendarsManageModel.calendars = calendars
                    val items = buildListItems(calendars)
                    callback.onSuccess(items)
                }
            }

            override fun onError(errorResult: ErrorResult) {
                Log.e(tag, LogMessageUtil.formatError(time, "loadCalendars", errorResult))
                callback.onError(errorResult)
            }
        }))

    }

    /**
     * 加载客户端可取消订阅的日历列表，即过滤掉主日历和google日历
     */
    override fun loadNonPrimaryCalendars(callback: IGetDataCallback<List<DataListItem>>) {
        // Keeps calendars that are neither the real primary one nor of GOOGLE type. The result is
        // returned synchronously and never goes to onError. If loadCalendars has not yet
        // succeeded, the stored list is empty and the caller gets an empty item list.
        val calendars = ArrayList<Calendar>()
        this.calendars.forEach{
            if(!it.isRealPrimary && it.type != Calendar.Type.GOOGLE){
                calendars.add(it)
            }
        }
        val items = buildListItems(calendars)
        callback.onSuccess(items)
    }

    /**
     * 取消订阅一个日历
     */

    override fun unsubscribeCalendar(serverId: String,callback: IGetDataCallback<Boolean>) {
        val time = Date().time.toString()
        Log.i(tag, LogMessageUtil.formatStart(time, "unsubscribeCalendar"))
        CalendarSDKService.unsubscribeCalendar(serverId,getCallbackManager().wrapAndAddCallback(object : IGetDataCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                Log.i(tag, LogMessageUtil.formatSuccess(time, "unsubscribeCalendar"))
                // The hit point is tagged "left_slide" with a count of 1, since this path removes
                // one calendar.
                CalendarHitPoint.sendUnsubscribe("left_slide", 1)
                callback.onSuccess(true)
            }

            override  fun onError(result: ErrorResult?) {
                Log.e(tag, LogMessageUtil.formatError(time, "unsubscribeCalendar", result))
               if(result == null) throw NullPointerException() else {
                   // Error code 8002 is handled the same as success: the hit point is sent and the
                   // caller gets true. Every other code goes to the caller's onError unchanged.
                   when(result.errorCode){
                       8002 -> {
                           CalendarHitPoint.sendUnsubscribe("left_slide", 1)
                           callback.onSuccess(true)
                       }
                       else -> {
                           callback.onError(result)
                       }
                   }
               }
            }
        }))
    }

    /**
     * 取消订阅多个日历
     */

    override fun batchUnsubscribeCalendars(serverIds: List<String>, callback: IGetDataCallback<Boolean>) {
        val time = Date().time.toString()
        Log.i(tag, LogMessageUtil.formatStart(time, "batchUnsubscribeCalendar"))
        CalendarSDKService.batchUnsubscribeCalendars(serverIds,getCallbackManager().wrapAndAddCallback(object : IGetDataCallback<Boolean> {
            override fun onSuccess(b: Boolean?) {
                Log.i(tag, LogMessageUtil.formatSuccess(time, "batchUnsubscribeCalendar"))
                // The count sent is the number of ids requested, not a number reported back by the
                // service.
                CalendarHitPoint.sendUnsubscribe("unsub_batch", serverIds.size)
                callback.onSuccess(true)
            }

            override  fun onError(result: ErrorResult?) {
                Log.e(tag, LogMessageUtil.formatError(time, "batchUnsubscribeCalendar", result))
                // The error is passed through unchanged, including a null one.
                callback.onError(result)
            }
        }))
    }

    /**
     * 构建列表DataListItem
     */
    private fun buildListItems(calendars: List<Calendar>): List<DataListItem> {
        val items = ArrayList<DataListItem>()
        val myCalendars = ArrayList<Calendar>()
        val subscribeCalendars: MutableList<Calendar> = ArrayList()
        // Owned calendars (selfAccessRole OWNER) are inserted in sorted position, and all other
        // calendars keep their input order.
        for (i in calendars.indices) {
            val calendar = calendars[i]
            if (calendar.selfAccessRole === Calendar.AccessRole.OWNER) {
                var index = 0
                // Walks past each placed calendar whose sort order is less than or equal to the
                // new one, so calendars with equal keys stay in arrival order. Example: owned
                // calendars arriving with orders 2, 0, 2, 1 end up as 0, 1, 2, 2, with the two
                // order-2 calendars in their original order.
                while (index < myCalendars.size) {
                    val c = myCalendars[index]
                    val placedSort = getCalendarSortOrder(c)
                    val newSort = getCalendarSortOrder(calendar)
                    if (newSort < placedSort) break
                    ++index
                }
                myCalendars.add(index, calendar)
            } else {
                subscribeCalendars.add(calendar)
            }
        }

        fillListItems(items, myCalendars, subscribeCalendars)
        return items
    }

    // sortIndex: 0 = section header, 1 = calendar item
    private fun fillListItems(items: MutableList<DataListItem>, myCalendars: List<Calendar>?, subscribeCalendars: List<Calendar>?) {
        // Null lists add nothing. buildListItems always passes non-null lists.
        if(myCalendars == null || subscribeCalendars == null) return
        // A header is added only for a non-empty section, so an empty group produces no rows at
        // all.
        if (!myCalendars.isEmpty()) {
            val header = DataListItem()
            header.sortIndex = 0
            header.title = ResUtil.getString(R.string.Calendar_Common_MyCalendars)
            items.add(header)
        }

        for (index in myCalendars.indices) {
            val item = DataListItem()
            item.calendar = myCalendars[index]
            item.sortIndex = 1
            // The row title is the calendar's noteOrLocalizeSummary.
            val name = myCalendars[index].noteOrLocalizeSummary
            item.title = name
            items.add(item)
        }
        if (!myCalendars.isEmpty()) {
            // Only the last row of each section is flagged isSelectable. Example: two owned
            // calendars and one subscribed calendar give five items: header, owned, owned
            // (flagged), header, subscribed (flagged).
            items[items.size - 1].isSelectable = true
        }

        if (!subscribeCalendars.isEmpty()) {
            val header = DataListItem()
            header.sortIndex = 0
            header.title = ResUtil.getString(R.string.Calendar_Common_SubscribedCalendar)
            items.add(header)
        }

        for (index in subscribeCalendars.indices) {
            val item = DataListItem()
            item.calendar = subscribeCalendars[index]
            item.sortIndex = 1
            val name = subscribeCalendars[index].noteOrLocalizeSummary
            item.title = name
            items.add(item)
        }
        if (!subscribeCalendars.isEmpty()) {
            items[items.size - 1].isSelectable = true
        }
    }

    /**
     * Ranks calendars for the owned section. It gives 0 for PRIMARY type with isPrimary, 1 for
     * GOOGLE type with isPrimary, 2 for any other visible calendar and 3 for the rest. Visibility
     * is checked only after the first two cases, so a hidden PRIMARY calendar with isPrimary still
     * ranks 0.
     */
    private fun getCalendarSortOrder(calendar: Calendar): Int {
        val ringType = calendar.type
        return if (ringType === Calendar.Type.PRIMARY && calendar.isPrimary) {
            0
        } else if (ringType === Calendar.Type.GOOGLE && calendar.isPrimary) {
            1
        } else if (calendar.isVisible) {
            2
        } else {
            3
        }
    }
}
