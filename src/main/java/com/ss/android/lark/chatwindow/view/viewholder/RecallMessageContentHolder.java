/*
 * Holds the recalled-message content views: create inflates recall_message_content into the
 * parent, attaching it, and the constructor looks up the recall text and the re-edit text view by
 * id.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

public class RecallMessageContentHolder extends RecyclerView.ViewHolder {
    public LinkEmojiTextView recallText;
    public TextView recallReEdit;

    public RecallMessageContentHolder(View view) {
        super(view);
        // These are plain lookups, so a missing id leaves the field null instead of failing here.
        recallText = view.findViewById(R.id.recall_text);
        recallReEdit = view.findViewById(R.id.recall_re_edit);
    }

    public static RecallMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.recall_message_content, parent, true);
        return new RecallMessageContentHolder(view);
    }
}
