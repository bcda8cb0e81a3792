/*
 * Draws the group info editor and turns taps into calls on the presenter's delegate. create binds
 * the fields through the dependency and wires the back button, the title bar action and a text
 * watcher; the action stays hidden until showChatInfo picks the mode. For a name or alias the
 * field opens for editing at once. For a description, descStatus switches between read-only and
 * editing, and the single action button means Edit or Save depending on it. create must run before
 * any show call, and the delegate must be set before the user taps the action.
 */
package com.ss.android.lark.chatsetting.group.info.edit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.UIHelper;

/**
 * The group info editor: the group's avatar and name at the top (the name follows what is typed
 * while the name is edited), and the field with the name, the description or the user's alias in
 * the group. A description is shown first; its owner or an admin opens it for editing. Save sends
 * the edit.
 */
public class GroupInfoEditView implements IGroupInfoEditContract.IView {

    /** Whether the description is only shown or open for editing. */
    public enum DescEditStatus {
        SHOW,
        EDIT
    }

    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.group_info_edit_avatar)
    ImageView mAvatarView;
    @BindView(R.id.group_info_edit_name)
    TextView mNameView;
    @BindView(R.id.group_info_edit_text)
    EditText mEditText;
    @BindView(R.id.group_info_edit_loading)
    View mLoadingView;

    private ViewDependency dependency;
    private IGroupInfoEditContract.IView.Delegate delegate;
    /**
     * The title bar action made in create; its label and visibility change with the mode.
     */
    private TextView mActionView;
    /**
     * Copied in showChatInfo and left at 0 and false until then, so onActionClicked and showDesc
     * depend on showChatInfo having run.
     */
    private int editInfoType;
    private boolean isAdmin;
    /**
     * Read by onActionClicked to decide whether a tap opens the description for editing or sends
     * it.
     */
    private DescEditStatus descStatus = DescEditStatus.SHOW;

    public GroupInfoEditView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    public interface ViewDependency {
        void bindView(GroupInfoEditView view);

        void setSoftInputMode(int modeAlwaysVisible);

        void closeActivity();

        void finishWithResult(Intent intent);

        void showToast(String s);
    }

    @Override
    public void create() {
        dependency.bindView(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.closeActivity();
            }
        });
        mActionView = (TextView) mTitleBar.addAction(new CommonTitleBar.TextAction(UIHelper.getString(R.string.Lark_Legacy_Save)) {
            @Override
            public void performAction(View view) {
                onActionClicked();
            }
        });
        // Stays hidden until showChatInfo or showDesc decides whether there is anything to edit or
        // save.
        mActionView.setVisibility(View.GONE);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set before the delegate is attached reaches no one; after that, setText
                // calls made by this view are reported here too.
                if (delegate != null) {
                    delegate.onTextChanged(s.toString());
                }
            }
        });
    }

    private void onActionClicked() {
        // Trimmed so surrounding spaces are never sent; "  Team " goes out as "Team".
        String text = mEditText.getText().toString().trim();
        // In description mode the first tap opens the field and the second sends the text; every
        // other mode sends the text as a name.
        if (editInfoType == LarkGroupInfoEditActivity.EDIT_INFO_TYPE_DESC) {
            if (descStatus == DescEditStatus.SHOW) {
                delegate.onDescStatusChanged(DescEditStatus.EDIT);
            } else {
                delegate.onDescEdited(text, DescEditStatus.SHOW);
            }
        } else {
            delegate.onNameChanged(text);
        }
    }

    @Override
    public void showChatInfo(Chat chat, int editInfoType, boolean isAdmin, @Nullable String groupEditDesc1) {
        this.editInfoType = editInfoType;
        this.isAdmin = isAdmin;
        mLoadingView.setVisibility(View.GONE);
        mNameView.setText(chat.getName());
        // The description returns early because showDesc sets the field, the label and the action
        // itself.
        if (editInfoType == LarkGroupInfoEditActivity.EDIT_INFO_TYPE_DESC) {
            mTitleBar.setTitle(UIHelper.getString(R.string.Lark_Legacy_GroupDescription));
            showDesc(chat.getDescription(), DescEditStatus.SHOW);
            return;
        }
        mTitleBar.setTitle(UIHelper.getString(editInfoType == LarkGroupInfoEditActivity.EDIT_INFO_TYPE_NAME
                ? R.string.Lark_Legacy_GroupName : R.string.Lark_Legacy_GroupAlias));
        // For the alias type the text passed in by the presenter fills the field; a null leaves
        // the field empty.
        mEditText.setText(editInfoType == LarkGroupInfoEditActivity.EDIT_INFO_TYPE_NAME ? chat.getName() : groupEditDesc1);
        startEditing();
    }

    private void startEditing() {
        mEditText.setEnabled(true);
        // Puts the cursor after the last character; for "Team" it lands at 4.
        mEditText.setSelection(mEditText.getText().length());
        mEditText.requestFocus();
        mActionView.setText(UIHelper.getString(R.string.Lark_Legacy_Save));
        mActionView.setVisibility(View.VISIBLE);
        // Asks the activity to keep the keyboard open while the field can be edited.
        dependency.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /** Shown: read only, with Edit for the owner and admins; open: editable, with Save. */
    @Override
    public void showDesc(String desc, DescEditStatus status) {
        descStatus = status;
        mEditText.setText(desc);
        if (status == DescEditStatus.EDIT) {
            startEditing();
        } else {
            mEditText.setEnabled(false);
            mActionView.setText(UIHelper.getString(R.string.Lark_Legacy_Edit));
            // Only isAdmin decides whether Edit appears; for anyone else the description is shown
            // with no action.
            mActionView.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showAvatar(Drawable drawable) {
        mAvatarView.setImageDrawable(drawable);
    }

    @Override
    public void showName(String name) {
        mNameView.setText(name);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishWithResult(Intent intent) {
        dependency.finishWithResult(intent);
    }

    @Override
    public void setViewDelegate(IGroupInfoEditContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        dependency = null;
    }
}
