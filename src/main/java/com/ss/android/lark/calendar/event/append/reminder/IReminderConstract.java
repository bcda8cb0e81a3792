package com.ss.android.lark.calendar.event.append.reminder;

/**
 * The reminder screen's view, its delegate (the presenter's side the view calls) and model.
 */
public class IReminderConstract {

    public interface IModel extends com.ss.android.mvp.IModel {
        @Override
        void loadModel();

        @Override
        void release();
    }

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        /** Builds the view's widgets; the presenter's create runs it. */
        void initViews();

        /** Lets go of what the view holds; the presenter's destroy runs it. */
        void release();

        @Override
        default void create() {
            initViews();
        }

        @Override
        default void destroy() {
            release();
        }

        /** Shows the options with the chosen ones checked. */
        void bindData(EventReminderViewData viewData);

        /** Hands the back press to the delegate; true when it was handled. */
        boolean handleBack();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onSaveClicked(EventReminderViewData eventReminder);

            void onBackClicked();
        }
    }
}
