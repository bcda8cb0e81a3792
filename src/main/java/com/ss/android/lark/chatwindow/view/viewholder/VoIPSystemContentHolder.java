/*
 * Holds the views of a VoIP system row: create inflates voip_system_content_item into the parent,
 * and the constructor looks up the call info text, call text, call icon and call layout by id.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

public class VoIPSystemContentHolder extends RecyclerView.ViewHolder {
    public LinkEmojiTextView callInfo;
    public TextView callText;
    public ImageView callIcon;
    public LinearLayout callLayout;

    public VoIPSystemContentHolder(View view) {
        super(view);
        // Each assignment casts the result to the field's type, so an id bound to another view
        // class throws ClassCastException here, while a missing id leaves null.
        callInfo = view.findViewById(R.id.call_info);
        callText = view.findViewById(R.id.call_tv);
        callIcon = view.findViewById(R.id.call_icon);
        callLayout = view.findViewById(R.id.call_layout);
    }

    public static VoIPSystemContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.voip_system_content_item, parent, true);
        return new VoIPSystemContentHolder(view);
    }
}
