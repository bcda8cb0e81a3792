/*
 * Defines the MVP contract for the attendee-editing page. The view shows a title and the attendee
 * data and reports attendee taps and deletions through its Delegate. The model reports whether
 * editing is allowed, gives the current user ID, stores and replaces the EventAttendeeViewData,
 * and looks up a chatter by ID, returning the result through a callback.
 */
package com.ss.android.lark.calendar.event.append.editattendee;

import com.ss.android.lark.calendar.event.detail.CalendarEventDetailPresenter;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.chat.entity.chatter.Chatter;

public class IEditAttendeeContract {
    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        /**
         * 展示标题
         *
         * @param resId title的id
         */
        void showTitle(int resId);

        /**
         * 展示参与人
         *
         * @param currentViewData 最新的参与人信息
         */
        void showAttendees(boolean isNeedUpdate, String calendarId, EventAttendeeViewData currentViewData);

        /**
         * 页面是否存在
         */
        boolean isActive();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * 参与者点击事件
             */
            void onAttendeeClicked(CalendarEventAttendee attendee);

            /**
             * 参与者删除事件
             */
            void onAttendeeDeleted(CalendarEventAttendee attendee);
        }
    }

    public interface IModel extends com.ss.android.mvp.IModel {

        /**
         * 是否可以编辑
         */
        boolean isEditable();

        /**
         * 获取当前用户ID
         */
        String getCurrentUserId();

        /**
         * 获取viewdata
         */
        EventAttendeeViewData getViewData();

        /**
         * 更新viewdata
         *
         * @param viewData 最新的viewdata
         */
        void updateViewData(EventAttendeeViewData viewData);

        /**
         * 获取用户信息
         *
         * @param chatterId 用户Id
         * @param callback  查询的callback
         */
        void fetchChatter(String chatterId, CalendarEventDetailPresenter.IFetchDataCallback<Chatter> callback);

        /**
         * Declares no callbacks; the model reports results only through the callbacks it is given.
         */
        interface Delegate {

        }
    }
}
