/*
 * Looks up each of the share screen's views by id inside the given root, casts it to the field's
 * type and stores it in the target; unbind nulls the same fields and drops the target. A lookup
 * throws if its view is missing or of another type, and a second unbind throws because the target
 * is already gone.
 */
package com.ss.android.lark.share.systemshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

/**
 * Injects the share screen's views into ShareContentView.
 */
public class ShareContentView_ViewBinding<T extends ShareContentView> implements Unbinder {
    protected T target;

    /**
     * Must run on the UI thread, after source holds the inflated layout that contains every id
     * below.
     */
    @UiThread
    public ShareContentView_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mShareTextTV = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'mShareTextTV'", LinkEmojiTextView.class);
        target.mShareImageIV = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'mShareImageIV'", ImageView.class);
        target.mShareImageGV = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'mShareImageGV'", GridView.class);
        target.mShareToMyself = Utils.findRequiredViewAsType(source, R.id.share_to_myself, "field 'mShareToMyself'", LinearLayout.class);
        target.mShareToChat = Utils.findRequiredViewAsType(source, R.id.share_to_chat, "field 'mShareToChat'", LinearLayout.class);
        target.mShareToTouTiaoQuan = Utils.findRequiredViewAsType(source, R.id.share_toutiao_quan, "field 'mShareToTouTiaoQuan'", LinearLayout.class);
    }

    /**
     * Subclasses that override this must call it so these fields are cleared too.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTitleBar = null;
        target.mShareTextTV = null;
        target.mShareImageIV = null;
        target.mShareImageGV = null;
        target.mShareToMyself = null;
        target.mShareToChat = null;
        target.mShareToTouTiaoQuan = null;

        // Clearing the target is what makes a second call fail the check above.
        this.target = null;
    }
}
