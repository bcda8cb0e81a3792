/*
 * Declares the chooser's MVP contract: a model whose Delegate is empty, and a view that displays
 * EventCalendarViewData, handles back, and reports back and save events to its Delegate.
 */
package com.ss.android.lark.calendar.event.append.choosecalendar;

public class IChooseCalendarContract {

    public interface IModel extends com.ss.android.mvp.IModel {

        interface Delegate {
        }
    }

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showCalendarData(EventCalendarViewData viewData);

        /**
         * Returns whether the back press was consumed.
         */
        boolean handleBack();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onBackPressed();

            void onSavePressed(EventCalendarViewData eventCalendarViewData);
        }
    }
}
