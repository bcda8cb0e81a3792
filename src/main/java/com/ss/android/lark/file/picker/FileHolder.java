/*
 * Holds the views of one row in the file picker list: the selection checkbox and its layout, the
 * icon and its layout, the name, the size and the video duration. All of them are bound from the
 * row view.
 */
package com.ss.android.lark.file.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.module.R;

public class FileHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_file_select) public View mFileSelectLayout;
    @BindView(R.id.checkbox_file_select) public CheckBox mFileSelectCB;
    @BindView(R.id.layout_file_icon) public View mIconLayout;
    @BindView(R.id.image_file_icon) public ImageView mFileIcon;
    @BindView(R.id.text_file_name) public TextView mNameTV;
    @BindView(R.id.text_file_size) public TextView mSizeTV;
    @BindView(R.id.text_video_duration) public TextView mDurationTV;

    public FileHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means every field is set before the holder is returned to its
        // caller.
        ButterKnife.bind(this, itemView);
    }
}
