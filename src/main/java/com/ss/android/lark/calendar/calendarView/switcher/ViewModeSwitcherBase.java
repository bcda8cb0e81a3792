/*
 * Holds the state and behaviour shared by view-mode popups: the selected and original mode, the
 * bound day and close buttons, and the popup. Subclasses must create contentView and popupWindow,
 * because this constructor does nothing. show places the popup at the parent's top-left, and
 * dismiss closes it and reports the new mode only when it differs from the original. Static
 * helpers turn a mode index into a tracking name and into a view code.
 */
package com.ss.android.lark.calendar.calendarView.switcher;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ss.android.lark.calendar.impl.R2;
import com.ss.android.lark.calendar.manager.CalendarViewModeStorage;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;

public class ViewModeSwitcherBase {

    protected int selectedMode;
    protected int originalMode;

    @BindView(R2.id.iv_snap_one_day) ImageView mSnapOneDayView;
    @BindView(R2.id.iv_snap_three_day) ImageView mSnapThreeDayView;
    @BindView(R2.id.iv_close_icon) ImageView mClose;
    @BindView(R2.id.switcher_whole_page) RelativeLayout mWholePage;

    protected View contentView;

    protected PopupWindow popupWindow;

    /**
     * Reads the stored mode, logs a view-enter event and returns its code; for example, a stored
     * mode 2 logs "list_view" and returns 31.
     */
    public static int getCurrentViewCode() {
        int viewMode = CalendarViewModeStorage.getViewMode();
        CalendarHitPoint.trackViewEnter(getModeName(viewMode));
        return convertModeToCode(viewMode);
    }

    public ViewModeSwitcherBase(Context context) {

    }

    /**
     * Does nothing until a subclass has created popupWindow.
     */
    public void show(View parent) {
        if (popupWindow != null) {
            // With clipping off, the match-parent popup may extend past the window bounds and
            // cover the whole screen.
            popupWindow.setClippingEnabled(false);
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private OnDismissListener dismissListener;

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @OnClick(R2.id.iv_close_icon)
    void onClose() {
        dismiss();
    }

    protected void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // The listener is not told when the original mode is picked again. Because
            // originalMode is not updated here, later choices are still compared with the mode
            // read at construction.
            if (dismissListener != null
                    && selectedMode != originalMode) {
                dismissListener.onDismiss(selectedMode);
            }
        }
    }

    /**
     * Maps mode 1 to 1, 2 to 31 and 3 to 4; mode 0 and any unknown mode keep the default code 3.
     */
    public static int convertModeToCode(int mode) {
        int code = 3;
        switch (mode) {
            case 1:
                code = 1;
                break;
            case 2:
                code = 31;
                break;
            case 3:
                code = 4;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Unknown modes fall back to the three-day name, the same as mode 0.
     */
    protected static String getModeName(int mode) {
        switch (mode) {
            case 0:
                return "threeday_view";
            case 1:
                return "day_view";
            case 2:
                return "list_view";
            case 3:
                return "month_view";
        }
        return "threeday_view";
    }

    public interface OnDismissListener {
        public void onDismiss(int selectedMode);
    }

}
