package com.ss.android.lark.widget.audioview;

import android.content.Context;
import android.view.View;

/**
 * A voice message's card: its length, how much has played, and whether it is playing.
 */
public interface IAudioView {

    interface IAudioViewListener {
        void onClick(View view);

        boolean onLongClick(View view);

        /** The play button was tapped; a tap on the card by default. */
        default void onPlayClick(View view) {
            onClick(view);
        }
    }

    /** @param duration the length in milliseconds */
    void setDuration(int duration);

    /** @param progress the part played, 0 to 1 */
    void setProgress(float progress);

    void startPlay();

    void stopPlay();

    default void showPlaying() {
        startPlay();
    }

    default void showStopped() {
        stopPlay();
    }

    void setListener(IAudioViewListener listener);

    Context getContext();

    void setTag(Object tag);

    Object getTag();
}
