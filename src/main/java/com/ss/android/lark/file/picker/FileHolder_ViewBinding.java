/*
 * Fills the seven FileHolder fields from a row view and nulls them again on unbind. Each binding
 * instance can be unbound only once.
 */
package com.ss.android.lark.file.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class FileHolder_ViewBinding<T extends FileHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FileHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The two layout fields are plain Views, so they are found without a type check; the other
        // fields are checked against their declared widget class.
        target.mFileSelectLayout = Utils.findRequiredView(source, R.id.layout_file_select, "field 'mFileSelectLayout'");
        target.mFileSelectCB = Utils.findRequiredViewAsType(source, R.id.checkbox_file_select, "field 'mFileSelectCB'", CheckBox.class);
        target.mIconLayout = Utils.findRequiredView(source, R.id.layout_file_icon, "field 'mIconLayout'");
        target.mFileIcon = Utils.findRequiredViewAsType(source, R.id.image_file_icon, "field 'mFileIcon'", ImageView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.text_file_name, "field 'mNameTV'", TextView.class);
        target.mSizeTV = Utils.findRequiredViewAsType(source, R.id.text_file_size, "field 'mSizeTV'", TextView.class);
        target.mDurationTV = Utils.findRequiredViewAsType(source, R.id.text_video_duration, "field 'mDurationTV'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFileSelectLayout = null;
        target.mFileSelectCB = null;
        target.mIconLayout = null;
        target.mFileIcon = null;
        target.mNameTV = null;
        target.mSizeTV = null;
        target.mDurationTV = null;

        this.target = null;
    }
}
