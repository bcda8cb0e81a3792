/*
 * Row holder for a voice pin: inflates the shared row frame with the audio content inside, then
 * finds the audio view in it.
 */
package com.ss.android.lark.pin.impl.binder.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.pin.impl.R;
import com.ss.android.lark.widget.audioview.IAudioView;

/**
 * A voice pin: the voice card (play, progress, length).
 */
public class AudioViewHolder extends PinViewHolder {
    /**
     * Found by pin_audio; the view with that id must implement IAudioView.
     */
    public IAudioView audioView;

    public AudioViewHolder(View itemView) {
        super(itemView);
        audioView = itemView.findViewById(R.id.pin_audio);
    }

    public static class Factory {
        public static AudioViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            return new AudioViewHolder(inflate(inflater, parent, R.layout.pin_item_audio_content));
        }
    }
}
