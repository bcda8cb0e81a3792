/*
 * Vertical section of the event form showing the chosen calendar and a collapsed set of extra
 * options: event color, free or busy status and visibility. initViews inflates and binds the
 * layout. initLayout wires click listeners that report feature codes to the OnItemClicked
 * callback. setData fills every row from an EventCalendarViewData, and each setter can also be
 * called alone to refresh one row.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.event.append.choosecalendar.EventCalendarViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.ViewUtil;

public class EventCalendarContainer extends AppendItemLinearLayout {
    // 日历信息栏
    @BindView(R.id.iv_calendar_icon)
    ImageView mIvCalendarColor;
    @BindView(R.id.tv_calendar_owner)
    TextView mTvCalendarOwner;
    @BindView(R.id.ll_event_calendar)
    ViewGroup mEventCalendarViewGroup;

    // 日程更多设置选项
    @BindView(R.id.tv_more_option)
    TextView mTvMoreOption;
    @BindView(R.id.ll_event_more_option)
    ViewGroup mEventMoreOptionViewGroup;

    // 日程颜色
    @BindView(R.id.ll_event_color)
    ViewGroup mEventColorViewGroup;
    @BindView(R.id.iv_event_color)
    ImageView mIvEventColor;

    // 日程忙闲
    @BindView(R.id.ll_event_status)
    ViewGroup mEventStatusViewGroup;
    @BindView(R.id.tv_event_status)
    TextView mTvEventStatus;

    // 日程权限
    @BindView(R.id.ll_event_scope)
    ViewGroup mEventScopeViewGroup;
    @BindView(R.id.tv_event_scope)
    TextView mTvEventScope;

    private AppendEventDetailView.OnItemClicked mOnItemClicked;

    public EventCalendarContainer(Context context) {
        // Calls the parent with null attrs directly, the same as the two-argument form with no
        // attributes.
        super(context, null);
    }

    public EventCalendarContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(Context context) {
        View calendarContainerView = LayoutInflater.from(context).inflate(R.layout.view_event_calendar_container, this);
        setOrientation(VERTICAL);
        // The view returned by inflating with this as root is this container itself, so
        // ButterKnife binds the fields declared here.
        ButterKnife.bind(calendarContainerView, this);
    }

    @Override
    protected void initLayout() {
        // 点击日历信息item 更改日历
        mEventCalendarViewGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClicked.onFeatureAdded(4);
            }
        });
        // 点击更多选项
        mTvMoreOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expansion is one-way: nothing in this class hides the extra options again or
                // shows the button.
                mTvMoreOption.setVisibility(GONE);
                mEventMoreOptionViewGroup.setVisibility(VISIBLE);
            }
        });
        // 点击修改事件颜色
        mEventColorViewGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The color, status and scope rows report codes 13, 14 and 15 respectively.
                mOnItemClicked.onFeatureAdded(13);
            }
        });
        // 点击修改忙闲状态
        mEventStatusViewGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClicked.onFeatureAdded(14);
            }
        });
        // 点击修改权限
        mEventScopeViewGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClicked.onFeatureAdded(15);
            }
        });
    }

    // 设置数据
    public void setData(EventCalendarViewData data) {
        // The calendar name and swatch are set directly; the other three rows go through the
        // public setters, so single-row updates render the same way.
        mTvCalendarOwner.setText(data.getDefaultCalendarName());
        mIvCalendarColor.setBackgroundColor(data.getCalendarColor());
        setEventColor(data.getDisplayEventColor());
        setEventStatus(data.isIsFree());
        setEventScope(data.getVisibility());
    }

    public void setOnItemClickedCallBack(AppendEventDetailView.OnItemClicked listener) {
        mOnItemClicked = listener;
    }

    // 设置日程颜色
    public void setEventColor(int displayEventColor) {
        GradientDrawable drawable = ViewUtil.createGradientDrawable(displayEventColor, 0, 0);
        // The color is wrapped in a GradientDrawable and set as the background of the event color
        // image.
        mIvEventColor.setBackground(drawable);
    }

    // 设置日程权限文案
    public void setEventScope(CalendarEvent.Visibility visibility) {
        // Switching on a null visibility throws NullPointerException; any value other than
        // DEFAULT, PUBLIC or PRIVATE leaves the previous text unchanged.
        switch (visibility) {
            case DEFAULT:
                mTvEventScope.setText(ResUtil.getString(R.string.Calendar_Edit_DefalutVisibility));
                break;
            case PUBLIC:
                mTvEventScope.setText(ResUtil.getString(R.string.Calendar_Edit_Public));
                break;
            case PRIVATE:
                mTvEventScope.setText(ResUtil.getString(R.string.Calendar_Edit_Private));
                break;
            default:
                break;
        }
    }

    // 设置日程忙闲状态文案
    public void setEventStatus(boolean isFree) {
        if (isFree) {
            mTvEventStatus.setText(ResUtil.getString(R.string.Calendar_Detail_Free));
        } else {
            mTvEventStatus.setText(ResUtil.getString(R.string.Calendar_Detail_Busy));
        }
    }
}
