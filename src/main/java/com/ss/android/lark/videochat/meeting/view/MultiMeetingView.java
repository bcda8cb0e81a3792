/*
 * Passive view for the meeting edit screen. init asks the dependency to bind the views, then wires
 * the listeners, and setupListeners reads the delegate for the title hint, so setDelegate must be
 * called before init. The start button disables itself, shows a spinning loader, and calls
 * onStartMeeting and then onMeetingConfirmed on the dependency. enableMeetingNowBtn and
 * hideLoading are the calls that undo those steps. Title and attendee data come in through the
 * delegate and showAttendees; the view keeps no meeting state of its own.
 */
package com.ss.android.lark.videochat.meeting.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.videochat.meeting.IMultiMeetingContract;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

import java.util.ArrayList;

public class MultiMeetingView implements IMultiMeetingContract.IView {

    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.meeting_title_et)
    EditText mMeetingTitleEt;
    @BindView(R.id.clear_btn)
    View clearBtn;
    @BindView(R.id.meeting_attendee_container)
    MultiMeetingAttendeeContainer attendeeContainer;
    @BindView(R.id.meeting_now_btn)
    View meetingNowBtn;

    @BindView(R.id.confirm_loading)
    LinearLayout mConfirmLoadingLayout;
    @BindView(R.id.confirm_loading_image)
    ImageView mConfirmLoadingImage;

    private IMultiMeetingContract.IView.Delegate delegate;
    private ViewDependency dependency;
    private Activity activity;

    public MultiMeetingView(Activity activity, ViewDependency dependency) {

        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void setDelegate(Delegate delegate) {

        this.delegate = delegate;
    }

    @Override
    public void init() {
        // The @BindView fields stay null until the dependency binds this view, so binding has to
        // come before setupListeners uses them.
        this.dependency.bindView(this);
        setupListeners();
    }

    @Override
    public void showAttendees(ArrayList<InviteSelectBean> attendees) {
        this.attendeeContainer.setAttendees(attendees);
    }

    @Override
    public String getMeetingTitle() {

        // The text is trimmed, so whitespace-only input counts as empty: "   " yields the
        // delegate's default title.
        String title = this.mMeetingTitleEt.getEditableText().toString().trim();
        return TextUtils.isEmpty(title) ? this.delegate.getTitle() : title;
    }

    public void showLoading() {

        this.mConfirmLoadingLayout.setVisibility(View.VISIBLE);

        // Pivots of 0.5 relative to the image itself rotate it about its center. It runs until
        // hideLoading clears the animation.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        animation.setInterpolator(lirInterpolator);//匀速
        animation.setRepeatCount(Animation.INFINITE);//重复次数
        animation.setDuration(1200);//设置动画持续时间
        this.mConfirmLoadingImage.startAnimation(animation);
    }

    @Override
    public void hideLoading() {

        // The animation repeats indefinitely, so it must be cleared here to stop it.
        mConfirmLoadingImage.clearAnimation();
        this.mConfirmLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void enableMeetingNowBtn() {
        this.meetingNowBtn.setEnabled(true);
    }

    private void setupListeners() {

        mTitleBar.setLeftImageResource(R.drawable.titlebar_close_bg_selector);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiMeetingView.this.delegate.onClose();
            }
        });

        // The hint is the same default title that getMeetingTitle returns for empty input, so the
        // hint shows what will be used if the user types nothing.
        this.mMeetingTitleEt.setHint(this.delegate.getTitle());
        this.mMeetingTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE keeps the clear button's space in the layout, so the text field does
                // not shift as the user types.
                if (TextUtils.isEmpty(s.toString())) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        this.clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to null empties the field, and afterTextChanged then hides the
                // clear button.
                MultiMeetingView.this.mMeetingTitleEt.setText(null);
            }
        });
        this.attendeeContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                MultiMeetingView.this.dependency.onAttendeesClick();
            }
        });
        this.meetingNowBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The button is disabled before the dependency is called, so another tap does
                // nothing until enableMeetingNowBtn runs.
                MultiMeetingView.this.meetingNowBtn.setEnabled(false);
                MultiMeetingView.this.showLoading();

                // onStartMeeting is always called before onMeetingConfirmed.
                MultiMeetingView.this.dependency.onStartMeeting();

                MultiMeetingView.this.dependency.onMeetingConfirmed();
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Callbacks that the view makes outward to its owner. MultiMeetingDelegate obtains this
     * dependency from the presenter to forward onClose.
     */
    public interface ViewDependency {

        void onClose();

        void bindView(IMultiMeetingContract.IView view);

        void onStartMeeting();

        void onAttendeesClick();

        void onMeetingConfirmed();
    }
}
