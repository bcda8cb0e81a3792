/*
 * Renders the share QR screen and turns taps into delegate calls. create binds the widgets through
 * the ViewDependency, takes the context from a bound widget, and inflates a separate
 * profile_qrcode_screenshot layout that is never attached to the screen. User info and QR images
 * are drawn both on the visible widgets and on that layout, and tapping save turns the layout into
 * the bitmap handed to the delegate. The save button is enabled only while not loading and while
 * the on-screen QR view holds a drawable.
 */
package com.ss.android.lark.profile.share_profile.share_qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.RotateLoadingView;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.BitmapUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;

public class ShareProfileQRCodeView implements IShareProfileQRCodeContract.IView {

    /**
     * Filled in by ShareProfileQRCodeView_ViewBinding when bindView runs, so these fields are
     * usable only after create.
     */
    @BindView(R.id.share_profile_qrcode_contact_avatar)
    LKUIRoundedImageView mContactAvatar;
    @BindView(R.id.share_profile_qrcode_contact_name)
    TextView mContactName;
    @BindView(R.id.share_profile_qrcode_iv)
    ImageView mContactProfileQRCodeIV;

    @BindView(R.id.share_profile_qrcode_reset_layout)
    RelativeLayout mContactProfileQRCodeResetBtn;
    @BindView(R.id.share_profile_qrcode_save_to_album_btn)
    TextView mSaveContactProfileQRCodeToAlbumBtn;

    @BindView(R.id.share_profile_qrcode_loading)
    RotateLoadingView mContactProfileQRCodeLoading;

    private Delegate delegate;

    /**
     * Taken from a bound widget in create; it is used for inflation, avatars, dialogs and toasts.
     */
    private Context context;
    private ViewDependency dependency;
    /**
     * An off-screen copy of the card whose avatar, name and QR are kept in step with the screen;
     * it is the source of the saved image.
     */
    private View screenshotView;

    public ShareProfileQRCodeView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Binding must come first because the context is read from a bound widget and initViews
        // uses both.
        dependency.bindView(this);

        context = mContactName.getContext();
        initViews();

    }

    private void initViews() {
        // Inflated with no parent, so it stays detached from the window.
        screenshotView = LayoutInflater.from(context).inflate(R.layout.profile_qrcode_screenshot, null);

        mContactProfileQRCodeResetBtn.setOnClickListener(v -> showResetDialog());
        mSaveContactProfileQRCodeToAlbumBtn.setOnClickListener(v -> {
            // The saved image is a capture of the screenshot layout, not of the on-screen widgets.
            Bitmap qrcodeBitmap = BitmapUtils.getBitmapFromView(screenshotView);
            delegate.onSaveClick(qrcodeBitmap);
        });
    }

    private void bindUserInfo(UserViewData data) {
        ImageView userAvatar = screenshotView.findViewById(R.id.qrcode_contact_avatar);
        TextView userName = screenshotView.findViewById(R.id.qrcode_contact_name);

        // Null data leaves the screenshot layout's name and avatar unchanged.
        if (data != null) {
            userName.setText(data.name);

            LarkModuleManager.getModule(IImageModule.class).loadAvatar(context,
                    data.avatarKey, userAvatar,
                    48, 48);
        }
    }

    private void showQRCodeBitmap(Bitmap bitmap) {
        ImageView qrCodeImageView = screenshotView.findViewById(R.id.qrcode_img);
        qrCodeImageView.setImageBitmap(bitmap);
    }

    /**
     * The reset request goes out only after the user confirms the dialog.
     */
    private void showResetDialog() {
        DialogUtils.generateWhiteNormalDialog(context,
                UIHelper.getString(R.string.Lark_Legacy_PersoncardResetAlertTitle),
                UIHelper.getString(R.string.Lark_Legacy_PersoncardResetAlert),
                UIHelper.getString(R.string.Lark_Legacy_ConfirmTip),
                UIHelper.getString(R.string.Lark_Legacy_Cancel), (dialog, which) -> {
                    delegate.onResetClick();
                })
                .showWithGravity(Gravity.CENTER);
    }

    @Override
    public void destroy() {
        // Clears both links, so the view holds no reference to the presenter's delegate or the
        // host after destroy.
        dependency = null;
        delegate = null;
    }

    @Override
    public void showUserInfo(UserViewData viewData) {
        // Expects non-null data; the presenter only calls this with data built from a non-null
        // chatter.
        mContactName.setText(viewData.name);
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, viewData.avatarKey, mContactAvatar,
                48, 48);
        bindUserInfo(viewData);
    }

    /**
     * 展示二维码图片
     */
    @Override
    public void showQRCode(Bitmap image) {
        // Sets both image views, then re-checks the save button now that the on-screen view has an
        // image.
        mContactProfileQRCodeIV.setImageBitmap(image);
        showQRCodeBitmap(image);
        updateSaveButtonState(true);
    }

    /**
     * 提示错误消息
     */
    @Override
    public void showErrorMessage(@StringRes int stringId) {
        UIToast.showToastRes(context, stringId);
    }

    /**
     * 提示保存相册成功
     */
    @Override
    public void showSaveSuccess() {
        UIToast.showIconToastRes(context, R.drawable.saving_pictures, R.string.Lark_Legacy_SaveSuccess);
    }

    @Override
    public void showLoading() {
        // The QR view is hidden and saving is disabled until hideLoading or showQRCode runs.
        mContactProfileQRCodeLoading.setVisibility(View.VISIBLE);
        mContactProfileQRCodeIV.setVisibility(View.GONE);
        updateSaveButtonState(false);
    }

    @Override
    public void hideLoading() {
        // Re-enables saving only if a QR image was set earlier.
        mContactProfileQRCodeLoading.setVisibility(View.GONE);
        mContactProfileQRCodeIV.setVisibility(View.VISIBLE);
        updateSaveButtonState(true);
    }

    /**
     * For example, after a failed first load the QR view has no drawable, so hideLoading still
     * leaves the button disabled, while showLoading always disables it.
     */
    private void updateSaveButtonState(boolean imageAvailable) {
        final Drawable imageDrawable = mContactProfileQRCodeIV.getDrawable();
        if (imageAvailable && imageDrawable != null) {
            mSaveContactProfileQRCodeToAlbumBtn.setEnabled(true);
        } else {
            mSaveContactProfileQRCodeToAlbumBtn.setEnabled(false);
        }
    }

    @Override
    public void onImageSaved(String localPath) {
        // Forwards the path to the host, which adds the saved file to the gallery.
        dependency.saveToAlbum(localPath);
    }

    public static class UserViewData {
        public String name;
        public String avatarKey;
    }

    /**
     * Implemented by the fragment, which owns the root view and the context.
     */
    public interface ViewDependency {
        void bindView(ShareProfileQRCodeView view);

        void saveToAlbum(String localPath);
    }
}
