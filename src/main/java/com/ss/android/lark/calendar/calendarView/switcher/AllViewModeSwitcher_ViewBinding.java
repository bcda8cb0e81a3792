/*
 * Connects AllViewModeSwitcher's list-day, month and whole-page views to its fields and click
 * methods, on top of the base binding. The constructor finds each required view in the inflated
 * layout and assigns the two image fields. It keeps a reference to each clickable view and
 * installs a debouncing listener that forwards the click to the matching handler. unbind reverses
 * this: it lets the base clear its bindings first, then nulls this class's fields and detaches
 * every listener it added.
 */
package com.ss.android.lark.calendar.calendarView.switcher;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class AllViewModeSwitcher_ViewBinding<T extends AllViewModeSwitcher> extends ViewModeSwitcherBase_ViewBinding<T> {

    private View listDayView;
    private View monthView;
    private View oneDayView;
    private View threeDayView;
    private View wholePageView;

    @UiThread
    public AllViewModeSwitcher_ViewBinding(final T target, View source) {
        // The base binding fills the one-day, three-day, close and whole-page fields and stores
        // the target that unbind reads.
        super(target, source);

        // findRequiredView fails with this description if the id is missing from the layout, so
        // the layout must contain every bound id.
        View view = Utils.findRequiredView(source, R.id.iv_snap_list_day, "field 'mSnapListDayView' and method 'onClickListDay'");
        target.mSnapListDayView = Utils.castView(view, R.id.iv_snap_list_day, "field 'mSnapListDayView'", ImageView.class);
        listDayView = view;
        // The debouncing listener ignores rapid repeated taps, so one tap triggers only one mode
        // switch and dismiss.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickListDay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_snap_month, "field 'mSnapMonthView' and method 'onClickMonth'");
        target.mSnapMonthView = Utils.castView(view, R.id.iv_snap_month, "field 'mSnapMonthView'", ImageView.class);
        monthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMonth();
            }
        });
        // The one-day and three-day fields were already set by the base binding; here only their
        // click handlers are wired.
        view = Utils.findRequiredView(source, R.id.iv_snap_one_day, "method 'onClickDay'");
        oneDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDay();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_snap_three_day, "method 'onClickThreeDay'");
        threeDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickThreeDay();
            }
        });
        // mWholePage is assigned by the base binding; only the click that closes the popup is
        // added here.
        view = Utils.findRequiredView(source, R.id.switcher_whole_page, "method 'onClickWholePage'");
        wholePageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickWholePage();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind, because the base sets this.target to null. The
        // base also throws on a second unbind before anything here is touched.
        AllViewModeSwitcher target = (AllViewModeSwitcher) this.target;

        super.unbind();

        target.mSnapListDayView = null;
        target.mSnapMonthView = null;

        // Removing each listener drops the anonymous listener's reference to the target.
        listDayView.setOnClickListener(null);
        listDayView = null;
        monthView.setOnClickListener(null);
        monthView = null;
        oneDayView.setOnClickListener(null);
        oneDayView = null;
        threeDayView.setOnClickListener(null);
        threeDayView = null;
        wholePageView.setOnClickListener(null);
        wholePageView = null;
    }
}
