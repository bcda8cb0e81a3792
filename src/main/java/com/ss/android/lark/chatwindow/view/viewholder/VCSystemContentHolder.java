/*
 * Holds the vc_info and vc_tv text views of a system row: create inflates vc_content_item into the
 * parent, and the constructor looks both up by id.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;

public class VCSystemContentHolder extends RecyclerView.ViewHolder {
    public TextView vcInfo;
    public TextView vcText;

    public VCSystemContentHolder(View view) {
        super(view);
        // A missing id leaves the field null rather than failing here.
        vcInfo = view.findViewById(R.id.vc_info);
        vcText = view.findViewById(R.id.vc_tv);
    }

    public static VCSystemContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.vc_content_item, parent, true);
        return new VCSystemContentHolder(view);
    }
}
