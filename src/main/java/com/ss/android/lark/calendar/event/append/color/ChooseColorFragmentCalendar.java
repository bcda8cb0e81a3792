/*
 * Builds the colour grid from a fixed table each time it is shown, ticking the entry whose
 * resolved colour equals the data's display colour. Taps and cancels go to a delegate given in the
 * constructor. The view data is the one object the delegate gets back: a tap writes the colour
 * into it before handing it over. updateData may come before or after the view exists, and the
 * grid is drawn from whatever data is current when onCreateView or updateData runs.
 */
package com.ss.android.lark.calendar.event.append.color;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.event.append.choosecalendar.EventCalendarViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.widget.ChooseEventColorItemView;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * The event editor's colour page: the event colours in two rows of six, the one the event shows
 * ticked. A tap sets the event's colour and hands the data back; back (the title bar or the device)
 * cancels.
 */
public class ChooseColorFragmentCalendar extends CalendarBaseEventFragment {

    public interface Delegate {
        void onCancel();

        void onColorSelected(EventCalendarViewData data);
    }

    /**
     * Each inner array becomes one horizontal row, so two arrays of six make a grid of two rows of
     * six.
     */
    private static final int[][] COLOR_RES = {
            {R.color.red_fe524d, R.color.red_d50000, R.color.yellow_f6bf26,
                    R.color.orange_ff7d12, R.color.purple_8e24aa, R.color.purple_7986cb},
            {R.color.blue_4698ff, R.color.blue_0587ef, R.color.blue_3f51b6,
                    R.color.green_2bd143, R.color.green_22ac36, R.color.green_616161},
    };

    @BindView(R.id.choose_color_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.ll_root_container)
    ViewGroup mContentContainer;

    private Delegate mDelegate;
    private EventCalendarViewData mViewData;

    public ChooseColorFragmentCalendar() {
    }

    /**
     * The delegate is set only here. When the system recreates the fragment through the empty
     * constructor, the data comes back from saved state but the delegate is null, so taps do
     * nothing and back is only consumed.
     */
    @SuppressLint("ValidFragment")
    public ChooseColorFragmentCalendar(Delegate delegate, EventCalendarViewData data) {
        mDelegate = delegate;
        mViewData = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_event_choose_color, container, false);
        if (savedInstanceState != null) {
            // This uses the same key as onSaveInstanceState, and the restored data replaces what
            // the constructor gave.
            mViewData = (EventCalendarViewData) savedInstanceState.getSerializable("event_calendar");
        }
        ButterKnife.bind(this, mRootView);
        mTitleBar.setTitle(R.string.Calendar_Setting_CalendarColor);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        showColors();
        return mRootView;
    }

    /** The page is shown again for the editor's current data. */
    public void updateData(EventCalendarViewData data) {
        mViewData = data;
        // The container is null until onCreateView binds it; in that case the new data is drawn
        // when the view is created.
        if (mContentContainer != null) {
            showColors();
        }
    }

    private void showColors() {
        // Clearing first means a redraw never stacks a second grid under the first.
        mContentContainer.removeAllViews();
        // With no view data the compared value is -1.
        int selected = mViewData == null ? -1 : mViewData.getDisplayEventColor();
        for (int[] row : COLOR_RES) {
            LinearLayout rowView = new LinearLayout(getContext());
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int colorRes : row) {
                final int color = getResources().getColor(colorRes);
                ChooseEventColorItemView item = new ChooseEventColorItemView(getContext())
                        .setColor(color)
                        .setTickVisible(color == selected);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewData == null || mDelegate == null) {
                            return;
                        }
                        mViewData.setEventColor(color);
                        mDelegate.onColorSelected(mViewData);
                    }
                });
                // A width of 0 with weight 1 splits each row's width equally among its six items.
                rowView.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            mContentContainer.addView(rowView);
        }
    }

    private void cancel() {
        if (mDelegate != null) {
            mDelegate.onCancel();
        }
    }

    @Override
    public boolean onBackPressed() {
        cancel();
        // Returning true marks back as handled, after the delegate has heard onCancel.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("event_calendar", mViewData);
    }
}
