/*
 * Shows a voice message's length in seconds and, on a tap, plays or stops it through
 * SequnceAudioPlayer. The row is a bare TextView built in code. Binding sets the label, then
 * installs a click listener that registers the message id with the player and starts it. The
 * player callbacks for start, stop and finish ask the adapter to redraw the bound position, so the
 * row refreshes as playback changes.
 */
package com.ss.android.lark.chatbase.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.audio.SequnceAudioPlayer;
import com.ss.android.lark.audio.opus.AudioPlayer;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

import java.util.Collections;

/**
 * Row content of a voice message: its length; a tap plays it (a tap while it plays stops it).
 */
public class AudioMessageHolderView extends MultiTypeItemHolderView<MessageInfo, AudioMessageHolderView.ViewHolder> {
    /**
     * May be null, in which case notifyRow does nothing.
     */
    private final RecyclerView.Adapter<?> adapter;

    public AudioMessageHolderView(Context context, RecyclerView.Adapter<?> adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // A view built in code has no layout params, so wrap-content RecyclerView params are given
        // here.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, Object item) {
        final TextView view = ((ViewHolder) holder).durationView;
        final MessageInfo info = (MessageInfo) item;
        final AudioContent content = (AudioContent) info.getMessage().getMessageContent();
        // The duration is in milliseconds, rounded to whole seconds and never shown below 1. For
        // example, 400 ms gives round(0.4) = 0, raised to 1; 2600 ms gives 3. Without content the
        // label reads 0.
        final int seconds = content == null ? 0 : Math.max(1, Math.round(content.getDuration() / 1000f));
        view.setText(seconds + "\"");
        final String id = info.getMessage().getId();
        // Captured by the click listener, so a tap checks and drives the player that was fetched
        // at bind time.
        final SequnceAudioPlayer player = SequnceAudioPlayer.getInstance(context);
        view.setOnClickListener(v -> {
            // A message without audio content shows its label but ignores taps.
            if (content == null) {
                return;
            }
            // A tap on the message that is playing stops it instead of starting it again.
            if (player.isPlaying(id)) {
                player.stop();
                return;
            }
            // Registers this id with a provider that reads the file path and duration from the
            // content captured at bind time.
            player.register(id, new SequnceAudioPlayer.IAudioItemProvider() {
                @Override
                public String getFilePath() {
                    return content.getLocalFilePath();
                }

                @Override
                public AudioPlayer.ICallBack getCallback() {
                    return new AudioPlayer.ICallBack() {
                        @Override
                        public void onStart() {
                            // The position is the one captured when the row was bound.
                            notifyRow(position);
                        }

                        @Override
                        public void onStop() {
                            notifyRow(position);
                        }

                        @Override
                        public void onFinish() {
                            notifyRow(position);
                        }

                        @Override
                        public void onProgress(float progress) {
                        }
                    };
                }

                @Override
                public int getDuration() {
                    return content.getDuration();
                }
            });
            // Plays a list that holds only this message.
            player.play(Collections.singletonList(id));
        });
    }

    private void notifyRow(int position) {
        // The bounds check keeps notifyItemChanged from getting a position the adapter no longer
        // has, for example after rows were removed and the count dropped to or below that
        // position.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView durationView;

        public ViewHolder(TextView itemView) {
            super(itemView);
            durationView = itemView;
        }
    }
}
