/*
 * Holds the unread marker and audio player view of an audio message, each found by id once in the
 * constructor; create inflates the audio layout into a parent and wraps the result.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.audioview.AudioChatView;

public class AudioMessageContentHolder extends RecyclerView.ViewHolder {

    public ImageView              unreadTip;
    public AudioChatView          audioView;

    public AudioMessageContentHolder(View itemView) {
        super(itemView);
        unreadTip = (ImageView) itemView.findViewById(R.id.unread_tip);
        audioView = (AudioChatView) itemView.findViewById(R.id.chat_audio);
    }

    public static AudioMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        // Because attachToRoot is true, inflate returns parent itself, so the holder's itemView is
        // parent and the id lookups search everything inside it.
        View view = inflater.inflate(R.layout.audio_content_item, parent, true);
        return new AudioMessageContentHolder(view);
    }

}
