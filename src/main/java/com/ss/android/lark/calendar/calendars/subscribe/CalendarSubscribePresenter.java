/*
 * Connects CalendarSubscribeView to CalendarSubscribeModel. The view delegate turns search input,
 * subscribe and unsubscribe taps and the back button into model calls, and each answer is handed
 * back to the view if it is still attached. A search runs on creation and on every query change,
 * and only the answer to the latest query is shown. Subscription results, success or failure, go
 * to the view's onSubscriptionChanged together with the tapped calendar and whether it was a
 * subscribe.
 */
package com.ss.android.lark.calendar.calendars.subscribe;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

/**
 * The subscribe screen: shows the calendars found for what is typed (all at first) and subscribes
 * or unsubscribes the one tapped.
 */
public class CalendarSubscribePresenter extends BasePresenter<CalendarSubscribeModel, CalendarSubscribeView> {
    private static final String TAG = "CalendarSubscribePresenter";

    /** What the screen's activity does for it: the fragments it shows over its pages. */
    public interface ActivityDependency {
        void addFragment(Fragment fragment, int containerId);

        void showFragment(Fragment fragment);

        void hideFragment(Fragment fragment);
    }

    private final Activity activity;
    private final ActivityDependency activityDependency;
    /** The query of the search last asked; an answer to an older one is dropped. */
    private String currentQuery = "";

    public CalendarSubscribePresenter(CalendarSubscribeModel model, CalendarSubscribeView view,
                                      Activity activity, ActivityDependency activityDependency) {
        super(model, view);
        this.activity = activity;
        this.activityDependency = activityDependency;
    }

    @Override
    public void create() {
        super.create();
        // The first search runs on creation with the empty query, which matches currentQuery's
        // starting value, so its answer passes the check in search.
        search("");
    }

    /**
     * Back only clears the search field; leaving the screen is handled by onBackClicked.
     */
    public void handleBackPressed() {
        if (getView() != null) {
            getView().clearSearch();
        }
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return new CalendarSubscribeView.ViewDelegate() {
            @Override
            public void onSearch(String query) {
                search(query);
            }

            @Override
            public void onSubscribeClicked(final Calendar calendar) {
                // The view gets the tapped calendar, not the one returned. The second argument
                // marks this as a subscribe, and the third says whether it worked.
                getModel().subscribeCalendar(calendar.getServerId(), new IGetDataCallback<Calendar>() {
                    @Override
                    public void onSuccess(Calendar subscribed) {
                        // The answer can arrive after the view is gone, so every view call first
                        // checks getView.
                        if (getView() != null) {
                            getView().onSubscriptionChanged(calendar, true, true);
                        }
                    }

                    @Override
                    public void onError(ErrorResult err) {
                        Log.e(TAG, LogMessageUtil.formatError("", "subscribeCalendar", err));
                        if (getView() != null) {
                            getView().onSubscriptionChanged(calendar, true, false);
                        }
                    }
                });
            }

            @Override
            public void onUnsubscribeClicked(final Calendar calendar) {
                // Follows the same pattern as subscribe, with false as the second argument to mark
                // an unsubscribe.
                getModel().unsubscribeCalendar(calendar.getServerId(), new IGetDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean done) {
                        if (getView() != null) {
                            getView().onSubscriptionChanged(calendar, false, true);
                        }
                    }

                    @Override
                    public void onError(ErrorResult err) {
                        Log.e(TAG, LogMessageUtil.formatError("", "unsubscribeCalendar", err));
                        if (getView() != null) {
                            getView().onSubscriptionChanged(calendar, false, false);
                        }
                    }
                });
            }

            @Override
            public void onBackClicked() {
                activity.finish();
            }
        };
    }

    private void search(final String query) {
        // Set before the request goes out, so any answer still pending for an older query fails
        // the check below.
        currentQuery = query;
        getModel().searchCalendars(query, new IGetDataCallback<List<Calendar>>() {
            @Override
            public void onSuccess(List<Calendar> calendars) {
                // Example: typing "a" then "ab" sends two searches; if the answer for "a" comes
                // last, "a" no longer equals currentQuery "ab" and the result is dropped.
                if (getView() != null && query.equals(currentQuery)) {
                    getView().showCalendars(calendars);
                }
            }

            @Override
            public void onError(ErrorResult err) {
                // A failed search is only logged; the list keeps what it last showed.
                Log.e(TAG, LogMessageUtil.formatError("", "searchCalendars", err));
            }
        });
    }
}
