package com.ss.android.lark.widget.photo_picker.video;

import android.content.Context;

import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

/**
 * The controller of a message's video: play is handed to the play listener (which loads the video
 * or resumes it).
 */
public class OnlineControllerCover extends ControllerCover {
    public interface OnPlayListener {
        void onPlay();
    }

    private OnPlayListener onPlayListener;

    public OnlineControllerCover(Context context, IRequestCreator requestCreator, PhotoItem photoItem) {
        super(context, requestCreator, photoItem);
    }

    public void setOnPlayListener(OnPlayListener listener) {
        onPlayListener = listener;
    }

    @Override
    protected void onPlayClicked() {
        if (onPlayListener != null) {
            onPlayListener.onPlay();
        }
    }
}
