/*
 * Grid adapter for the album that gives images and videos their own holder classes, both inflated
 * from the same item layout. It fills each hook of the base adapter by delegating to a protected
 * method, so subclasses can override inflation or binding per media type. Only videos get extra
 * binding here, a formatted duration.
 */
package com.ss.android.lark.mediapicker.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.album.base.BaseAlbumAdapter;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.utils.DateTimeUtils;

public class AlbumGridAdapter extends BaseAlbumAdapter {
    public AlbumGridAdapter(Context context, MediaPickerConfig config) {
        super(context, config);
    }

    @Override
    protected MediaViewHolder createImageHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateImageHolder(inflater, parent);
    }

    @Override
    protected MediaViewHolder createVideoHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateVideoHolder(inflater, parent);
    }

    @Override
    protected void bindMediaViewHolder(MediaViewHolder holder, LocalMedia media) {
        // The cast holds only when the holder came from createImageHolder; any other holder type
        // throws ClassCastException.
        bindImageHolder((ImageViewHolder) holder, media);
    }

    @Override
    protected void bindVideoMediaHolder(MediaViewHolder holder, LocalMedia media) {
        bindVideoHolder((VideoViewHolder) holder, media);
    }

    protected VideoViewHolder inflateVideoHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.picker_media_picker_item, parent, false);
        return new VideoViewHolder(view);
    }

    protected ImageViewHolder inflateImageHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.picker_media_picker_item, parent, false);
        return new ImageViewHolder(view);
    }

    protected void bindVideoHolder(VideoViewHolder holder, LocalMedia media) {
        // Narrows the duration to int before formatting it for the duration label.
        holder.getDurationView().setText(DateTimeUtils.formatDuration((int) media.getDuration()));
    }

    protected void bindImageHolder(ImageViewHolder holder, LocalMedia media) {

    }
}
