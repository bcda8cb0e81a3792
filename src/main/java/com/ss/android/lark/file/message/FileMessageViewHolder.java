/*
 * Holds the FileChatView of a file-message list item, looked up once when the holder is built so
 * that every bind reuses it.
 */
package com.ss.android.lark.file.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chatcommon.FileChatView;
import com.ss.android.lark.module.R;

public class FileMessageViewHolder extends RecyclerView.ViewHolder {

    public final FileChatView chatFileView;

    public FileMessageViewHolder(View itemView) {
        super(itemView);
        chatFileView = itemView.findViewById(R.id.chat_file);
    }

    public static final class Factory {

        public static FileMessageViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself; parent is
            // passed so the layout params resolve.
            View itemView = inflater.inflate(R.layout.file_content_item, parent, false);
            return new FileMessageViewHolder(itemView);
        }
    }

}
