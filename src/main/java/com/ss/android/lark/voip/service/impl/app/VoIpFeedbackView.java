/*
 * Runs the post-call feedback panel: it slides the panel in, takes a good or poor rating, and for
 * a poor rating also takes problem tags and a comment. It then hands a VoiceCallFeedback to the
 * delegate, records statistics, and slides the panel out. Two fields hold the state between
 * clicks: the current evaluation and the tagSelected flags, indexed the same way as the tags
 * array. The intended order is preSlideIn to hide the panel, then runOnGlobalLayout to wait until
 * it has been laid out, then slideIn. closeFeedback reports the end of the exit animation back
 * through ViewDependency.onFeedbackDismissed.
 */
package com.ss.android.lark.voip.service.impl.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.voip.service.impl.R;
import com.ss.android.lark.voip.service.impl.VoIpLog;
import com.ss.android.lark.voip.service.impl.service.VoiceCall;
import com.ss.android.lark.voip.service.impl.service.VoiceCallFeedback;
import com.ss.android.lark.voip.service.impl.statistics.VoipHitPoint;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoIpFeedbackView {
    @BindView(R.id.semi_place_holder)
    View mSemiPlaceHolder;
    @BindView(R.id.feedback_hint)
    View mFeedBackHint;
    @BindView(R.id.feedback_call)
    View mFeedBackCall;
    @BindView(R.id.feedback_bottom)
    View mFeedBackBottom;
    @BindView(R.id.feedback_body)
    View mFeedBackBody;
    @BindView(R.id.feedback_bad)
    TextView mFeedBackBad;
    @BindView(R.id.feedback_awesome)
    TextView mFeedBackAwesome;
    @BindView(R.id.feedback)
    View mFeedBack;
    @BindView(R.id.tag_container)
    View mTagContainer;
    @BindView(R.id.comment)
    TextView mComment;

    private VoiceCallFeedback.Evaluation evaluation = VoiceCallFeedback.Evaluation.UNKNOWN;
    /**
     * Indices 1 to 4 are flipped by the four tag click handlers and line up with tags[1..4]. Index
     * 0 (UNKNOWN) is never set, and no flag reaches tags[5].
     */
    private boolean[] tagSelected = new boolean[5];
    private VoiceCallFeedback.Tag[] tags = {
            VoiceCallFeedback.Tag.UNKNOWN,
            VoiceCallFeedback.Tag.HUNG_UP_UNEXPECTEDLY,
            VoiceCallFeedback.Tag.NOT_CLEAR_AND_NOISY,
            VoiceCallFeedback.Tag.GOES_ON_AND_OFF,
            VoiceCallFeedback.Tag.CANNOT_HEAR,
            VoiceCallFeedback.Tag.OTHER
    };
    private IVoipContract.IView.Delegate delegate;
    private VoIpFeedbackView.ViewDependency viewDependency;

    /**
     * The instance is handed to attachView before any other method uses the bound view fields.
     */
    public VoIpFeedbackView(ViewDependency viewDependency, IVoipContract.IView.Delegate delegate) {
        this.viewDependency = viewDependency;
        this.delegate = delegate;
        this.viewDependency.attachView(this);
        Arrays.fill(tagSelected, false);
    }

    /**
     * Callback from the host: attachView receives this object at construction, and
     * onFeedbackDismissed fires once the close animation ends.
     */
    interface ViewDependency {
        void attachView(Object propertyView);

        void onFeedbackDismissed();
    }

    public void runOnGlobalLayout(final Runnable runnable) {
        mFeedBack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the runnable runs only on the first layout
                // pass after registration. A null runnable is skipped.
                mFeedBack.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.feedback)
    public void onClickFeedBack() {
        VoIpLog.info("ui", "ui",
                "click feedback",
                "[VoIpFeedbackView] onClickFeedBack");
        closeFeedback();
        VoipHitPoint.trackClickFeedback();
    }

    /**
     * Alpha 0 keeps the panel invisible until slideIn sets it back to 1, so it does not flash in
     * its final place before the animation starts.
     */
    public void preSlideIn() {
        VoIpLog.info("ui", "ui",
                "prepare for slide in",
                "[VoIpFeedbackView] preSlideIn");
        if (mFeedBack != null) {
            mFeedBack.setAlpha(0);
        }
    }

    public void slideIn() {
        VoIpLog.info("ui", "ui",
                "slide in",
                "[VoIpFeedbackView] slideIn");
        // The Y offsets are relative to the panel's own height, going from 1 to 0. The panel
        // therefore starts one full height below its position and rises into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        // Fill-after keeps the final transform applied once the animation stops.
        translateAnimation.setFillAfter(true);
        mFeedBack.setAlpha(1);
        mFeedBack.startAnimation(translateAnimation);
    }

    /**
     * Shared by the close, tap-on-panel, good-rating and confirm paths. With no viewDependency it
     * only logs and returns, so the panel stays on screen.
     */
    private void closeFeedback() {
        VoIpLog.info("ui", "ui",
                "close feedback",
                "[VoIpFeedbackView] closeFeedback");
        if (viewDependency == null) {
            VoIpLog.error("ui", "ui",
                    "close feedback fail",
                    "[VoIpFeedbackView] closeFeedback: mViewDependency is null");
            return;
        }
        // This is the reverse of slideIn: Y goes from 0 to 1 of the panel's height, and fill-after
        // leaves it pushed below its slot.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
        );
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new VoIpViewTransition.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                VoIpLog.info("ui", "ui",
                        "translate animation end",
                        "[VoIpFeedbackView] closeFeedback: onAnimationEnd");
                // The host is told only after the slide-out finishes, not when the user clicks.
                viewDependency.onFeedbackDismissed();
            }
        });
        mFeedBack.startAnimation(translateAnimation);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.feedback_close)
    public void onClickClose() {
        VoIpLog.info("ui", "ui",
                "click close",
                "[VoIpFeedbackView] onClickClose");
        closeFeedback();
        VoipHitPoint.trackCloseFeedback();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.feedback_awesome)
    public void onClickAwesome() {
        VoIpLog.info("ui", "ui",
                "click awesome",
                "[VoIpFeedbackView] onClickAwesome");
        // The icons are restyled only on a change of rating. The feedback is submitted on every
        // click, though, and the panel always closes.
        if (evaluation != VoiceCallFeedback.Evaluation.GOOD_QUALITY) {
            evaluation = VoiceCallFeedback.Evaluation.GOOD_QUALITY;
            updateFeedbackIcons(mFeedBackAwesome, R.drawable.feedback_awesome_press, mFeedBackBad, R.drawable.feedback_bad_normal);
        }
        // A good rating carries no tags or comment.
        if (delegate != null) {
            delegate.submitFeedback(new VoiceCallFeedback().setEvaluation(VoiceCallFeedback.Evaluation.GOOD_QUALITY));
        }
        UIToast.showToastRes(mFeedBackAwesome.getContext(), R.string.Lark_VoipCall_ThxFeedback);
        VoipHitPoint.trackGoodFeedback();
        closeFeedback();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.feedback_bad)
    public void onClickBad() {
        VoIpLog.info("ui", "ui",
                "click bad",
                "[VoIpFeedbackView] onClickBad");
        // Only the first switch to a poor rating reveals the tag area. Clicking bad again does
        // nothing, and nothing is submitted until confirm.
        if (evaluation != VoiceCallFeedback.Evaluation.POOR_QUALITY) {
            evaluation = VoiceCallFeedback.Evaluation.POOR_QUALITY;
            updateFeedbackIcons(mFeedBackBad, R.drawable.feedback_bad_press, mFeedBackAwesome, R.drawable.feedback_awesome_normal);
            switchToFeedbackTag();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tag_hung_up)
    public void onClickHungUp(TextView textView) {
        VoIpLog.info("ui", "ui",
                "click hung up",
                "[VoIpFeedbackView] onClickHungUp");
        toggleTag(1, textView);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tag_noise_disturb)
    public void onClickNoise(TextView textView) {
        VoIpLog.info("ui", "ui",
                "click noise",
                "[VoIpFeedbackView] onClickNoise");
        toggleTag(2, textView);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tag_goes_off)
    public void onClickGoesOff(TextView textView) {
        VoIpLog.info("ui", "ui",
                "click goes off",
                "[VoIpFeedbackView] onClickGoesOff");
        toggleTag(3, textView);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tag_silent)
    public void onClickSilence(TextView textView) {
        VoIpLog.info("ui", "ui",
                "click silence",
                "[VoIpFeedbackView] onClickSilence");
        toggleTag(4, textView);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.feedback_confirm)
    public void onClickConfirm() {
        VoIpLog.info("ui", "ui",
                "click confirm",
                "[VoIpFeedbackView] onClickConfirm");
        // The loop starts at 1 to skip UNKNOWN. For example, with flags 2 and 4 set it yields
        // [NOT_CLEAR_AND_NOISY, CANNOT_HEAR], in index order.
        List<VoiceCallFeedback.Tag> selectedTags = new ArrayList<>();
        for (int i = 1; i < tagSelected.length; i++) {
            if (tagSelected[i]) {
                selectedTags.add(tags[i]);
            }
        }
        String comment = mComment.getText().toString();
        // The panel closes only when a delegate exists. The statistics and the toast below run
        // either way.
        if (delegate != null) {
            delegate.submitFeedback(new VoiceCallFeedback()
                    .setComment(comment)
                    .setEvaluation(VoiceCallFeedback.Evaluation.POOR_QUALITY)
                    .setTags(selectedTags)
            );
            closeFeedback();
        }
        VoiceCall voiceCall = VoIpEngineController.getInstance().getCallManager().getCurrentCall();
        // The last argument records only whether a comment was typed, not its text.
        VoipHitPoint.trackBadFeedback(
                voiceCall.getId(),
                VoiceCallUtils.isCallFromCurrentUser(voiceCall),
                selectedTags,
                !TextUtils.isEmpty(comment)
        );
        UIToast.showToast(mFeedBack.getContext(), UIUtils.getString(mFeedBack.getContext(), R.string.Lark_VoipCall_ThxFeedback));
    }

    /**
     * The layout params are changed in place. The caller must request a layout for the new margin
     * to show, as setAnimatedValue does.
     */
    private void setBottomMargin(int bottomMargin) {
        ViewGroup.MarginLayoutParams feedBackParams = (((ViewGroup.MarginLayoutParams) mFeedBack.getLayoutParams()));
        feedBackParams.bottomMargin = bottomMargin;
    }

    /**
     * When the tag container has not been measured yet (its height is 0, for example while it is
     * hidden), measure(0, 0) measures it with UNSPECIFIED specs. The result is the hint height
     * minus the container height: a 200 px container and an 80 px hint give -120.
     */
    private int computeTagOffset() {
        int tagContainerHeight = mTagContainer.getMeasuredHeight();
        if (tagContainerHeight == 0) {
            mTagContainer.measure(0, 0);
            tagContainerHeight = mTagContainer.getMeasuredHeight();
        }
        return -(tagContainerHeight - mFeedBackHint.getMeasuredHeight());
    }

    private void switchToFeedbackTag() {
        VoIpViewTransition viewTransition = new VoIpViewTransition();
        // The transition pulls its start value from getInitialValue, applies it through
        // setInitialValue, and then pushes margin values and a fade progress through the other two
        // callbacks.
        viewTransition.transitionToFeedback(new VoIpViewTransition.IOnTransitionToFeedbackTag() {
            @Override
            public int getInitialValue() {
                return computeTagOffset();

            }

            @Override
            public void setInitialValue(int initialValue) {
                VoIpLog.info("ui", "ui",
                        "prepare switch to bad tag",
                        "[VoIpFeedbackView] onSwitch2FeedbackTag: onPreSwitchToBadTag");
                // The hint is swapped for the tag container, which is made visible at alpha 0 so
                // it can fade in while the margin moves.
                mFeedBackHint.setVisibility(View.GONE);
                mTagContainer.setAlpha(0);
                mTagContainer.setVisibility(View.VISIBLE);
                setBottomMargin(initialValue);
            }

            @Override
            public void setAnimatedValue(int value) {
                VoIpLog.info("ui", "ui",
                        "switch to bad tag",
                        "[VoIpFeedbackView] onSwitch2FeedbackTag: onSwitchToBadTag");
                // requestLayout is needed here because setBottomMargin alone does not trigger a
                // layout pass.
                setBottomMargin(value);
                mFeedBack.requestLayout();
            }

            @Override
            public void setProgress(float progress) {
                VoIpLog.info("ui", "ui",
                        "bad tag fade in",
                        "[VoIpFeedbackView] onSwitch2FeedbackTag: onBadTagFadeIn");
                // The progress is used directly as alpha for the tag container.
                mTagContainer.setAlpha(progress);
            }
        });
    }

    /**
     * Each click flips the flag, so a second click deselects. The view's selected state mirrors
     * the flag so its selector drawable matches.
     */
    private void toggleTag(int i, TextView textView) {
        tagSelected[i] = !tagSelected[i];
        textView.setSelected(tagSelected[i]);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private void updateFeedbackIcons(TextView awesome, int awesomeNormal, TextView bad, int badNormal) {
        final Context context = awesome.getContext();
        awesome.setCompoundDrawablesWithIntrinsicBounds(null, UIUtils.getDrawable(context, awesomeNormal), null, null);
        awesome.setTextColor(UIUtils.getColor(context, R.color.blue_3686ff));
        bad.setCompoundDrawablesWithIntrinsicBounds(null, UIUtils.getDrawable(context, badNormal), null, null);
        bad.setTextColor(UIUtils.getColor(context, R.color.lkui_grey_6));
    }
}
