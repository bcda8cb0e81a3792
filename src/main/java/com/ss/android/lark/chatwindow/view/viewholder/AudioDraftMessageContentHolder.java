/*
 * Runs the recording animation of a draft audio message only while its row is attached to a
 * window: the constructor takes the AnimationDrawable from the recording label's image, and attach
 * and detach callbacks start and stop it, so a scrolled-off or recycled row does not keep
 * animating.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.lark.chat.impl.R;

public class AudioDraftMessageContentHolder extends RecyclerView.ViewHolder {
    private final AnimationDrawable recordingAnimation;

    public AudioDraftMessageContentHolder(View itemView) {
        super(itemView);
        final ImageView view = (ImageView) itemView.findViewById(R.id.recording_label);
        // A null drawable leaves the field null, which both callbacks check for; any drawable that
        // is not an AnimationDrawable throws ClassCastException here.
        recordingAnimation = (AnimationDrawable) view.getDrawable();
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (recordingAnimation != null) {
                    recordingAnimation.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (recordingAnimation != null) {
                    recordingAnimation.stop();
                }
            }
        });
    }
}
