package com.ss.android.lark.mediapicker.album;

import android.view.View;
import android.widget.ImageView;

import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.album.base.BaseAlbumAdapter;

/**
 * One picture of the album grid (picker_media_picker_item): the picture, its select mark and the
 * mask shown over it while it cannot be picked.
 */
public class ImageViewHolder extends BaseAlbumAdapter.MediaViewHolder {
    private final ImageView imageView;
    private final View selectView;
    private final View badgeView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.picker_media_image);
        selectView = itemView.findViewById(R.id.picker_media_select);
        badgeView = itemView.findViewById(R.id.picker_media_mask);
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public View getSelectView() {
        return selectView;
    }

    @Override
    public View getBadgeView() {
        return badgeView;
    }
}
