/*
 * Builds a black frame around a VideoView centred in it, attaches the system MediaController and
 * starts playing straight away; playback is paused whenever the activity pauses.
 */
package com.ss.android.lark.mediapicker.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one local video, given by its path under "video_path", full screen with the system's
 * controls. Without a path it closes at once.
 */
public class VideoPlayerActivity extends Activity {

    public static final String KEY_VIDEO_PATH = "video_path";

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_VIDEO_PATH);
        // A null or empty path finishes before any view is made, which leaves videoView null for
        // onPause to check.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        root.addView(videoView, lp);
        root.setBackgroundColor(0xff000000);
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(path.startsWith("/") ? "file://" + path : path));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
}
