package com.ss.android.lark.mediapicker.album;

import android.view.View;
import android.widget.ImageView;

import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.album.base.BaseAlbumAdapter;

/**
 * A grid cell of picker_media_picker_item: the thumbnail, the check mark and the mask shown over
 * items that can't be picked.
 */
public class ImageViewHolder extends BaseAlbumAdapter.MediaViewHolder {
    private final ImageView imageView;
    private final View selectView;
    private final View badgeView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_photo);
        selectView = itemView.findViewById(R.id.v_selected);
        badgeView = itemView.findViewById(R.id.v_mask);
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
