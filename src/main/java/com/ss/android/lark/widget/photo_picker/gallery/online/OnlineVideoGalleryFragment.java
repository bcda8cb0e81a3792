/*
 * Hosts one online video page of a photo gallery pager and forwards its lifecycle and pager events
 * to a presenter that owns the view and the model. The factory stores the mute flag, the
 * jump-to-chat flag and the menu listener in the arguments, but sets the photo item straight on
 * its field. onCreate reads the arguments and builds the presenter. onCreateView inflates the
 * layout that the view dependency binds against, and onViewCreated starts the presenter. Every
 * forwarding method checks for a null presenter, because these calls can come before onCreate has
 * built it.
 */
package com.ss.android.lark.widget.photo_picker.gallery.online;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.fragment.OnOuterEventListener;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.lark.widgets.R;

public class OnlineVideoGalleryFragment extends BaseFragment implements OnOuterEventListener {
    public static final String IS_MUTE = "isMute";
    public static final String SHOW_JUMP_CHAT = "show_jump_chat";
    public static final String CLICK_LISTENER = "click_listener";

    private OnlineVideoGalleryPresenter mPresenter;
    private PhotoItem mPhotoItem;
    private boolean isMute;
    private boolean showJumpChat;
    /**
     * Kept so that onResume can pass the latest hint on, including one set before the presenter
     * existed.
     */
    private boolean isVisibleToUser;
    private View mView;
    private ImagePagerFragment.OnDialogMenuClickListener mOnMenuDialogClickListener;

    /**
     * Gives the view its layout and its exit. attachView binds the view's annotated fields to
     * mView, so it must run after onCreateView has set mView. A cover tap acts like the back key
     * when the fragment is attached to an activity.
     */
    private OnlineVideoGalleryView.ViewDependency mViewDependency = new OnlineVideoGalleryView.ViewDependency() {
        @Override
        public void attachView(OnlineVideoGalleryView view) {
            ButterKnife.bind(view, mView);
        }

        @Override
        public void onCoverTapped() {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    };

    /**
     * The listener goes into the bundle as a Serializable. The photo item is set on the field and
     * must be there before onCreate runs, since initMVP reads it.
     */
    public static OnlineVideoGalleryFragment newInstance(PhotoItem photoItem, boolean isMute, boolean showChat, ImagePagerFragment.OnDialogMenuClickListener listener) {
        OnlineVideoGalleryFragment fragment = new OnlineVideoGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_MUTE, isMute);
        bundle.putBoolean(SHOW_JUMP_CHAT, showChat);
        bundle.putSerializable(CLICK_LISTENER, listener);
        fragment.setArguments(bundle);
        fragment.setPhotoItem(photoItem);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give false for both flags and a null listener.
        isMute = getArguments() != null && getArguments().getBoolean(IS_MUTE, false);
        showJumpChat = getArguments() != null && getArguments().getBoolean(SHOW_JUMP_CHAT, false);
        mOnMenuDialogClickListener = getArguments() == null ? null
                : (ImagePagerFragment.OnDialogMenuClickListener) getArguments().getSerializable(CLICK_LISTENER);
        // Built here, so the presenter exists for lifecycle and pager calls that come after
        // onCreate. It captures the field values read just above, so those reads must come first.
        mPresenter = initMVP(mOnMenuDialogClickListener);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.video_gallery_layout, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Starts the presenter only once the layout exists and mView is set.
        mPresenter.create();
    }

    /**
     * The presenter receives the current field values, not the fields, so later changes to isMute,
     * showJumpChat or mPhotoItem do not reach it.
     */
    private OnlineVideoGalleryPresenter initMVP(ImagePagerFragment.OnDialogMenuClickListener listener) {
        final OnlineVideoGalleryPresenter presenter = new OnlineVideoGalleryPresenter(
                this,
                mPhotoItem,
                isMute,
                showJumpChat,
                mViewDependency,
                listener);

        return presenter;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null)
            mPresenter.pauseView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reports the stored visibility hint, so a page that resumes while it is not the
        // visible one is told it is not selected.
        if (mPresenter != null)
            mPresenter.resumeWithVisibility(isVisibleToUser);
    }

    @Override
    public void onPageScrolled(float positionOffset) {
        if (mPresenter != null)
            mPresenter.notifyPageScrolled(positionOffset);
    }

    @Override
    public void onActivityFinish() {
        if (mPresenter != null)
            mPresenter.notifyActivityFinish();
    }

    @Override
    public void onRefreshCurrentPage(PhotoItem item) {
        // Passes the pager's new current item on; the view decides what to do with it.
        if (mPresenter != null) mPresenter.refreshCurrentPage(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears the presenter down together with the view hierarchy its view was bound to.
        if (mPresenter != null)
            mPresenter.destroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the null check, so the value survives until onResume when the presenter
        // has not been built yet.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (mPresenter != null) {
            mPresenter.setUserVisible(isVisibleToUser);
        }
    }

    public void setPhotoItem(PhotoItem photoItem) {
        mPhotoItem = photoItem;
    }
}
