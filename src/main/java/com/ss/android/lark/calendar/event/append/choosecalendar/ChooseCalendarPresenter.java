/*
 * Wires the chooser view to the caller's EventCalendarDelegate. On create it pushes the stored
 * EventCalendarViewData to the view. Its ViewDelegate forwards the view's save and back events to
 * the caller. Back presses from the fragment also go through the view, which decides what to
 * report.
 */
package com.ss.android.lark.calendar.event.append.choosecalendar;

import android.support.annotation.NonNull;

import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.io.Serializable;

public class ChooseCalendarPresenter extends BasePresenter {
    private EventCalendarDelegate delegate;
    private EventCalendarViewData viewData;

    /**
     * Extends Serializable, so every implementation is itself a Serializable type.
     */
    public interface EventCalendarDelegate extends Serializable {
        void onBackPressed();

        void onSavePressed(@NonNull EventCalendarViewData eventCalendarViewData);
    }

    public ChooseCalendarPresenter(ChooseCalendarModel chooseCalendarModel,
                                   ChooseCalendarView chooseCalendarView, EventCalendarDelegate delegate,
                                   EventCalendarViewData data) {
        super(chooseCalendarModel, chooseCalendarView);
        this.delegate = delegate;
        viewData = data;
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        // Routes through createViewDelegate, so a subclass can override that one method to supply
        // a different delegate.
        return createViewDelegate();
    }

    protected IChooseCalendarContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    @Override
    public void create() {
        super.create();
        ((IChooseCalendarContract.IView) getView()).showCalendarData(viewData);
    }

    public boolean handleBackPressed() {
        // Hands the decision to the view and returns its result unchanged.
        return ((IChooseCalendarContract.IView) getView()).handleBack();
    }

    /**
     * Passes the view's callbacks on to the delegate methods of the same name.
     */
    public class ViewDelegate implements IChooseCalendarContract.IView.Delegate {
        @Override
        public void onSavePressed(EventCalendarViewData eventCalendarViewData) {
            delegate.onSavePressed(eventCalendarViewData);
        }

        @Override
        public void onBackPressed() {
            delegate.onBackPressed();
        }
    }
}
