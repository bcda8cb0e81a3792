/*
 * Avatar screen view driven by a presenter delegate. create binds the fields through the
 * activity's ViewDependency and loads the avatar into a new ImageView via the avatar module. That
 * ImageView becomes the pager's single page, and the footer's change button is wired to ask the
 * activity for a photo. The loading flag blocks a second pick or submit while an upload is
 * pending. onPhotoPicked sets it, and onUploadFailed or a setLoading(false) call clears it;
 * onUploadSuccess leaves it unchanged. showAvatar displays a local file path once the presenter
 * calls it.
 */
package com.ss.lark.android.avatarupdate.impl.ui;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.lark.avatarupdate.IAvatarModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.widget.MainViewPagerWithoutScroll;
import com.ss.android.mvp.BaseView;
import com.ss.lark.android.avatarupdate.impl.R;

import java.io.File;

/**
 * The avatar screen: the current avatar on the pager's one page; the footer's "change" picks a photo,
 * which is sent as the new avatar and shown once it is in.
 */
public class AvatarPreviewView extends BaseView<IAvatarPreviewContract.IView.Delegate>
        implements IAvatarPreviewContract.IView {
    /**
     * Filled by dependency.bindView in create; null until then.
     */
    ViewGroup mPhotoPagerFooterFL;
    MainViewPagerWithoutScroll mMainVP;

    private final Activity activity;
    private final ViewDependency dependency;
    private final String avatarKey;
    private ImageView avatarView;
    private boolean loading;

    public AvatarPreviewView(Activity activity, String avatarKey, ViewDependency dependency) {
        this.activity = activity;
        this.avatarKey = avatarKey;
        this.dependency = dependency;
    }

    @Override
    public void create() {
        // Binding must come first, because mMainVP and mPhotoPagerFooterFL are used below.
        dependency.bindView(this);
        avatarView = new ImageView(activity);
        LarkModuleManager.getModule(IAvatarModule.class).showAvatar(activity, avatarKey, avatarView);
        mMainVP.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the view itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same avatarView is added as the page; destroyItem removes it again.
                container.addView(avatarView);
                return avatarView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPhotoPagerFooterFL.findViewById(R.id.avatar_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while an upload is pending.
                if (!loading) {
                    dependency.pickPhoto();
                }
            }
        });
    }

    /** A photo was picked: it is sent as the new avatar. */
    public void onPhotoPicked(String path) {
        // A picked path is dropped if there is no delegate yet or an upload is already pending;
        // otherwise loading is set before submitting.
        if (mViewDelegate != null && !loading) {
            setLoading(true);
            mViewDelegate.onAvatarSubmit(path);
        }
    }

    @Override
    public void showMessage(String trans) {
        UIToast.showToast(activity, trans);
    }

    @Override
    public boolean isActive() {
        // Reports active until the activity starts finishing.
        return !activity.isFinishing();
    }

    @Override
    public void hideProgress() {
        mPhotoPagerFooterFL.findViewById(R.id.avatar_progress).setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        mPhotoPagerFooterFL.findViewById(R.id.avatar_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadSuccess() {
        UIToast.showToastRes(activity, R.string.Lark_Legacy_AvatarUpdated);
    }

    @Override
    public void onUploadFailed() {
        setLoading(false);
        UIToast.showToastRes(activity, R.string.Lark_Legacy_AvatarUpdateFailed);
    }

    @Override
    public void showAvatar(String uri) {
        // The string is treated as a local file path and wrapped in a file Uri.
        avatarView.setImageURI(Uri.fromFile(new File(uri)));
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Implemented by the activity: field binding and starting the photo picker.
     */
    interface ViewDependency {
        void bindView(AvatarPreviewView view);

        void pickPhoto();
    }
}
