/*
 * Holds the views of one video message row, looked up once when the row is created so that binding
 * code can reach them through final fields. Factory.create inflates the row layout with the parent
 * but without attaching it to the parent, because RecyclerView attaches rows itself. It then wraps
 * the inflated view in a new holder.
 */
package com.ss.android.lark.chatbase.view.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.impl.R;

/**
 * The views of a video message's row: the cover in its container, the play, failed, sending and
 * compressing marks, the upload progress and the length.
 */
public class MediaMessageViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup imageContainer;
    public final SelectableRoundedImageView imageView;
    public final ImageView playView;
    public final View failView;
    public final ProgressBar progressView;
    public final View sendingView;
    public final View compressingView;
    public final TextView durationView;

    /**
     * Each lookup returns null if the inflated layout has no view with that id. The fields are
     * final, so a holder keeps the same views for as long as RecyclerView reuses it.
     */
    public MediaMessageViewHolder(View itemView) {
        super(itemView);
        imageContainer = itemView.findViewById(R.id.media_container);
        imageView = itemView.findViewById(R.id.media_cover);
        playView = itemView.findViewById(R.id.media_play_view);
        failView = itemView.findViewById(R.id.media_fail_view);
        progressView = itemView.findViewById(R.id.media_progress);
        sendingView = itemView.findViewById(R.id.media_sending);
        compressingView = itemView.findViewById(R.id.media_compressing);
        durationView = itemView.findViewById(R.id.media_duration);
    }

    /**
     * Offers only static creation; its private constructor keeps it from being instantiated.
     */
    public static class Factory {
        private Factory() {
        }

        public static MediaMessageViewHolder create(LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new MediaMessageViewHolder(inflater.inflate(R.layout.media_content_item, parent, false));
        }
    }
}
