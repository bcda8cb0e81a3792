package com.ss.android.lark.mediapicker.album;

import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.mediapicker.R;

/**
 * The cell of a video: an image cell that also shows the duration.
 */
public class VideoViewHolder extends ImageViewHolder {
    private final TextView durationView;

    public VideoViewHolder(View itemView) {
        super(itemView);
        durationView = itemView.findViewById(R.id.tv_duration);
    }

    public TextView getDurationView() {
        return durationView;
    }
}
