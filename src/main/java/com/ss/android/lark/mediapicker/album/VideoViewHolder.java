package com.ss.android.lark.mediapicker.album;

import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.mediapicker.R;

/**
 * One video of the album grid: a picture's cell with the video's duration shown on it.
 */
public class VideoViewHolder extends ImageViewHolder {
    private final TextView durationView;

    public VideoViewHolder(View itemView) {
        super(itemView);
        durationView = itemView.findViewById(R.id.picker_media_duration);
        durationView.setVisibility(View.VISIBLE);
    }

    public TextView getDurationView() {
        return durationView;
    }
}
