/*
 * Inflates the file favourite's layout into the row's content area and keeps its file box, name
 * and size views for FileMessageBinder to fill.
 */
package com.ss.android.lark.favorite.common.file;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.base.BaseContentHolder;

/**
 * Content holder for a file favourite: the file's name and size.
 */
public class FileMessageHolder extends BaseContentHolder {
    public View mFileLayout;
    public TextView mFileName;
    public TextView mFileSize;

    @Override
    public void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate adds the layout to parent and returns parent, so the
        // lookups search the whole content area.
        View view = inflater.inflate(R.layout.save_file_message_holder_layout, parent, true);
        mFileLayout = view.findViewById(R.id.save_file_layout);
        mFileName = view.findViewById(R.id.save_file_name);
        mFileSize = view.findViewById(R.id.save_file_size);
    }
}
