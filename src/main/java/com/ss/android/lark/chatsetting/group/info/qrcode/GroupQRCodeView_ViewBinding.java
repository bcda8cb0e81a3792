/*
 * Finds the QR code page's eight views in the given root and stores them in the target's fields;
 * unbind sets each one back to null. The card, save and share views are kept as plain View while
 * the rest are cast to their widget types. Each lookup throws if the id is missing or the type
 * does not match.
 */
package com.ss.android.lark.chatsetting.group.info.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Fills the group QR code page's fields from the activity's content.
 */
public class GroupQRCodeView_ViewBinding<T extends GroupQRCodeView> implements Unbinder {
    protected T target;

    @UiThread
    public GroupQRCodeView_ViewBinding(T target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        // The card is only measured and drawn by the view, so it needs no widget type.
        target.mCardView = Utils.findRequiredView(source, R.id.group_qrcode_card, "field 'mCardView'");
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.group_qrcode_avatar, "field 'mAvatarView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.group_qrcode_name, "field 'mNameView'", TextView.class);
        target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.group_qrcode_image, "field 'mQRCodeView'", ImageView.class);
        target.mExpireView = Utils.findRequiredViewAsType(source, R.id.group_qrcode_expire, "field 'mExpireView'", TextView.class);
        target.mSaveButton = Utils.findRequiredView(source, R.id.group_qrcode_save, "field 'mSaveButton'");
        target.mShareButton = Utils.findRequiredView(source, R.id.group_qrcode_share, "field 'mShareButton'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the target has already been dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.mCardView = null;
        target.mAvatarView = null;
        target.mNameView = null;
        target.mQRCodeView = null;
        target.mExpireView = null;
        target.mSaveButton = null;
        target.mShareButton = null;
        // Dropping the target is what makes a later unbind throw.
        this.target = null;
    }
}
