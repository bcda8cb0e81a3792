/*
 * Holds a telephone system message's views: create inflates telephone_system_content_item into the
 * parent, and the constructor looks up the message text, the call-back layout and the call text by
 * id.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

public class TelePhoneSystemContentHolder extends RecyclerView.ViewHolder {
    public LinkEmojiTextView systemMessage;
    public LinearLayout callBackLayout;
    public TextView callText;

    public TelePhoneSystemContentHolder(View view) {
        super(view);
        // Each lookup yields null for an id the layout lacks; nothing here checks for that, so
        // callers hit it as a NullPointerException on first use.
        systemMessage = view.findViewById(R.id.telephone_system_message);
        callBackLayout = view.findViewById(R.id.call_back_layout);
        callText = view.findViewById(R.id.call_tv);
    }

    public static TelePhoneSystemContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.telephone_system_content_item, parent, true);
        return new TelePhoneSystemContentHolder(view);
    }
}
