/*
 * Connects the calendar management view to CalendarsManageModel by giving the view a delegate that
 * forwards each user action to the model. The delegate turns each model result into a single view
 * call: load results go to showSingleCalendars or showBatchCalendars, and unsubscribe results
 * become a true or false flag. Errors are not passed on, so a failed load shows an empty list and
 * a failed unsubscribe reports false.
 */
package com.ss.android.lark.calendar.calendars.manager

import com.ss.android.callback.Entity.ErrorResult
import com.ss.android.callback.IGetDataCallback
import com.ss.android.mvp.BasePresenter
import com.ss.android.mvp.IView
import java.util.ArrayList

/**
 * 日历管理-presenter
 */

internal class CalendarsManagePresenter constructor(calendarsManageModel: CalendarsManageModel, calendarsManageView: CalendarsManageView) : BasePresenter<CalendarsManageModel, CalendarsManageView>(calendarsManageModel, calendarsManageView) {

    /**
     * Builds a new delegate on each call instead of reusing one.
     */
    override fun getViewDelegate(): IView.IViewDelegate {
        return createViewDelegate()
    }

    override fun createViewDelegate(): CalendarsManageContract.ICalendarManageView.ViewDelegate {
        // The model and view are cast to the contract interfaces. The casts throw
        // ClassCastException if the presenter was given objects that do not implement them.
        val model = getModel() as CalendarsManageContract.ICalendarManagerModel
        val view = getView() as CalendarsManageContract.ICalendarManageView
        return CalendarsManagePresenter.PresenterViewDelegate(model,view)
    }

    /**
     * Holds the model and view it was built with, so its callbacks never go back through the
     * presenter.
     */
    internal class PresenterViewDelegate(private val model: CalendarsManageContract.ICalendarManagerModel, private val view: CalendarsManageContract.ICalendarManageView):CalendarsManageContract.ICalendarManageView.ViewDelegate{

        override  fun loadCalendars() {
            model.loadCalendars(object: IGetDataCallback<List<DataListItem>> {
                override fun  onSuccess(dataList: List<DataListItem>) {
                    getView().showSingleCalendars(dataList)
                }

                override fun onError(result: ErrorResult?) {
                    // On error the view gets an empty list in place of the earlier rows, and the
                    // ErrorResult is dropped.
                    getView().showSingleCalendars(ArrayList<DataListItem>())
                }
            })
        }

        override  fun loadNonPrimaryCalendars() {
            model.loadNonPrimaryCalendars(object: IGetDataCallback<List<DataListItem>> {
                override fun  onSuccess(dataList: List<DataListItem>) {
                    getView().showBatchCalendars(dataList)
                }

                override fun  onError(result: ErrorResult?){
                    getView().showBatchCalendars(ArrayList<DataListItem>())
                }
            })
        }

        override fun unsubscribeCalendar(serverId:String) {
            model.unsubscribeCalendar(serverId,object: IGetDataCallback<Boolean> {
                // onSuccess takes a non-null Boolean. The model only ever passes true here, and
                // failures arrive through onError.
                override  fun  onSuccess(b: Boolean){
                    getView().onUnsubscribeResult(true)
                }

                override fun onError(result: ErrorResult?) {
                    getView().onUnsubscribeResult(false)
                }
            })
        }

        override fun batchUnsubscribeCalendars(serverIds:List<String>) {
            model.batchUnsubscribeCalendars(serverIds,object: IGetDataCallback<Boolean> {
                override  fun  onSuccess(b: Boolean){
                    getView().onBatchUnsubscribeResult(true)
                }

                override fun  onError(result: ErrorResult?) {
                    getView().onBatchUnsubscribeResult(false)
                }
            })
        }

        /**
         * Returns the view captured at construction, which every callback above uses.
         */
        fun getView(): CalendarsManageContract.ICalendarManageView {
            return view
        }
    }
}
