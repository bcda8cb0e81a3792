/*
 * Binds and clears the eight view fields of a FileView in the form ButterKnife uses. The
 * constructor looks each view up by id under source, checks its class and writes it straight into
 * the target's public field. unbind() later sets all of them back to null. ButterKnife.bind in
 * FileView.initView reaches this class with the FileView as both target and source.
 */
package com.ss.android.lark.widget.fileview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.widget.SpareLayout;
import com.ss.android.lark.widgets.R;

public class FileView_ViewBinding<T extends FileView> implements Unbinder {
    /**
     * Kept so unbind() knows which view to clear; it is null once unbinding has happened.
     */
    protected T target;

    @UiThread
    public FileView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the inflated layout or the view
        // has another class, and names the field in the message, so a layout change breaks
        // construction rather than leaving a null field.
        target.mTextFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTextFileName'", TextView.class);
        target.mTextFileType = Utils.findRequiredViewAsType(source, R.id.tv_file_type, "field 'mTextFileType'", TextView.class);
        target.mTextFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTextFileSize'", TextView.class);
        target.mTextFromDrive = Utils.findRequiredViewAsType(source, R.id.tv_from_drive, "field 'mTextFromDrive'", TextView.class);
        target.mBtnFileState = Utils.findRequiredViewAsType(source, R.id.tv_file_state, "field 'mBtnFileState'", TextView.class);
        target.mSLFileNameContainer = Utils.findRequiredViewAsType(source, R.id.sl_filename_container, "field 'mSLFileNameContainer'", SpareLayout.class);
        target.mFileSizeContainer = Utils.findRequiredViewAsType(source, R.id.ll_file_size_container, "field 'mFileSizeContainer'", ConstraintLayout.class);
        target.mFileRoundedIcon = Utils.findRequiredViewAsType(source, R.id.image_file_icon, "field 'mFileRoundedIcon'", LKUIRoundedImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind() finds target already null and throws IllegalStateException; clearing
        // the field last makes the call one-shot.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTextFileName = null;
        target.mTextFileType = null;
        target.mTextFileSize = null;
        target.mTextFromDrive = null;
        target.mBtnFileState = null;
        target.mSLFileNameContainer = null;
        target.mFileSizeContainer = null;
        target.mFileRoundedIcon = null;

        this.target = null;
    }
}
