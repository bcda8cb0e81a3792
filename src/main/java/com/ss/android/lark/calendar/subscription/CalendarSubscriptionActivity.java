package com.ss.android.lark.calendar.subscription;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.impl.R;

/**
 * The calendars drawer (route "/calendar/drawer", opened from the calendar tab): the user's
 * calendars, shown or hidden with a tap, the device's calendars, and the ways to subscribe to
 * calendars and to the settings. The drawer closes once it has opened one of those.
 */
@Route("/calendar/drawer")
public class CalendarSubscriptionActivity extends BaseFragmentActivity {
    private CalendarSubscriptionPresenter presenter;

    private final CalendarSubscriptionContract.ViewDependency dependency =
            new CalendarSubscriptionContract.ViewDependency() {
                @Override
                public void onDependencyReady() {
                    finish();
                }

                @Override
                public void onDependencyChanged(Object event) {
                    // the view asks for its views when it attaches
                    if (event instanceof CalendarSubscriptionView) {
                        ButterKnife.bind(event, CalendarSubscriptionActivity.this);
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity_subscription);
        presenter = new CalendarSubscriptionPresenter(new CalendarSubscriptionModel(),
                new CalendarSubscriptionView(dependency));
        presenter.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
