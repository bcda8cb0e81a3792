/*
 * Shows one video as a still cover on a pager page and opens a full player when the play button is
 * tapped. newInstance packs the media and its pager position into the arguments, and onCreate
 * unpacks them. onCreateView then inflates the layout, binds the views and loads the cover.
 * updateMedia swaps in new media and reloads the cover.
 */
package com.ss.android.lark.mediapicker.preview.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.lark.mediapicker.R;
import com.ss.android.lark.mediapicker.dependency.ImageLoader;
import com.ss.android.lark.mediapicker.dependency.LoadOption;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.player.VideoPlayerActivity;

public class VideoPreviewFragment extends Fragment implements IUpdateableInVIewPager{

    public static final String MEDIA = "media";
    public static final String POSITION = "position";
    private LocalMedia media;
    private int position;
    private ImageView imageView;
    private ImageView playBtn;

    public static Fragment newInstance(LocalMedia media, int position) {
        Fragment fragment = new VideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MEDIA, media);
        // putSerializable boxes the int, and onCreate reads it back with getInt.
        bundle.putSerializable(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            media = (LocalMedia) bundle.getSerializable(MEDIA);
            // Falls back to -2 when the arguments hold no position.
            position = bundle.getInt(POSITION, -2);
        }
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public void updateMedia(LocalMedia localMedia) {
        // Calls showMedia, which loads into imageView, so this relies on onCreateView having
        // already bound the views.
        this.media = localMedia;
        showMedia();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.picker_preview_video, container, false);
        initViews(rootView);
        showMedia();
        return rootView;
    }


    private void showMedia() {
        // Loads the cover from the media's path using the video-preview load option.
        ImageLoader.load(getContext(), media.getPath(), imageView, LoadOption.VIDEO_PREVIEW);
    }

    private void initViews(View rootView) {
        imageView = (ImageView) rootView.findViewById(R.id.cover);
        playBtn = (ImageView) rootView.findViewById(R.id.play_btn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The media is read when the button is tapped, so media swapped in by updateMedia
                // is the one that plays.
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                intent.putExtra("video_path", media.getPath());
                startActivity(intent);
            }
        });

    }
}
