package com.ss.android.lark.widget.photo_picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Opens the photo picker screen ({@link PhotoPickerActivity}) with the chosen options; the picked
 * paths come back to onActivityResult under {@link #KEY_SELECTED_PHOTOS}.
 */
public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_ORIGINAL = "ORIGINAL";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    static final String EXTRA_EDIT_ENABLED = "EDIT_ENABLED";
    static final String EXTRA_GRID_COLUMN = "column";

    /** Pick type: photos only. */
    public static final int PICK_TYPE_PHOTO = 1;
    /** Pick type: photos and videos. */
    public static final int PICK_TYPE_PHOTO_AND_VIDEO = 2;

    private final Bundle options = new Bundle();

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    private PhotoPicker() {
        options.putInt(EXTRA_MAX_COUNT, 9);
        options.putBoolean(EXTRA_SHOW_CAMERA, true);
        options.putBoolean(EXTRA_SHOW_GIF, true);
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        options.putInt(EXTRA_MAX_COUNT, photoCount);
        return this;
    }

    public PhotoPicker setSingleMode(boolean singleMode) {
        if (singleMode) {
            options.putInt(EXTRA_MAX_COUNT, 1);
        }
        return this;
    }

    public PhotoPicker setShowCamera(boolean showCamera) {
        options.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    public PhotoPicker setShowVideo(boolean showVideo) {
        options.putBoolean(EXTRA_SHOW_VIDEO, showVideo);
        return this;
    }

    public PhotoPicker setPickType(int pickType) {
        return setShowVideo(pickType == PICK_TYPE_PHOTO_AND_VIDEO);
    }

    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        options.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
        return this;
    }

    public PhotoPicker setEditEnabled(boolean editEnabled) {
        options.putBoolean(EXTRA_EDIT_ENABLED, editEnabled);
        return this;
    }

    public PhotoPicker setGridColumnCount(int columnCount) {
        options.putInt(EXTRA_GRID_COLUMN, columnCount);
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtras(options);
        return intent;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }
}
