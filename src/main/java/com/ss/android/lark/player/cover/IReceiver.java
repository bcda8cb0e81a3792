package com.ss.android.lark.player.cover;

import android.view.View;

import com.ss.android.lark.player.widget.VideoView;

/**
 * A layer over the player (controller, loading, error...): it is bound to the video view that holds
 * it and hears the player's events.
 */
public interface IReceiver {
    int EVENT_DATA_SOURCE_SET = 1;
    int EVENT_PREPARED = 2;
    int EVENT_START = 3;
    int EVENT_PAUSE = 4;
    int EVENT_RESUME = 5;
    int EVENT_COMPLETE = 6;
    int EVENT_STOP = 7;
    int EVENT_ERROR = 8;

    void bindPlayer(VideoView player);

    void onPlayerEvent(int eventCode);

    View getView();
}
