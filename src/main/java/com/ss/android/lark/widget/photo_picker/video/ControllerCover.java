/*
 * Builds a cover with a full-size thumbnail, a centered play button and a bottom seek bar, and
 * keeps them in step with player events. onCreateCoverView creates the views and wires their
 * listeners. onPlayerEvent and setControllerVisible share the playing and controllerVisible flags,
 * so the play button shows only while playback is stopped and the controls are visible. Subclasses
 * decide what the play button does through onPlayClicked.
 */
package com.ss.android.lark.widget.photo_picker.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.player.cover.BaseCover;
import com.ss.android.lark.player.cover.IReceiver;
import com.ss.android.lark.player.touch.OnTouchGestureListener;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

/**
 * The gallery's video controller over the player: the video's picture until it plays, a play button
 * in the middle and a progress bar at the bottom. A tap on the cover and a long press go to the
 * listeners set; dragging the page fades the cover.
 */
abstract class ControllerCover extends BaseCover {
    private final IRequestCreator requestCreator;
    protected final PhotoItem photoItem;
    private FrameLayout root;
    private ImageView thumbnail;
    protected ImageView playButton;
    protected SeekBar progressBar;
    private View.OnClickListener onClickListener;
    private OnTouchGestureListener.OnLongPressListener onLongPressListener;
    /**
     * Whether the controls should show. It starts true and is read when playback stops to decide
     * whether the play button comes back.
     */
    private boolean controllerVisible = true;
    /**
     * Set by start and resume events and cleared by pause, complete, stop and error. It keeps
     * setControllerVisible from putting the play button over a playing video.
     */
    private boolean playing;

    ControllerCover(Context context, IRequestCreator requestCreator, PhotoItem photoItem) {
        super(context);
        this.requestCreator = requestCreator;
        this.photoItem = photoItem;
    }

    @Override
    protected View onCreateCoverView(Context context) {
        root = new FrameLayout(context);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(thumbnail, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The thumbnail is loaded only when there is both a request creator and a non-empty
        // display path; otherwise the image view stays empty.
        String path = photoItem == null ? null : photoItem.getDisplayPath();
        if (requestCreator != null && !TextUtils.isEmpty(path)) {
            requestCreator.load(path).into(thumbnail);
        }
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        root.addView(playButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClicked();
            }
        });
        progressBar = new SeekBar(context);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so progress set from code never triggers a seek, and a
                // zero duration is skipped. Progress maps linearly onto the duration: with
                // duration 60000, max 100 and progress 25 the target is 60000 * 25 / 100 = 15000.
                // Multiplying before dividing keeps the integer result exact.
                if (fromUser && getPlayer() != null && getPlayer().getDuration() > 0) {
                    getPlayer().seekTo(getPlayer().getDuration() * progress / seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed when no listener is set.
                if (onLongPressListener == null) {
                    return false;
                }
                onLongPressListener.onLongPress();
                return true;
            }
        });
        return root;
    }

    /** What the play button does. */
    protected abstract void onPlayClicked();

    @Override
    public void onPlayerEvent(int eventCode) {
        switch (eventCode) {
            case IReceiver.EVENT_START:
            case IReceiver.EVENT_RESUME:
                // thumbnail, playButton and progressBar are assigned only in onCreateCoverView, so
                // the view is requested before they are touched.
                getView();
                playing = true;
                // Once playback starts the thumbnail is hidden, and no event below shows it again.
                thumbnail.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                break;
            case IReceiver.EVENT_PAUSE:
            case IReceiver.EVENT_COMPLETE:
            case IReceiver.EVENT_STOP:
            case IReceiver.EVENT_ERROR:
                getView();
                playing = false;
                // The thumbnail stays hidden. Only the play button returns, and only while the
                // controls are visible.
                playButton.setVisibility(controllerVisible ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    public void setControllerVisible(boolean visible) {
        controllerVisible = visible;
        getView();
        int visibility = visible ? View.VISIBLE : View.GONE;
        // The seek bar follows visible alone, while the play button also needs playback to be
        // stopped.
        playButton.setVisibility(visible && !playing ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(visibility);
    }

    public boolean isControllerVisible() {
        return controllerVisible;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnLongPressListener(OnTouchGestureListener.OnLongPressListener listener) {
        onLongPressListener = listener;
    }

    /** Fades the cover while the page is dragged (0: not dragged, 1: dragged all the way). */
    public void setDragPercent(float percent) {
        // The sign of the drag is ignored and alpha is clamped at 0: 0.3 or -0.3 gives alpha 0.7,
        // and 1.5 gives 0.
        getView().setAlpha(Math.max(0f, 1f - Math.abs(percent)));
    }

    public void resetDrag() {
        getView().setAlpha(1f);
    }
}
