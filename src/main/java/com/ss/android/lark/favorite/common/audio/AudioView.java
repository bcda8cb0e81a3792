package com.ss.android.lark.favorite.common.audio;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.lark.widget.audioview.AudioChatView;

/**
 * The voice card of a favourites row: the chat's voice message card (play, progress, length).
 */
public class AudioView extends AudioChatView {
    public AudioView(Context context) {
        super(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
