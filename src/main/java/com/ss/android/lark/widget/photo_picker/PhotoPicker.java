package com.ss.android.lark.widget.photo_picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Picks photos (or videos) for a screen, which gets them back in onActivityResult under the request
 * code it starts the picker with. Built with builder(): how many, whether videos, camera and preview
 * are offered. The pick runs in PhotoPickerActivity, over the device's media store.
 */
public class PhotoPicker {
    /** Pick type: photos only. */
    public static final int PICK_PHOTO = 1;
    /** Pick type: photos and videos. */
    public static final int PICK_MEDIA = 2;

    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int pickType = PICK_PHOTO;
        private int photoCount = 9;
        private boolean singleMode;
        private boolean showVideo;
        private boolean showCamera = true;
        private boolean previewEnabled = true;
        private boolean editEnabled = true;
        private int gridColumnCount = 4;

        public PhotoPickerBuilder setPickType(int pickType) {
            this.pickType = pickType;
            return this;
        }

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        public PhotoPickerBuilder setShowVideo(boolean showVideo) {
            this.showVideo = showVideo;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public PhotoPickerBuilder setEditEnabled(boolean editEnabled) {
            this.editEnabled = editEnabled;
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int gridColumnCount) {
            this.gridColumnCount = gridColumnCount;
            return this;
        }

        /** The picker screen's intent: photos, or photos and videos, up to the count; one in single mode. */
        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, singleMode ? 1 : photoCount);
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_VIDEO, showVideo || pickType == PICK_MEDIA);
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(PhotoPickerActivity.EXTRA_PREVIEW_ENABLED, previewEnabled);
            intent.putExtra(PhotoPickerActivity.EXTRA_GRID_COLUMN, gridColumnCount);
            return intent;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            fragment.startActivityForResult(getIntent(context), requestCode);
        }
    }
}
