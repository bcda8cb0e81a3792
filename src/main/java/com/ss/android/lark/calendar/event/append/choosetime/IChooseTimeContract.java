/*
 * Defines the view and model interfaces of the time chooser and the callbacks the view sends back.
 */
package com.ss.android.lark.calendar.event.append.choosetime;

public class IChooseTimeContract {
    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        public interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onSaveRequested(EventTimeViewData evtData);
            void onBackRequested();
        }

        void bindData(EventTimeViewData eventTimeViewData);

        void updateViewData(EventTimeViewData eventTimeViewData);

        /**
         * In ChooseTimeView this either shows an error or reports the data through
         * Delegate.onSaveRequested.
         */
        void validateAndSave();

        void hidePickerPanel();

        void showPickerPanel();

        /**
         * Returns whether the back press was consumed.
         */
        boolean interceptBackPress();

    }

    public interface IModel extends com.ss.android.mvp.IModel {
        public interface Delegate {
        }
    }
}
