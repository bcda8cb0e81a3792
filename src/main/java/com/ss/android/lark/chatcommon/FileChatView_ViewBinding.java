/*
 * Connects FileChatView's nine public view fields to children of a source view, and clears them
 * again. The constructor looks up each id and assigns the result. findRequiredView throws when an
 * id is absent, and the AsType variant also checks the view's class. unbind nulls every field and
 * then the target, so the binding can be released only once.
 */
package com.ss.android.lark.chatcommon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;

public class FileChatView_ViewBinding<T extends FileChatView> implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public FileChatView_ViewBinding(T target, View source) {
        this.target = target;

        target.mTextFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTextFileName'", TextView.class);
        target.mTextFileType = Utils.findRequiredViewAsType(source, R.id.tv_file_type, "field 'mTextFileType'", TextView.class);
        target.mTextFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTextFileSize'", TextView.class);
        target.mTextFromDrive = Utils.findRequiredViewAsType(source, R.id.tv_from_drive, "field 'mTextFromDrive'", TextView.class);
        target.mBtnFileState = Utils.findRequiredViewAsType(source, R.id.tv_file_state, "field 'mBtnFileState'", TextView.class);
        target.mFileIcon = Utils.findRequiredViewAsType(source, R.id.image_file_icon, "field 'mFileIcon'", LKUIRoundedImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mProgressClose = Utils.findRequiredView(source, R.id.btn_file_progress_close, "field 'mProgressClose'");
        target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws, instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTextFileName = null;
        target.mTextFileType = null;
        target.mTextFileSize = null;
        target.mTextFromDrive = null;
        target.mBtnFileState = null;
        target.mFileIcon = null;
        target.mProgressBar = null;
        target.mProgressClose = null;
        target.mBottomLine = null;

        this.target = null;
    }
}
