/*
 * Shows a voice message as one row: a play/stop button, a progress bar that takes the remaining
 * width, and the length as minutes and seconds. Taps and long presses go to a single
 * IAudioViewListener. Its taps are read when they happen, so the listener can be set or swapped at
 * any time. startPlay and stopPlay switch the button's icon and the playing flag. The owner feeds
 * progress separately through setProgress.
 */
package com.ss.android.lark.widget.audioview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A voice message's card in a chat: play/stop button, how much has played and the length
 * ("0:07"). A tap on the button reports a play click, a tap elsewhere a click.
 */
public class AudioChatView extends LinearLayout implements IAudioView {
    private final ImageView playButton;
    private final ProgressBar progressBar;
    private final TextView durationText;
    private IAudioViewListener listener;
    private boolean playing;

    public AudioChatView(Context context) {
        this(context, null);
    }

    public AudioChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar counts in thousandths, so setProgress can map a 0 to 1 fraction onto whole
        // steps.
        progressBar.setMax(1000);
        addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        durationText = new TextView(context);
        addView(durationText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The button has its own click listener, so a tap on it goes to onPlayClick and never also
        // reaches the card's onClick.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(v);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long press is not consumed, and the view's default
                // handling goes on.
                return listener != null && listener.onLongClick(v);
            }
        });
    }

    @Override
    public void setDuration(int duration) {
        // Rounds to the nearest second. For example, 7400 ms gives 7, shown as "0:07", and 65500
        // ms gives 66, shown as "1:06". Locale.US keeps the digits ASCII whatever the device
        // language.
        int seconds = Math.round(duration / 1000f);
        durationText.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void setProgress(float progress) {
        // Clamps before scaling. For example, 0.37 gives 370 of 1000, and 1.5 or -0.2 give 1000
        // and 0.
        progressBar.setProgress((int) (Math.max(0f, Math.min(progress, 1f)) * progressBar.getMax()));
    }

    @Override
    public void startPlay() {
        playing = true;
        playButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Override
    public void stopPlay() {
        playing = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
        // Stopping also empties the bar. Starting leaves it where it was, so the owner must feed
        // progress again.
        progressBar.setProgress(0);
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setListener(IAudioViewListener listener) {
        this.listener = listener;
    }
}
