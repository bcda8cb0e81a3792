/*
 * Draws the QR code page and turns button taps into delegate calls. create binds the fields
 * through the dependency and disables save and share; showQRCode enables them, so a tap always
 * finds a code on the card. Each tap draws the card view into a new bitmap and hands it to the
 * delegate. The resulting file path comes back through onImageSaved or share, which pass it to the
 * activity.
 */
package com.ss.android.lark.chatsetting.group.info.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.share.entity.ShareData;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.IView;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * The group QR code page: a card with the group's avatar, name and QR code and until when the code
 * is valid, and the buttons that save the card to the gallery or share it into a chat.
 */
public class GroupQRCodeView implements IView<GroupQRCodeView.Delegate> {

    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.group_qrcode_card)
    View mCardView;
    @BindView(R.id.group_qrcode_avatar)
    ImageView mAvatarView;
    @BindView(R.id.group_qrcode_name)
    TextView mNameView;
    @BindView(R.id.group_qrcode_image)
    ImageView mQRCodeView;
    @BindView(R.id.group_qrcode_expire)
    TextView mExpireView;
    @BindView(R.id.group_qrcode_save)
    View mSaveButton;
    @BindView(R.id.group_qrcode_share)
    View mShareButton;

    private ViewDependency dependency;
    private Delegate delegate;

    public GroupQRCodeView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    public interface ViewDependency {
        void bindView(GroupQRCodeView groupQRCodeView);

        void saveImage(String filePath);

        void forwardShare(ShareData shareData);
    }

    public interface Delegate extends IView.IViewDelegate {
        void onSaveClick(Bitmap card);

        void onShareClick(Bitmap card);
    }

    @Override
    public void create() {
        dependency.bindView(this);
        mTitleBar.setTitle(UIHelper.getString(R.string.Lark_Legacy_GroupQRCode));
        // Both stay disabled if the code never loads, because showQRCode is the only place that
        // enables them.
        mSaveButton.setEnabled(false);
        mShareButton.setEnabled(false);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bitmap is drawn on every tap, so two taps produce two pictures and two
                // files.
                delegate.onSaveClick(drawCard());
            }
        });
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onShareClick(drawCard());
            }
        });
    }

    /** The card as a picture, as it is shown. */
    private Bitmap drawCard() {
        // createBitmap rejects a width or height of 0, so an unmeasured card still gives a 1 by 1
        // picture instead of an exception; a 600 by 800 card gives a 600 by 800 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(mCardView.getWidth(), 1), Math.max(mCardView.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Draws the card view and its children as they are now, including the avatar, name, code
        // and expiry line.
        mCardView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void showChat(Chat chat) {
        Context context = mNameView.getContext();
        mNameView.setText(chat.getName());
        // The chat id with ".jpg" added is passed both as the image key and to the placeholder
        // built from the avatar key.
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, chat.getId() + ".jpg",
                FakeAvatarCreator.createFakeAvatarForGroupChat(context, chat.getId() + ".jpg", chat.getAvatarKey()),
                chat.getAvatarKey(), mAvatarView, 48, 48);
    }

    /** The code and until when it is valid (seconds; 0 when it does not expire). */
    public void showQRCode(Bitmap qrCode, long expireTime) {
        mQRCodeView.setImageBitmap(qrCode);
        if (expireTime > 0) {
            // The server time is in seconds and Date expects milliseconds, so 1,700,000,000
            // becomes 1,700,000,000,000; the medium format follows the device locale.
            String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(expireTime * 1000));
            mExpireView.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_GroupQRCodeExpire, "date", date));
            mExpireView.setVisibility(View.VISIBLE);
        } else {
            // A time of 0 or less hides the expiry line completely.
            mExpireView.setVisibility(View.GONE);
        }
        mSaveButton.setEnabled(true);
        mShareButton.setEnabled(true);
    }

    public void showMessage(int resId) {
        UIToast.showToast(mNameView.getContext(), UIHelper.getString(resId));
    }

    /** Puts the saved picture in the gallery. */
    public void onImageSaved(String path) {
        dependency.saveImage(path);
    }

    /** Sends the picture into a chat the user picks. */
    public void share(String path) {
        ShareData shareData = new ShareData();
        // The share carries just this one picture.
        shareData.setImages(Collections.singletonList(path));
        dependency.forwardShare(shareData);
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        dependency = null;
    }
}
