/*
 * Connects ReminderView to an outside EventReminderDelegate. Save and back events from the view
 * reach the inner ViewDelegate, which forwards them to the delegate given in the constructor.
 * Calls going the other way, showData and handleBackPressed, cast the base view to the reminder
 * contract view and call it directly.
 */
package com.ss.android.lark.calendar.event.append.reminder;

import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.io.Serializable;

public class ReminderPresenter extends BasePresenter {

    /**
     * Receives the result of the screen: the edited view data on save, or a plain back notice.
     */
    public interface EventReminderDelegate extends Serializable {

        void onSaveBtnPressed(EventReminderViewData eventMeeting);

        void onBackPressed();
    }

    private EventReminderDelegate delegate;

    public ReminderPresenter(IReminderConstract.IModel model, IReminderConstract.IView view, EventReminderDelegate delegate) {
        super(model, view);
        this.delegate = delegate;
    }

    /**
     * The base presenter gets the object the view reports its events to from here. Subclasses can
     * override createViewDelegate to swap it.
     */
    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    protected IReminderConstract.IView.Delegate createViewDelegate(){
        return new ViewDelegate();
    }

    /**
     * A non-static inner class, so it reads the enclosing presenter's delegate field at the moment
     * each event fires.
     */
    public class ViewDelegate implements IReminderConstract.IView.Delegate {

        @Override
        public void onSaveClicked(EventReminderViewData eventReminder) {
            delegate.onSaveBtnPressed(eventReminder);
        }

        @Override
        public void onBackClicked() {
            delegate.onBackPressed();
        }
    }

    public void showData(EventReminderViewData viewData) {
        ((IReminderConstract.IView)getView()).bindData(viewData);
    }

    public boolean handleBackPressed() {
        // Passes on the view's boolean, which tells the caller whether the back press was
        // consumed.
        return ((IReminderConstract.IView)getView()).handleBack();
    }
}
