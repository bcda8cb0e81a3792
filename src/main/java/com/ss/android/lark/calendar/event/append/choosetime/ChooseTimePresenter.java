/*
 * Presenter that connects ChooseTimeView to the caller's EventTimeDelegate. On create it binds the
 * initial EventTimeViewData into the view. The fragment's commands (save, show or hide the picker,
 * refresh, back) are cast to IChooseTimeContract.IView and forwarded. ViewDelegate carries the
 * view's save and back requests on to the delegate.
 */
package com.ss.android.lark.calendar.event.append.choosetime;

import android.support.annotation.NonNull;

import com.ss.android.lark.calendar.event.append.choosecalendar.IChooseCalendarContract;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.io.Serializable;

public class ChooseTimePresenter extends BasePresenter {

    private EventTimeDelegate delegate;
    private EventTimeViewData viewData;

    /**
     * Extends Serializable, so every implementation must be serializable as well.
     */
    public interface EventTimeDelegate extends Serializable {
        void onBackPressed();

        void onSaveBtnPressed(@NonNull EventTimeViewData eventTimeViewData);
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    public ChooseTimePresenter(IChooseTimeContract.IView view, IChooseTimeContract.IModel model,
                               EventTimeDelegate delegate, EventTimeViewData viewData) {
        super(model, view);
        this.delegate = delegate;
        this.viewData = viewData;
    }

    protected IChooseTimeContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    /**
     * Passes view events unchanged to the caller's delegate, which must be non-null when the view
     * fires them.
     */
    public class ViewDelegate implements IChooseTimeContract.IView.Delegate {

        @Override
        public void onSaveRequested(EventTimeViewData eventTimeViewData) {
            delegate.onSaveBtnPressed(eventTimeViewData);
        }

        @Override
        public void onBackRequested() {
            delegate.onBackPressed();
        }
    }

    public class ModelDelegate implements IChooseCalendarContract.IModel.Delegate {

    }

    /**
     * Returns the view's answer, which ChooseTimeView always gives as true.
     */
    public boolean handleBackPressed() {
        return ((IChooseTimeContract.IView) getView()).interceptBackPress();
    }

    @Override
    public void create() {
        // The view is bound only after the base create has run; bindData uses the wheels that
        // ChooseTimeView.create sets up.
        super.create();
        ((IChooseTimeContract.IView) getView()).bindData(viewData);
    }

    void checkAndSave() {
        ((IChooseTimeContract.IView) getView()).validateAndSave();
    }

    void dismissTimeWheels() {
        ((IChooseTimeContract.IView) getView()).hidePickerPanel();
    }

    void showTimeWheels() {
        ((IChooseTimeContract.IView) getView()).showPickerPanel();
    }

    void refreshViewData(EventTimeViewData timeViewData){
        ((IChooseTimeContract.IView) getView()).updateViewData(timeViewData);
    }
}
