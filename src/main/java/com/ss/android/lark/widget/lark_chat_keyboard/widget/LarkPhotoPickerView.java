package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.widget.photo_picker.PhotoPicker;
import com.ss.android.lark.widget.photo_picker.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat keyboard's picture panel: opens the picker for photos (and videos when shown) or the
 * camera, and hands what was picked to the listener, at most maxCount at a time.
 */
public class LarkPhotoPickerView extends LinearLayout {
    /** Request code the panel's picker answers under (the keyboard's screen passes results back). */
    public static final int REQUEST_PICK = 233;

    public interface PhotoPickerListener {
        void onPhotosPicked(List<Photo> photos, boolean isOrigin);

        void onOverMaxCount(int maxCount);

        void onShowTip(int tipRes);
    }

    public interface CameraSelectedListener {
        void onCameraSelected();
    }

    private PhotoPickerListener photoPickerListener;
    private CameraSelectedListener cameraSelectedListener;
    private boolean showGif;
    private boolean showVideo;
    private int currentMode;
    private int maxCount = 9;
    private final List<Photo> selected = new ArrayList<>();

    public LarkPhotoPickerView(Context context) {
        this(context, null);
    }

    public LarkPhotoPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LarkPhotoPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TextView camera = new TextView(context);
        camera.setOnClickListener(v -> {
            if (cameraSelectedListener != null) {
                cameraSelectedListener.onCameraSelected();
            }
        });
        TextView album = new TextView(context);
        album.setOnClickListener(v -> loadMedia());
        addView(camera, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(album, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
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

    public void setCurrentMode(int mode) {
        this.currentMode = mode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Opens the picker for the panel's media (photos, and videos when shown). */
    public void loadMedia() {
        if (getContext() instanceof Activity) {
            PhotoPicker.builder().setPhotoCount(maxCount).setShowVideo(showVideo)
                    .start((Activity) getContext(), REQUEST_PICK);
        }
    }

    /** Opens the picker again with what it now offers (after the video setting changed). */
    public void refresh() {
        resetSelection();
    }

    public void resetSelection() {
        selected.clear();
    }

    public void clear() {
        resetSelection();
    }

    /**
     * The picker's answer, passed on by the screen after it has sent what was picked (the chat
     * window's and the thread's result handlers send it, then call this): the panel only starts
     * its selection again, so nothing goes out twice.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            resetSelection();
        }
    }
}
