/*
 * Shows the event's reminder time as a row with an icon, a text label and a delete control.
 * Tapping the icon or text asks the OnItemClicked listener to add feature 5. Tapping delete hides
 * the row and reports 5 to the OnHideFeatureListener. setReminderText only replaces the label, and
 * both listeners must be set before the matching tap.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;

/**
 * 添加提醒时间容器
 */
public class EventReminderContainer extends AppendItemLinearLayout {
    @BindView(R.id.iv_reminder_icon)
    ImageView mIvReminderIcon;
    @BindView(R.id.tv_event_alarm_time)
    TextView mTvEventReminderTime;
    @BindView(R.id.iv_delete_reminder)
    ImageView mIvDeleteReminder;
    @BindView(R.id.ll_delete_container)
    ViewGroup mDeleteContainer;

    private AppendEventDetailView.OnItemClicked itemClickedListener;
    private AppendEventDetailView.OnHideFeatureListener hideFeatureListener;

    public EventReminderContainer(Context context) {
        // Passes a null attribute set straight to the superclass, which gives the same result as
        // the two-argument constructor with null.
        super(context, null);
    }

    public EventReminderContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_event_reminder_container, this);
        ButterKnife.bind(rootView, this);
    }

    @Override
    protected void initLayout() {
        mIvReminderIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickedListener.onFeatureAdded(5);
            }
        });

        mTvEventReminderTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickedListener.onFeatureAdded(5);
            }
        });
        // Nothing in this class disables the taps, so the icon, text and delete handlers stay
        // active while the row is shown.
        mDeleteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
                hideFeatureListener.onHideFeature(5);
            }
        });
    }

    public void setOnItemClickedCallBack(AppendEventDetailView.OnItemClicked itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    public void setReminderText(String reminderText) {
        mTvEventReminderTime.setText(reminderText);
    }

    /**
     * 关联功能和采用隐藏功能的回调
     */
    public void setVisibilityListener(AppendEventDetailView.OnHideFeatureListener hideFeatureListener) {
        this.hideFeatureListener = hideFeatureListener;
    }
}
