/*
 * Shows three response buttons (accept, decline, maybe) for a calendar attendee and reflects one
 * chosen status. A tap on a container becomes a status that is passed to the
 * OnActionClickListener, but the tap does not change the view's own look; the caller must push the
 * new status back through setStatus. setStatus remembers the status it replaces, and
 * updateStatusViews redraws every label, color and icon. It then plays the shared scale-and-fade
 * animation on the newly chosen icon and on the previously chosen one. The very first update is
 * drawn without any animation, which firstBind tracks.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.util.UIUtils;

public class FooterSelectView extends ConstraintLayout {
    @BindView(R.id.event_accept_container)
    RelativeLayout mAcceptContainer;
    @BindView(R.id.event_reject_container)
    RelativeLayout mRefuseContainer;
    @BindView(R.id.event_tentative_container)
    RelativeLayout mUncertainContainer;
    @BindView(R.id.event_accept_tv)
    TextView mAcceptTV;
    @BindView(R.id.event_reject_tv)
    TextView mRefuseTV;
    @BindView(R.id.event_tentative_tv)
    TextView mUncertainTV;
    @BindView(R.id.event_accept_img)
    ImageView mAcceptImg;
    @BindView(R.id.event_reject_img)
    ImageView mRefuseImg;
    @BindView(R.id.event_tentative_img)
    ImageView mUncertainImg;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Null until the first setStatus call. Clicks compare against it, so tapping the choice
     * already shown sends no callback.
     */
    private CalendarEventAttendee.Status currentStatus;
    /**
     * Stays NEEDS_ACTION until a second, different status arrives, so nothing is animated as
     * "previously chosen" before then.
     */
    private CalendarEventAttendee.Status previousStatus;//上一个选中的状态
    private OnActionClickListener actionListener;
    /**
     * A single AnimationSet instance is reused for every icon that animates.
     */
    private AnimationSet animationSet;

    /**
     * Cleared at the end of the first updateStatusViews, so the initial status appears without
     * animation.
     */
    private boolean firstBind = true;

    /**
     * Receives the status the user tapped, and only when it differs from currentStatus.
     */
    public interface OnActionClickListener {
        void onStatusSelected(CalendarEventAttendee.Status status);
    }

    public FooterSelectView(Context context) {
        this(context, null);
    }

    public FooterSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once per instance.
     */
    public FooterSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        // The layout is inflated into this view first; ButterKnife.bind must follow because it
        // looks the bound views up by id among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_calendar_detail_footer, this);
        ButterKnife.bind(this);
        currentStatus = null;
        previousStatus = CalendarEventAttendee.Status.NEEDS_ACTION;//初始化，避免未选中状态启动动画

        // 选中状态图标的放大动画
        Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.calendar_scale_to_normal_size);
        // 背景图标显示动画
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.calendar_alpha_to_show);
        // Passing true makes the scale and alpha animations share this set's interpolator.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEEDS_ACTION doubles as a "no match" marker for a view that is none of the three
                // containers.
                CalendarEventAttendee.Status status = CalendarEventAttendee.Status.NEEDS_ACTION;
                if (v.getId() == R.id.event_accept_container) {
                    status = CalendarEventAttendee.Status.ACCEPT;
                } else if (v.getId() == R.id.event_reject_container) {
                    status = CalendarEventAttendee.Status.DECLINE;
                } else if (v.getId() == R.id.event_tentative_container) {
                    status = CalendarEventAttendee.Status.TENTATIVE;
                }

                if (status == CalendarEventAttendee.Status.NEEDS_ACTION) {
                    return;
                }
                // Example: with currentStatus ACCEPT, tapping accept again does nothing, while
                // tapping decline calls onStatusSelected(DECLINE). setActionListener must have
                // been called before such a tap.
                if (currentStatus != status) {
                    actionListener.onStatusSelected(status);
                }
            }
        };
        mAcceptContainer.setOnClickListener(clickListener);
        mRefuseContainer.setOnClickListener(clickListener);
        mUncertainContainer.setOnClickListener(clickListener);
    }

    /**
     * A call with the status already shown is ignored, so re-binding does not replay animations.
     * Example: setStatus(ACCEPT) then setStatus(DECLINE) leaves previousStatus ACCEPT and
     * currentStatus DECLINE, and animates the decline icon and then the accept icon.
     */
    public void setStatus(CalendarEventAttendee.Status status) {
        if (status == currentStatus) {
            return;
        }
        // On the first call currentStatus is still null, so previousStatus keeps its NEEDS_ACTION
        // starting value.
        if (currentStatus != null) {//非第一次赋值
            previousStatus = currentStatus;
        }
        currentStatus = status;
        updateStatusViews(status);
    }

    public void setActionListener(OnActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Each case sets all three labels, colors and icons, so nothing from an earlier status
     * survives. Only the chosen button gets its own string resource, a highlight color and the
     * chosen icon.
     */
    private void updateStatusViews(CalendarEventAttendee.Status status) {
        switch (status) {
            case ACCEPT:
                mAcceptTV.setText(ResUtil.getString(R.string.Calendar_Detail_Accepted));
                mRefuseTV.setText(ResUtil.getString(R.string.Calendar_Detail_Refuse));
                mUncertainTV.setText(ResUtil.getString(R.string.Calendar_Detail_Maybe));
                mAcceptTV.setTextColor(UIUtils.getColor(context, R.color.lkui_green_6));
                mRefuseTV.setTextColor(UIUtils.getColor(context, R.color.black_33));
                mUncertainTV.setTextColor(UIUtils.getColor(context, R.color.black_33));
                mAcceptImg.setImageResource(R.drawable.icon_footer_accept_chosen);
                startChosenAnimation(mAcceptImg);
                mRefuseImg.setImageResource(R.drawable.icon_footer_reject);
                mUncertainImg.setImageResource(R.drawable.icon_footer_tentative);
                break;
            case DECLINE:
                mAcceptTV.setText(ResUtil.getString(R.string.Calendar_Detail_Accept));
                mRefuseTV.setText(ResUtil.getString(R.string.Calendar_Detail_Refused));
                mUncertainTV.setText(ResUtil.getString(R.string.Calendar_Detail_Maybe));
                mAcceptTV.setTextColor(UIUtils.getColor(context, R.color.black_33));
                mRefuseTV.setTextColor(UIUtils.getColor(context, R.color.lkui_red_6));
                mUncertainTV.setTextColor(UIUtils.getColor(context, R.color.black_33));
                mAcceptImg.setImageResource(R.drawable.icon_footer_accept);
                mRefuseImg.setImageResource(R.drawable.icon_footer_reject_chosen);
                startChosenAnimation(mRefuseImg);
                mUncertainImg.setImageResource(R.drawable.icon_footer_tentative);
                break;
            case TENTATIVE:
                mAcceptTV.setText(ResUtil.getString(R.string.Calendar_Detail_Accept));
                mRefuseTV.setText(ResUtil.getString(R.string.Calendar_Detail_Refuse));
                mUncertainTV.setText(ResUtil.getString(R.string.Calendar_Detail_Maybe));
                mAcceptTV.setTextColor(UIUtils.getColor(context, R.color.black_33));
                mRefuseTV.setTextColor(UIUtils.getColor(context, R.color.black_33));
                mUncertainTV.setTextColor(UIUtils.getColor(context, R.color.gray_626b));
                mAcceptImg.setImageResource(R.drawable.icon_footer_accept);
                mRefuseImg.setImageResource(R.drawable.icon_footer_reject);
                mUncertainImg.setImageResource(R.drawable.icon_footer_tentative_chosen);
                startChosenAnimation(mUncertainImg);
                break;
            // Resets all three buttons to the unchosen look and starts no animation for the
            // current status.
            case NEEDS_ACTION:
                mAcceptTV.setText(ResUtil.getString(R.string.Calendar_Detail_Accept));
                mRefuseTV.setText(ResUtil.getString(R.string.Calendar_Detail_Refuse));
                mUncertainTV.setText(ResUtil.getString(R.string.Calendar_Detail_Maybe));
                mAcceptTV.setTextColor(UIUtils.getColor(context, R.color.black_33));
                mRefuseTV.setTextColor(UIUtils.getColor(context, R.color.black_33));
                mUncertainTV.setTextColor(UIUtils.getColor(context, R.color.black_33));
                mAcceptImg.setImageResource(R.drawable.icon_footer_accept);
                mRefuseImg.setImageResource(R.drawable.icon_footer_reject);
                mUncertainImg.setImageResource(R.drawable.icon_footer_tentative);
                break;
            default:
                break;
        }
        // Replays the same animation on the icon that was chosen before and is now drawn unchosen.
        // NEEDS_ACTION falls to default and animates nothing.
        switch (previousStatus) {
            case ACCEPT:
                startChosenAnimation(mAcceptImg);
                break;
            case DECLINE:
                startChosenAnimation(mRefuseImg);
                break;
            case TENTATIVE:
                startChosenAnimation(mUncertainImg);
                break;
            default:
                break;
        }
        // Cleared only after both switches, so neither of them animates during the first call.
        if (firstBind) {
            firstBind = false;
        }
    }

    /**
     * Does nothing during the first update, which keeps the initial state still.
     */
    private void startChosenAnimation(ImageView imageView) {
        if (firstBind) return;
        imageView.startAnimation(animationSet);
    }
}
