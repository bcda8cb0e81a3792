/*
 * Describes the calendar tab of the main screen to the tab host. It lazily creates the tab's
 * header view and the CalendarDaysFragment that holds the tab's content, and it reacts to tab
 * switches. The page-switch listener compares the tab names it receives with the fixed name
 * returned by getName. From that it tells the fragment when the tab is entered, left or tapped
 * again, and tells the tab view when the tab is entered or left. The remaining callbacks are empty
 * or return fixed values.
 */
package com.ss.android.lark.calendar.calendarView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;

public class CalendarTabPageSpec implements TabPageSpec {

    /**
     * Created on first need by preloadPage, getPageContent or a switch to this tab, then reused.
     */
    CalendarDaysFragment daysFragment;
    private Activity activity;
    private CalendarTabView tabView;
    private IMenuController menuController;
    private int loadStrategy;

    public CalendarTabPageSpec(Context context, IMenuController contentManager) {
        this.activity = (Activity) context;
        this.menuController = contentManager;
        this.loadStrategy = 10;
    }

    protected CalendarTabView createTabView() {
        return new CalendarTabView(activity);
    }

    @Override
    public <T extends View> T getTabContent() {
        // Because of the unchecked cast, the caller's expected type must be a supertype of
        // CalendarTabView, or the assignment fails at the call site.
        if (tabView == null) {
            tabView = createTabView();
        }
        return (T) tabView;
    }


    @Override
    public int getPageLoadStrategy() {
        return loadStrategy;
    }

    @Override
    public int getDrawerMenuLockMode() {
        return DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    @Override
    public OnPageSwitchListener getPageSwitchListener() {
        return pageSwitchListener;
    }

    private OnPageSwitchListener pageSwitchListener = new OnPageSwitchListener() {
        @Override
        public void onPageSwitched(String from, String to) {
            // Both names are matched against the same literal that getName returns, so renaming
            // one without the other breaks switch detection.
            boolean isSwitchedFrom = TextUtils.equals("CalendarTabPageSpec", from);
            boolean isSwitchedTo = TextUtils.equals("CalendarTabPageSpec", to);
            // Switching to this tab makes sure the fragment exists before it is notified below.
            if (isSwitchedTo) {
                CalendarTabPageSpec.this.getPageContent();
            }
            if (daysFragment != null) {
                // Different names mean a real tab change, which is reported with whether this tab
                // is now shown. Equal names that match this tab mean the already active tab was
                // tapped again.
                if (!TextUtils.equals(from, to)) {
                    daysFragment.onSwitchMainTab(isSwitchedTo);
                } else if (isSwitchedTo) {
                    daysFragment.onClickCurrentTab(true);
                }
            }
            if (tabView == null) {
                return;
            }
            // Enter and leave are sent only when a switch crosses this tab, so moves between two
            // other tabs leave the tab view alone.
            if (isSwitchedFrom && !isSwitchedTo) {
                tabView.onLeaveTab();
            }
            if (!isSwitchedFrom && isSwitchedTo) {
                tabView.onEnterTab();
            }
        }
    };

    @Override
    public void preloadPage() {
        Log.i("CalendarTabPageSpec", LogMessageUtil.formatLogMessage("preloadCalendarPage"));
        if (daysFragment == null) {
            daysFragment = new CalendarDaysFragment(activity, menuController);
        }
        // Runs even when the fragment already existed, so each preload asks it again to create its
        // view asynchronously.
        daysFragment.asyncCreateView();
    }

    @Override
    public Fragment getPageContent() {
        if (daysFragment == null) {
            daysFragment = new CalendarDaysFragment(activity, menuController);
        }
        return daysFragment;
    }

    @Override
    public void reload() {

    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void execCommand(Bundle bundle) {
    }

    @Override
    public String getName() {
        return "CalendarTabPageSpec";
    }


    @Override
    public OnTabDoubleClickedListener getTabDoubleClickedListener() {
        return null;
    }
}
