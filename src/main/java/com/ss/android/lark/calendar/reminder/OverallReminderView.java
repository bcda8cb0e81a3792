/*
 * Builds a reminder card entirely in code: a padded white frame holding a column of title and
 * detail text, with a close label pinned to the top end corner. setData fills the texts and keeps
 * the data that both click handlers pass to the listener, so the listener is told which reminder
 * was closed or opened.
 */
package com.ss.android.lark.calendar.reminder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.OverallReminderData;
import com.ss.android.lark.calendar.utils.EventReminderHelper;
import com.ss.android.lark.calendar.utils.ResUtil;

/**
 * The floating card of an event's reminder: its title, time and place, a close button; a tap on
 * the card opens the event.
 */
public class OverallReminderView extends FrameLayout {

    /**
     * Both callbacks receive the data last set, which stays null until setData is called with a
     * reminder.
     */
    public interface OnReminderClickedListener {
        void onCloseClicked(OverallReminderData overallReminderData);

        void onDetailClicked(OverallReminderData overallReminderData);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView closeView;
    private OverallReminderData data;
    private OnReminderClickedListener listener;

    public OverallReminderView(Context context) {
        super(context);
        // 12 dp converted to pixels and rounded; at density 3.0 that is 36 px, used for the card's
        // padding and the close label's gap.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#1F2329"));
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#646A73"));
        texts.addView(titleView);
        texts.addView(contentView);
        addView(texts, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeView = new TextView(context);
        closeView.setText("\u2715");
        // Padding only on the left and bottom keeps the label off the text and enlarges its touch
        // area toward the card.
        closeView.setPadding(padding, 0, 0, padding);
        addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The close label consumes its own taps, so they reach onCloseClicked and never the card's
        // detail handler.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked(data);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and data are read at tap time, so setting either one later still
                // takes effect.
                if (listener != null) {
                    listener.onDetailClicked(data);
                }
            }
        });
    }

    public void setData(OverallReminderData data) {
        this.data = data;
        // A null reminder is stored, but the texts of the previous reminder stay on screen.
        if (data == null) {
            return;
        }
        String title = data.getTitle();
        titleView.setText(TextUtils.isEmpty(title) ? ResUtil.getString(R.string.Calendar_Common_NoTitle) : title);
        // Time text and location text are joined with no separator added here.
        contentView.setText(EventReminderHelper.getTimeText(data) + EventReminderHelper.getLocationText(data));
    }

    public OverallReminderData getData() {
        return data;
    }

    public void setReminderClickListener(OnReminderClickedListener listener) {
        this.listener = listener;
    }
}
