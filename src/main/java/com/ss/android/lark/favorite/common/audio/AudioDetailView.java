/*
 * A playback row for one audio clip, made of a play/pause button, a progress bar and a text
 * showing the time left. setDuration must be called before setProgress or startPlay, because it
 * builds the ValueAnimator that those methods use. The animator moves from 0 to 1000 over the
 * clip's length. On each frame it calls updateProgress, which keeps the bar, the button icon and
 * the remaining-time text in step. Taps on the button are passed to the IAudioViewListener set
 * through setListener.
 */
package com.ss.android.lark.favorite.common.audio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.audioview.IAudioView;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.util.DateTimeUtils;

public class AudioDetailView extends FrameLayout implements IAudioView{
    @BindView(R.id.play_button)
    ImageView mPlayBT;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.duration_text)
    TextView mDurationTV;

    /**
     * Clip length in milliseconds, since it is passed straight to ValueAnimator.setDuration; it
     * also feeds the remaining-time text.
     */
    private long duration;
    /**
     * Replaced by every setDuration call; it stays null until then.
     */
    private ValueAnimator animator;

    private IAudioViewListener listener;

    public AudioDetailView(@NonNull Context context) {
        this(context, null);
    }

    public AudioDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.save_item_audio_detail_layout, this, true);
        // Binds the @BindView fields through the generated AudioDetailView_ViewBinding, which
        // looks the views up by id.
        ButterKnife.bind(getRootView());

        initTouchDelegate();
    }

    /**
     * Gives the button's parent a TouchDelegate built from the button's hit rectangle with 10dp
     * added to each edge coordinate, and installs the play click handler.
     */
    private void initTouchDelegate() {
        Rect rect = new Rect();
        mPlayBT.getHitRect(rect);
        rect.right += UIHelper.dp2px(10f);
        rect.top += UIHelper.dp2px(10f);
        rect.left += UIHelper.dp2px(10f);
        rect.bottom += UIHelper.dp2px(10f);
        TouchDelegate touchDelegate = new TouchDelegate(rect, mPlayBT);

        // setTouchDelegate exists only on View, and a ViewParent is not always a View, so the cast
        // is guarded.
        if (View.class.isInstance(mPlayBT.getParent())) {
            ((View)mPlayBT.getParent()).setTouchDelegate(touchDelegate);
        }

        mPlayBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks before setListener are ignored.
                if (listener != null) {
                    listener.onPlayClick(v);
                }
            }
        });
    }

    @Override
    public void setDuration(int i) {
        duration = i;
        createAnimator();
        // Resets the bar to 0, shows the play icon and displays the full duration.
        updateProgress(0);
    }

    @Override
    public void setProgress(float progress) {
        // The progress value only acts as a start or stop signal; a value above 0 starts the
        // animator if it is idle, and middle values do not seek.
        if (progress > 0 && !animator.isRunning()) {
            animator.start();
        }

        // A progress of exactly 0 counts as a reset: a started animator is cancelled and the UI
        // returns to its initial state.
        if (progress == 0 && animator.isStarted()) {
            animator.cancel();

            updateProgress(0);
        }
    }

    @Override
    public void startPlay() {
        mPlayBT.setImageResource(R.drawable.save_audio_pause);
        animator.start();
    }

    @Override
    public void stopPlay() {
        // This null check is what lets stopPlay run before setDuration, unlike startPlay and
        // setProgress.
        if (animator != null) {
            animator.cancel();
        }

        mPlayBT.setImageResource(R.drawable.save_audio_play);
        updateProgress(0);
    }

    @Override
    public void setListener(IAudioViewListener listener) {
        this.listener = listener;
    }

    private void createAnimator(){
        // Using 1000 integer steps rather than 100 gives smoother frames; they are divided back to
        // the range 0..1 below.
        animator = ValueAnimator.ofInt(0, 1000);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: an animated value of 250 gives 0.25, which sets the bar to 25.
                float progress = (int) animation.getAnimatedValue() / 1000f;

                updateProgress(progress);
            }
        });
    }

    private void updateProgress(float progress) {
        mProgressBar.setProgress((int) (progress * 100));

        // At 0 the icon is play, for 0 < progress <= 1 it is pause, and above 1 it is left as is.
        if (progress == 0) {
            mPlayBT.setImageResource(R.drawable.save_audio_play);
        } else if (progress <= 1) {
            mPlayBT.setImageResource(R.drawable.save_audio_pause);
        }
        // Time left is the part of the clip not yet played, e.g. 60000 ms at progress 0.5 gives
        // 30000 ms.
        long currentDuration = (long)(duration * (1 - progress));
        mDurationTV.setText(DateTimeUtils.formatDuration((int) currentDuration));
    }
}
