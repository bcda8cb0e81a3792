/*
 * Compound row that shows an event's attendees. It inflates its layout into itself and draws up to
 * four round avatar heads plus a count label, or an invite prompt when the list is empty. It
 * reports taps to an OnItemClicked callback. setData stores the list that the row's click handler
 * later reads, then renders it through updateAttendees. The callback must be set with
 * setOnItemClickedCallBack before the user taps, since both listeners call it unguarded.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.calendar.event.append.editattendee.EventAttendeeViewData;
import com.ss.android.lark.calendar.event.detail.CalendarAvatarUtil;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.utils.EventAttendeeHelper;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.Collections;
import java.util.List;

public class EventAttendeeContainer extends LinearLayout {

    @BindView(R.id.iv_invite_attendee_icon)
    ImageView mIvInviteAttendeeIcon;

    @BindView(R.id.iv_invite_attendee)
    ImageView mIvAddIcon;

    @BindView(R.id.tv_invite_attendee)
    TextView mTvInviteAttendee;

    @BindView(R.id.tv_invite_attendee_count)
    TextView mTvAttendeeCount;

    @BindView(R.id.ll_attendee_heads)
    ViewGroup mLlAttendeeHeads;

    @BindView(R.id.ll_attendee_heads_container)
    ViewGroup mLlAttendeeHeadsContainer;

    @BindView(R.id.iv_invite_attendee_arrow)
    ImageView mIvArrow;

    // 数据源
    private List<CalendarEventAttendee> mAttendees;
    // 数据点击监听器
    private AppendEventDetailView.OnItemClicked mOnItemClicked;

    public EventAttendeeContainer(Context context) {
        this(context, null);
    }

    public EventAttendeeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first: setListeners touches mIvAddIcon, which is null until
        // ButterKnife binds it.
        initView();
        setListeners();
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // 添加参与人按钮点击监听
        mIvAddIcon.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The add icon always reports code 2, whether or not attendees exist.
                mOnItemClicked.onFeatureClicked(2);
            }
        });

        // 添加参与人的整行点击监听
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row reads mAttendees, which only setData updates; with attendees it reports
                // code 3, otherwise code 2 like the add icon.
                if (CollectionUtils.isNotEmpty(mAttendees)) {
                    mOnItemClicked.onFeatureAdded(3);
                } else {
                    mOnItemClicked.onFeatureClicked(2);
                }
            }
        });
    }

    private void initView() {
        View attendeeContainerView = LayoutInflater.from(getContext()).inflate(R.layout.view_event_attendee_container, this);
        // inflate with a non-null root attaches the layout to this and returns this, so both
        // arguments here are the same object.
        ButterKnife.bind(attendeeContainerView, this);
    }

    /**
     * 生成参与人容器
     *
     * @param attendees   参与人列表
     * @param isCreateCalendarEvent 是否显示添加参与人图标
     */
    public void updateAttendees(List<CalendarEventAttendee> attendees, boolean isCreateCalendarEvent) {
        // 初始化要清除所有的参与人头像布局
        mLlAttendeeHeads.removeAllViews();
        // 设置添加参与人图标是否显示
        if (isCreateCalendarEvent) {
            mIvAddIcon.setVisibility(View.VISIBLE);
        } else {
            mIvAddIcon.setVisibility(View.GONE);
        }
        // Null and empty lists both take the else branch. Otherwise the caller's list is sorted in
        // place by the attendees' natural order, so the order the caller sees changes too.
        if (CollectionUtils.isNotEmpty(attendees)) {
            // 本地重排序一下
            Collections.sort(attendees);
            // 参与人数不为零
            mLlAttendeeHeadsContainer.setVisibility(View.VISIBLE);
            mIvInviteAttendeeIcon.setImageResource(R.drawable.icon_added_attendee);

            // 最多显示前四个参与人头像
            for (int i = 0; i < attendees.size() && i <= 3; i++) {
                // 拼接参与人头像
                SelectableRoundedImageView attendeeHeadView = new SelectableRoundedImageView(getContext());
                // The loop bound i <= 3 allows indices 0 to 3: with six attendees four heads are
                // added, with two only two.
                attendeeHeadView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                attendeeHeadView.setCornerRadiiDP(5.0f, 5.0f, 5.0f, 5.0f);
                attendeeHeadView.setOval(true);
                CalendarAvatarUtil.showAttendeeAvatar(getContext(), attendeeHeadView, 32, 32, attendees.get(i), true);

                // Each head is 32dp square with a 12dp gap on its right; dp2px converts to pixels
                // for the current screen density.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dp2px(getContext(), 32.0f), UIUtils.dp2px(getContext(), 32.0f));
                lp.setMargins(0, 0, UIUtils.dp2px(getContext(), 12.0f), 0);
                mLlAttendeeHeads.addView(attendeeHeadView, lp);
            }

            // 拼接参与人人数文案
            int attendeesSize = EventAttendeeHelper.getAttendeeCount(attendees);
            // The number shown comes from EventAttendeeHelper.getAttendeeCount, not from the list
            // size. Counts of 0 or 1 use the singular string and 2 or more the plural one, with
            // the number filled into the count placeholder.
            String attendeeCount;
            if (attendeesSize <= 1) {
                attendeeCount = UIHelper.mustacheFormat(R.string.Calendar_Common_EventAttendeesSingular, "count", Integer.toString(attendeesSize));
            } else {
                attendeeCount = UIHelper.mustacheFormat(R.string.Calendar_Common_GuestNum2, "count", Integer.toString(attendeesSize));
            }
            mTvAttendeeCount.setVisibility(View.VISIBLE);
            mTvAttendeeCount.setText(attendeeCount);

            // With attendees, the arrow and count replace the invite text.
            mIvArrow.setVisibility(View.VISIBLE);
            mTvInviteAttendee.setVisibility(View.GONE);
        } else {
            // 参与人数为零
            mLlAttendeeHeadsContainer.setVisibility(View.GONE);

            // The empty state swaps in the invite icon; no heads remain because the heads layout
            // was cleared at the top of this method.
            mIvInviteAttendeeIcon.setImageResource(R.drawable.icon_invite_attendee);
            // 显示添加参与人提示
            mTvInviteAttendee.setVisibility(View.VISIBLE);
            // 隐藏人数和箭头
            mTvAttendeeCount.setVisibility(View.GONE);
            mIvArrow.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickedCallBack(AppendEventDetailView.OnItemClicked listener) {
        mOnItemClicked = listener;
    }

    /**
     * 设置数据
     */
    public void setData(EventAttendeeViewData data, boolean isCreateCalendarEvent) {
        // Storing the list before rendering keeps the row click branch in step with what is
        // displayed.
        mAttendees = data.getDisplayAttendees();
        updateAttendees(mAttendees, isCreateCalendarEvent);
    }
}
