/*
 * Connects the six widget fields of a ShareProfileQRCodeView to views found by id inside a source
 * view, and clears them again on unbind.
 */
package com.ss.android.lark.profile.share_profile.share_qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.RotateLoadingView;

public class ShareProfileQRCodeView_ViewBinding<T extends ShareProfileQRCodeView> implements Unbinder {
    /**
     * Holds the bound view wrapper until unbind, and is null afterwards.
     */
    protected T target;

    @UiThread
    public ShareProfileQRCodeView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // the wrong type, so a layout mismatch fails at bind time instead of at first use.
        target.mContactAvatar = Utils.findRequiredViewAsType(source, R.id.share_profile_qrcode_contact_avatar, "field 'mContactAvatar'", LKUIRoundedImageView.class);
        target.mContactName = Utils.findRequiredViewAsType(source, R.id.share_profile_qrcode_contact_name, "field 'mContactName'", TextView.class);
        target.mContactProfileQRCodeIV = Utils.findRequiredViewAsType(source, R.id.share_profile_qrcode_iv, "field 'mContactProfileQRCodeIV'", ImageView.class);
        target.mContactProfileQRCodeResetBtn = Utils.findRequiredViewAsType(source, R.id.share_profile_qrcode_reset_layout, "field 'mContactProfileQRCodeResetBtn'", RelativeLayout.class);
        target.mSaveContactProfileQRCodeToAlbumBtn = Utils.findRequiredViewAsType(source, R.id.share_profile_qrcode_save_to_album_btn, "field 'mSaveContactProfileQRCodeToAlbumBtn'", TextView.class);
        target.mContactProfileQRCodeLoading = Utils.findRequiredViewAsType(source, R.id.share_profile_qrcode_loading, "field 'mContactProfileQRCodeLoading'", RotateLoadingView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws IllegalStateException because the first one already cleared
        // target.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled so the view wrapper keeps no widget references after unbind.
        target.mContactAvatar = null;
        target.mContactName = null;
        target.mContactProfileQRCodeIV = null;
        target.mContactProfileQRCodeResetBtn = null;
        target.mSaveContactProfileQRCodeToAlbumBtn = null;
        target.mContactProfileQRCodeLoading = null;

        this.target = null;
    }
}
