package com.ss.android.lark.widget.photo_picker.video;

import android.content.Context;

import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

/**
 * The controller of a video picked from the device: play starts or resumes the file; scrolling the
 * pager away fades the controls.
 */
public class LocalControllerCover extends ControllerCover {

    public LocalControllerCover(Context context, IRequestCreator requestCreator, PhotoItem photoItem) {
        super(context, requestCreator, photoItem);
    }

    @Override
    protected void onPlayClicked() {
        if (getPlayer() == null) {
            return;
        }
        if (getPlayer().isInPlaybackState()) {
            getPlayer().resume();
        } else {
            getPlayer().start();
        }
    }

    public void pause() {
        if (getPlayer() != null && getPlayer().isPlaying()) {
            getPlayer().pause();
        }
    }

    public void onPageScrolled(float positionOffset) {
        setDragPercent(positionOffset);
    }
}
