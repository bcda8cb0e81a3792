/*
 * Hosts the share-profile QR code screen. It inflates the layout, then, once the view exists,
 * builds a model, a view wrapper and a presenter and starts the presenter. It also supplies what
 * those objects cannot do themselves: ButterKnife binding against the fragment's root view, adding
 * saved images to the gallery, and the storage permission check.
 */
package com.ss.android.lark.profile.share_profile.share_qrcode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.module.R;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.AppPermission;

public class ShareProfileQRCodeFragment extends BaseFragment {
    private ShareProfileQRCodePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_share_profile_qrcode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The MVP objects are built here rather than in onCreate because bindView needs getView()
        // to be non-null.
        initMVP();
    }

    private void initMVP() {
        // If the view is created again, the previous presenter is destroyed first, so only one
        // presenter drives the screen.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        IShareProfileQRCodeContract.IModel model = new ShareProfileQRCodeModel();
        ShareProfileQRCodeView view = new ShareProfileQRCodeView(mViewDependency);
        mPresenter = new ShareProfileQRCodePresenter(model, view, mPresenterDependency);
        mPresenter.create();
    }

    private ShareProfileQRCodeView.ViewDependency mViewDependency = new ShareProfileQRCodeView.ViewDependency() {
        @Override
        public void bindView(ShareProfileQRCodeView view) {
            // Binds the view wrapper's annotated fields to widgets inside the fragment's root
            // view.
            ButterKnife.bind(view, getView());
        }

        @Override
        public void saveToAlbum(String localPath) {
            // Adds the saved file at localPath to the device gallery.
            FileUtils.addToGallery(getContext(), localPath);
        }
    };

    /**
     * Turns the boolean permission result into onGranted or onDenied; with a null callback the
     * result is dropped.
     */
    private ShareProfileQRCodePresenter.PresenterDependency mPresenterDependency = callback -> AppPermission.checkStoragePermission(getActivity(), result -> {
        if (callback == null) {
            return;
        }
        if (result) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Destroys the presenter and drops the view dependency when the fragment itself goes away.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mViewDependency = null;
    }
}
