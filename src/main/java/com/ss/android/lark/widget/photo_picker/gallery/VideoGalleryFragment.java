package com.ss.android.lark.widget.photo_picker.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.player.cover.ReceiverGroup;
import com.ss.android.lark.player.entity.DataSource;
import com.ss.android.lark.player.widget.VideoView;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.fragment.OnOuterEventListener;
import com.ss.android.lark.widget.photo_picker.video.LocalControllerCover;
import com.ss.android.lark.widgets.R;

import java.io.File;

/**
 * 展示 本地视频fragment
 */
public class VideoGalleryFragment extends BaseFragment implements OnOuterEventListener {


    private VideoView mVideoView;
    private PhotoItem photoItem;
    private IRequestCreator mRequestCreator;
    private LocalControllerCover controllerCover;


    public static VideoGalleryFragment getInstance(IRequestCreator requestCreator, PhotoItem item) {

        VideoGalleryFragment fragment = new VideoGalleryFragment();
        // As with the image page, the item and creator live only in fields. The arguments Bundle
        // stays empty, so a page the system recreates has none of them.
        fragment.setArguments(new Bundle());
        fragment.setRequestCreator(requestCreator);
        fragment.setPhotoItem(item);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A page the system restored on its own has no item: the adapter builds fresh pages, so
        // this one gets no view.
        if (photoItem == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.video_gallery_layout,container,false);
        mVideoView = (VideoView) view.findViewById(R.id.video_view);
        DataSource dataSource = new DataSource();
        // Requires getLocalVideo() to be non-null. The adapter creates this fragment only in that
        // case.
        dataSource.setUri(Uri.fromFile(new File(photoItem.getLocalVideo().getPath())));
        mVideoView.setDataSource(dataSource);
        controllerCover = new LocalControllerCover(getContext(),mRequestCreator,photoItem);
        ReceiverGroup receiverGroup = new ReceiverGroup();
        // The controller cover is registered under the key "controller" in a fresh receiver group
        // per view.
        receiverGroup.addReceiver("controller",controllerCover);
        mVideoView.setReceiverGroup(receiverGroup);
        return view;
    }



    @Override
    public void onPause() {
        super.onPause();
        // controllerCover is set only once the view exists. Leaving the page pauses playback.
        if(controllerCover != null){
            controllerCover.pause();
        }
    }


    @Override
    public void onPageScrolled(float positionOffset) {
        // Forwards the pager's scroll offset to the controller. Nothing happens before the view is
        // created.
        if(controllerCover != null){
            controllerCover.onPageScrolled(positionOffset);
        }
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onRefreshCurrentPage(PhotoItem newPhotoItem) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released together with the view. A new data source and cover are built on
        // the next onCreateView. A restored page without an item never had a player.
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    public void setRequestCreator(IRequestCreator requestCreator) {
        this.mRequestCreator = requestCreator;
    }

    public void setPhotoItem(PhotoItem photoItem) {
        this.photoItem = photoItem;
    }
}
