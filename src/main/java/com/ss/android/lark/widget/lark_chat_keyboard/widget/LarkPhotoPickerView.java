package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.widget.photo_picker.PhotoPicker;
import com.ss.android.lark.widget.photo_picker.adapter.PhotoGridAdapter;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoDirectory;
import com.ss.android.lark.widget.photo_picker.event.OnItemCheckListener;
import com.ss.android.lark.widget.photo_picker.event.OnPhotoClickListener;
import com.ss.android.lark.widget.photo_picker.utils.MediaStoreHelper;
import com.ss.android.lark.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's picture panel (and the full picker screen): the device's photos (and videos, when
 * shown) from the media store in a grid, a camera tile, an "original" box and a send button that
 * hands the picked ones to the listener.
 */
public class LarkPhotoPickerView extends LinearLayout {
    /** Mode of the panel: photos only, or photos and videos (as the picker's pick type). */
    public static final int MODE_PHOTO = 1;
    public static final int MODE_PHOTO_AND_VIDEO = 2;

    private static final int DEFAULT_MAX_COUNT = 9;

    private final List<PhotoDirectory> directories = new ArrayList<>();
    private PhotoGridAdapter adapter;
    private RecyclerView photoGrid;
    private CheckBox originCheckBox;
    private Button sendButton;
    private boolean showGif;
    private boolean showVideo;
    private int maxCount = DEFAULT_MAX_COUNT;
    private PhotoPickerListener photoPickerListener;
    private CameraSelectedListener cameraSelectedListener;

    public LarkPhotoPickerView(Context context) {
        super(context);
        init(context);
    }

    public LarkPhotoPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        photoGrid = new RecyclerView(context);
        photoGrid.setLayoutManager(new GridLayoutManager(context, PhotoGridAdapter.SPAN_COUNT));
        addView(photoGrid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        originCheckBox = new CheckBox(context);
        originCheckBox.setText(R.string.Lark_Legacy_OriginalImage);
        bottomBar.addView(originCheckBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText(R.string.Lark_Legacy_Send);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelected();
            }
        });
        bottomBar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        adapter = new PhotoGridAdapter(context, ImageLoader.createRequestCreator(context), directories, null,
                PhotoGridAdapter.SPAN_COUNT, true);
        // A tap on a thumbnail toggles it, as the check mark does.
        adapter.setDirectPreview(false);
        adapter.setPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View view, int position, boolean showCamera) {
            }
        });
        adapter.setItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, Photo photo, int selectedItemCount) {
                if (selectedItemCount > maxCount) {
                    if (photoPickerListener != null) {
                        photoPickerListener.onOverMaxCount(maxCount);
                    }
                    return false;
                }
                sendButton.setEnabled(selectedItemCount > 0);
                return true;
            }
        });
        adapter.setCameraClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraSelectedListener != null) {
                    cameraSelectedListener.onCameraSelected();
                }
            }
        });
        photoGrid.setAdapter(adapter);
    }

    public void setPhotoPickerListener(PhotoPickerListener photoPickerListener) {
        this.photoPickerListener = photoPickerListener;
    }

    public void setCameraSelectedListener(CameraSelectedListener cameraSelectedListener) {
        this.cameraSelectedListener = cameraSelectedListener;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setShowCamera(boolean showCamera) {
        adapter.setShowCamera(showCamera);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * MODE_PHOTO shows photos only, MODE_PHOTO_AND_VIDEO videos too; the media are loaded again.
     */
    public void setCurrentMode(int mode) {
        setShowVideo(mode == MODE_PHOTO_AND_VIDEO);
        refresh();
    }

    /**
     * Reads the device's media again (photos, and GIFs and videos as set) into the grid.
     */
    public void loadMedia() {
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("SHOW_GIF", showGif);
        args.putBoolean("SHOW_VIDEO", showVideo);
        MediaStoreHelper.loadPhotoDirectories((FragmentActivity) getContext(), args, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onPhotosLoaded(List<PhotoDirectory> loaded) {
                directories.clear();
                directories.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void refresh() {
        loadMedia();
    }

    public void resetSelection() {
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        sendButton.setEnabled(false);
        originCheckBox.setChecked(false);
    }

    public void clear() {
        directories.clear();
        resetSelection();
    }

    public List<Photo> getSelectedPhotos() {
        return new ArrayList<>(adapter.getSelectedPhotos());
    }

    public boolean isOriginChecked() {
        return originCheckBox.isChecked();
    }

    /**
     * The full picker opened from the panel hands back the paths it picked: they are sent as if
     * picked here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (paths == null || paths.isEmpty() || photoPickerListener == null) {
            return;
        }
        List<Photo> photos = new ArrayList<>();
        for (String path : paths) {
            photos.add(new Photo(path.hashCode(), path));
        }
        photoPickerListener.onSend(photos, data.getBooleanExtra(PhotoPicker.KEY_ORIGINAL, false));
    }

    private void sendSelected() {
        List<Photo> selected = getSelectedPhotos();
        if (selected.isEmpty()) {
            return;
        }
        if (photoPickerListener != null) {
            photoPickerListener.onSend(selected, originCheckBox.isChecked());
        }
        resetSelection();
    }

    public interface PhotoPickerListener {
        void onOverMaxCount(int maxPhotoCount);

        void onError(int resId);

        void onSend(List<Photo> photos, boolean isOriginPhoto);
    }

    public interface CameraSelectedListener {
        void onCameraSelected();
    }
}
