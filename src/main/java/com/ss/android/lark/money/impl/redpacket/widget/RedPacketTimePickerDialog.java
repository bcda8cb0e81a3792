/*
 * A full-width dialog anchored at the bottom, with a non-cyclic wheel listing each year from a
 * fixed start year through the current year, each label ending in a localized suffix. onCreate
 * inflates the layout, binds the three views with ButterKnife and builds the wheel; the years list
 * maps wheel indices back to year numbers. Confirm reports the selected year to the listener after
 * 200 ms and then dismisses, while cancel, back and outside touches only dismiss.
 */
package com.ss.android.lark.money.impl.redpacket.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.ui.BaseDialog;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.wheelpicker.ArrayWheelAdapter;
import com.ss.android.lark.widget.wheelpicker.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年份选择器
 *
 */
public class RedPacketTimePickerDialog extends BaseDialog {

    @BindView(R.id.wheel)
    public WheelView mWheelView;
    @BindView(R.id.cancel_tv)
    public TextView mCancelTV;
    @BindView(R.id.confirm_tv)
    public TextView mConfirmTV;

    /**
     * Parallel to the wheel labels: index i in both is the same year; filled only by setupWheel.
     */
    private List<Integer> years = new ArrayList<>();
    private OnYearSelectListener listener;

    /**
     * Text color for the rows off the center line.
     */
    private static final int colorOut = Color.parseColor("#999999");

    public RedPacketTimePickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setupWheel();
    }

    @Override
    public void show() {
        // getWindow() may return null, in which case the window settings are skipped and the
        // dialog still shows.
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.setGravity(Gravity.BOTTOM);
        }
        super.show();
    }

    /**
     * Linear search; a year outside the list leaves the selection unchanged. It has an effect only
     * after onCreate, since before that years is empty.
     */
    public void selectYear(int year) {
        for (int i = 0; i < years.size(); i++) {
            if (years.get(i) == year) {
                mWheelView.setCurrentItem(i);
                return;
            }
        }
    }

    private void setupWheel() {
        int startTime = 2018;
        // Math.max keeps at least one entry if the device clock reports a year before the start
        // year.
        int endTime = Math.max(Calendar.getInstance().get(Calendar.YEAR), startTime);
        List<String> dateStrings = new ArrayList<>();
        for (int i = startTime; i <= endTime; i++) {
            years.add(i);
            dateStrings.add(String.valueOf(i) + UIHelper.getString(R.string.Lark_Legacy_HistoryYearLabel));
        }

        //init wheel
        mWheelView.setCyclic(false);
        mWheelView.setTextSize(20.0f);
        mWheelView.setDividerColor(UIHelper.getColor(R.color.white_c1));
        mWheelView.setTextColorCenter(com.ss.android.lark.utils.UIHelper.getColor(R.color.black_c1));
        mWheelView.setTextColorOut(colorOut);
        mWheelView.setGravity(Gravity.CENTER);
        mWheelView.setItemVisible(7);
        mWheelView.setLineSpacingMultiplier(2.5f);
        // Preselects the last entry, the current year.
        mWheelView.setCurrentItem(years.size()-1);

        ArrayWheelAdapter wheelAdapter = new ArrayWheelAdapter(dateStrings);
        mWheelView.setAdapter(wheelAdapter);

        //bind click
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel index is read when the delayed task runs, 200 ms after the tap, not at
                // the tap itself.
                view.postDelayed(() -> {
                    if (listener != null) {
                        int currentYear = mWheelView.getCurrentItem();
                        listener.onYearSelected(years.get(currentYear));
                    }
                    dismiss();
                }, 200);
            }
        });
    }

    public void setYearSelectListener(OnYearSelectListener listener) {
        this.listener = listener;
    }

    public interface OnYearSelectListener {
        void onYearSelected(int year);
    }

}
