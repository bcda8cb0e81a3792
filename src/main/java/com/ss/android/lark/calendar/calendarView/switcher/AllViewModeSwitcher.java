/*
 * Shows a full-screen popup where the user picks one of four calendar view modes. The constructor
 * inflates the layout, binds the views, reads the stored mode and marks it selected, then creates
 * the popup. Each button handler maps its button to a mode index (0 three-day, 1 day, 2 list, 3
 * month). It passes that index to updateViewMode, which records selectedMode, shows the matching
 * marker, dims the button, tracks and persists the mode, and then calls dismiss. The base class's
 * dismiss notifies the listener when the mode changed.
 */
package com.ss.android.lark.calendar.calendarView.switcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.R2;
import com.ss.android.lark.calendar.manager.CalendarViewModeStorage;
import com.ss.android.lark.calendar.service.RedDotUiItem;
import com.ss.android.lark.calendar.utils.CalendarRedDotManager;
import com.ss.android.lark.calendar.utils.ImageViewUtil;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.util.UIUtils;

public class AllViewModeSwitcher extends ViewModeSwitcherBase {

    private final String logTag = AllViewModeSwitcher.class.getSimpleName();

    @BindView(R2.id.iv_snap_list_day) ImageView mSnapListDayView;
    @BindView(R2.id.iv_snap_month) ImageView mSnapMonthView;

    /**
     * Index i in both this array and snapViewIds is the mode number, so both must keep the same
     * order as the handlers' indices and getModeName.
     */
    private int[] chosenViewIds =
            new int[]{R.id.chosen_three_day, R.id.chosen_day, R.id.chosen_list_day, R.id.chosen_month};

    private int[] snapViewIds =
            new int[]{R.id.iv_snap_three_day, R.id.iv_snap_one_day, R.id.iv_snap_list_day, R.id.iv_snap_month};

    public AllViewModeSwitcher(Context context) {
        super(context);
        // Inflated without a parent because the popup, not a layout parent, supplies the size.
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_calendar_view_switcher, null);
        ButterKnife.bind(this, contentView);

        // Kept unchanged so that dismiss can tell whether the user picked a different mode.
        originalMode = CalendarViewModeStorage.getViewMode();
        updateViewMode(originalMode);

        // The final true makes the popup focusable, so it receives touches and the back key.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        final float alpha = 0.4f;
        ImageViewUtil.setPressedAlpha(mSnapOneDayView, alpha);
        ImageViewUtil.setPressedAlpha(mSnapThreeDayView, alpha);
        ImageViewUtil.setPressedAlpha(mSnapListDayView, alpha);
        ImageViewUtil.setPressedAlpha(mSnapMonthView, alpha);
        ImageViewUtil.setPressedAlpha(mClose, alpha);

        // 月日程视图显示红点
        CalendarRedDotManager.getInstance().bindRedDot(mSnapMonthView, RedDotUiItem.ItemName.UI_ITEM_MONTH_VIEW);
    }

    private void updateViewMode(int mode) {
        selectedMode = mode;

        // Exactly one index matches a mode from 0 to 3, so, for example, mode 2 shows only the
        // list marker and hides the other three; any other mode hides every marker and saves
        // nothing.
        for (int i = 0; i < chosenViewIds.length; i++) {
            if (mode == i) {
                UIUtils.show(contentView.findViewById(chosenViewIds[i]));
                View snappedButton = contentView.findViewById(snapViewIds[i]);
                // The snap id may name the ImageView itself or a container whose first child is
                // the image. The alpha of 102 out of 255 dims it to about 40 percent.
                ImageView imageView = snappedButton instanceof ImageView ? (ImageView) snappedButton : (ImageView) ((ViewGroup) snappedButton).getChildAt(0);
                imageView.setImageAlpha(102);
                CalendarHitPoint.trackViewSwitch(getModeName(mode));
                // The mode is saved as soon as it is selected, before the popup is dismissed, and
                // this also happens for the initial mode in the constructor.
                CalendarViewModeStorage.saveViewMode(mode);
            } else {
                UIUtils.hide(contentView.findViewById(chosenViewIds[i]));
            }
        }
    }

    @OnClick(R2.id.iv_snap_one_day)
    void onClickDay() {
        Log.i(logTag, LogMessageUtil.format("switchOne"));
        updateViewMode(1);
        dismiss();
    }

    @OnClick(R2.id.iv_snap_three_day)
    void onClickThreeDay() {
        Log.i(logTag, LogMessageUtil.format("switchThree"));
        updateViewMode(0);
        dismiss();
    }

    @OnClick(R2.id.iv_snap_list_day)
    void onClickListDay() {
        Log.i(logTag, LogMessageUtil.format("switchList"));
        updateViewMode(2);
        dismiss();
    }

    @OnClick(R2.id.iv_snap_month)
    void onClickMonth() {
        Log.i(logTag, LogMessageUtil.format("switchMonth"));
        updateViewMode(3);
        dismiss();
        // The month red dot bound in the constructor is cleared only when the month mode is
        // picked.
        CalendarRedDotManager.getInstance().clearRedDot(mSnapMonthView, 4);
    }

    @OnClick(R2.id.switcher_whole_page)
    void onClickWholePage() {
        // Closes the popup directly instead of through dismiss, so the dismiss listener is not
        // called for a background tap.
        Log.i(logTag, LogMessageUtil.format("noSwitch"));
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
