/*
 * Looks up the editor's five views in the given root and stores them in the target's fields;
 * unbind clears them again. Each lookup throws if the id is missing or the view has a different
 * type, so a layout without one of these ids fails at binding rather than at first use.
 */
package com.ss.android.lark.chatsetting.group.info.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Fills the group info editor's fields from the activity's content.
 */
public class GroupInfoEditView_ViewBinding<T extends GroupInfoEditView> implements Unbinder {
    protected T target;

    @UiThread
    public GroupInfoEditView_ViewBinding(T target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.group_info_edit_avatar, "field 'mAvatarView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.group_info_edit_name, "field 'mNameView'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.group_info_edit_text, "field 'mEditText'", EditText.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.group_info_edit_loading, "field 'mLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of quietly clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.mAvatarView = null;
        target.mNameView = null;
        target.mEditText = null;
        target.mLoadingView = null;
        this.target = null;
    }
}
