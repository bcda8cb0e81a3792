/*
 * Compound view that shows the selected meeting attendees. It shows up to five round avatars, a
 * total count and an arrow, or an invite prompt when nobody is selected. The constructor inflates
 * the layout into this view and binds the fields, so setAttendees must not be called before
 * construction finishes.
 */
package com.ss.android.lark.videochat.meeting.view;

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
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;

public class MultiMeetingAttendeeContainer extends LinearLayout {
    @BindView(R.id.iv_invite_attendee_icon)
    ImageView mIvInviteAttendeeIcon;
    @BindView(R.id.iv_invite_attendee)
    ImageView mIvAddIcon;
    @BindView(R.id.tv_invite_attendee)
    TextView mTvInviteAttendee;
    @BindView(R.id.tv_invite_attendee_count)
    TextView mTvAttendeeCount; // 显示成员数量
    @BindView(R.id.ll_attendee_heads)
    ViewGroup mLlAttendeeHeads;
    @BindView(R.id.ll_attendee_heads_container)
    ViewGroup mLlAttendeeHeadsContainer;
    @BindView(R.id.iv_invite_attendee_arrow)
    ImageView mIvArrow;

    public MultiMeetingAttendeeContainer(Context context) {
        this(context, null);
    }

    public MultiMeetingAttendeeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    private void bindViews() {
        // Passing this as the root attaches the layout's views to this LinearLayout. ButterKnife
        // binding has to follow, so that the @BindView fields are non-null.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_meeting_attendee_container, this);
        ButterKnife.bind(this, rootView);
    }

    public void setAttendees(final ArrayList<InviteSelectBean> attendeeBeans) {
        // Old avatars are removed on every call, so repeated calls replace the avatars instead of
        // adding to them.
        mLlAttendeeHeads.removeAllViews();
        if (CollectionUtils.isNotEmpty(attendeeBeans)) {

            mLlAttendeeHeadsContainer.setVisibility(VISIBLE);

            // The bound i <= 4 allows indices 0 to 4. With 8 attendees, five avatars are drawn
            // while the count text still says 8.
            for (int i = 0; i < attendeeBeans.size() && i <= 4; ++i) {
                InviteSelectBean member = attendeeBeans.get(i);

                SelectableRoundedImageView headerImage = new SelectableRoundedImageView(getContext());
                headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                headerImage.setCornerRadiiDP(5, 5, 5, 5);
                headerImage.setOval(true);
                LarkModuleManager.getModule(IImageModule.class).loadImage(getContext(), member.getAvatarKey(), headerImage, 32, 32);

                // Each avatar is a 32dp square with a 12dp right margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        UIUtils.dp2px(this.getContext(), 32.0F),
                        UIUtils.dp2px(this.getContext(), 32.0F));
                params.setMargins(0, 0, UIUtils.dp2px(this.getContext(), 12.0F), 0);

                mLlAttendeeHeads.addView(headerImage, params);
            }
            mTvAttendeeCount.setVisibility(VISIBLE);
            mIvArrow.setVisibility(VISIBLE);
            // The count uses the full list size, not the number of avatars drawn.
            int memberCount = attendeeBeans.size();
            mTvAttendeeCount.setText(
                    UIHelper.mustacheFormat(R.string.Lark_VideoChat_AttendeesCount,
                            "select_count", String.valueOf(memberCount)));
            mTvInviteAttendee.setVisibility(View.GONE);
        } else {
            mLlAttendeeHeadsContainer.setVisibility(View.GONE);
            mTvAttendeeCount.setVisibility(View.GONE);
            mIvArrow.setVisibility(View.GONE);
            mTvInviteAttendee.setVisibility(View.VISIBLE);
        }
    }
}
