package com.ss.android.lark.calendar.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ss.android.lark.calendar.impl.R;

import butterknife.ButterKnife;

/**
 * The calendars drawer of the calendar tab: the same list as the drawer screen (the user's
 * calendars, the device's, subscribing and settings), in the main screen's side drawer. When it has
 * opened one of its pages it asks to be closed.
 */
public class CalendarSubscription extends FrameLayout {

    /** The drawer asks its host to close it. */
    public interface DrawerListener {
        void onRequestClose();
    }

    private DrawerListener drawerListener;
    private CalendarSubscriptionPresenter presenter;

    private final CalendarSubscriptionContract.ViewDependency dependency = new CalendarSubscriptionContract.ViewDependency() {
        @Override
        public void onDependencyReady() {
            if (drawerListener != null) {
                drawerListener.onRequestClose();
            }
        }

        @Override
        public void onDependencyChanged(Object event) {
            // the view asks for its views when it attaches
            if (event instanceof CalendarSubscriptionView) {
                ButterKnife.bind(event, CalendarSubscription.this);
            }
        }
    };

    public CalendarSubscription(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.calendar_activity_subscription, this, true);
    }

    /** Loads the calendars and shows them. */
    public void init() {
        if (presenter == null) {
            presenter = new CalendarSubscriptionPresenter(new CalendarSubscriptionModel(),
                    new CalendarSubscriptionView(dependency));
            presenter.create();
        }
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    /** The drawer was closed: its lists are loaded again for the next time it opens. */
    public void onDrawerClose() {
        if (presenter != null) {
            presenter.refreshCalendars();
        }
    }

    public void release() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }
}
