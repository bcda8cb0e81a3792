/*
 * Looks up its widgets in the activity's content in create, forwards Edit and Save taps to the
 * delegate, and draws what the presenter hands it. Read mode shows the text and Edit; edit mode
 * shows the input field, prefilled with the current text, and Save. Error codes from
 * GroupAnnouncementPresenter become toasts.
 */
package com.ss.android.lark.chatsetting.group.announcement;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.mvp.BaseView;

/**
 * The group announcement page: the text, who edited it last and when, an Edit button and, while editing,
 * the text field with Save.
 */
public class GroupAnnouncementView extends BaseView<IGroupAnnouncementContract.IView.Delegate>
        implements IGroupAnnouncementContract.IView {

    private final Activity activity;
    private CommonTitleBar mTitleBar;
    private ImageView mAvatarView;
    private TextView mEditorView;
    private TextView mContentView;
    private View mEditButton;
    private EditText mInput;
    private View mSaveButton;

    public GroupAnnouncementView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void create() {
        // create needs the activity's layout already set; otherwise each findViewById returns null
        // and the listeners below fail.
        mTitleBar = activity.findViewById(R.id.group_announcement_title_bar);
        mAvatarView = activity.findViewById(R.id.group_announcement_avatar);
        mEditorView = activity.findViewById(R.id.group_announcement_editor);
        mContentView = activity.findViewById(R.id.group_announcement_content);
        mEditButton = activity.findViewById(R.id.group_announcement_edit);
        mInput = activity.findViewById(R.id.group_announcement_input);
        mSaveButton = activity.findViewById(R.id.group_announcement_save);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a delegate is attached do nothing.
                if (mViewDelegate != null) {
                    mViewDelegate.onEditClicked();
                }
            }
        });
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null) {
                    // The field's text is sent as typed, also when it is empty.
                    mViewDelegate.onContentSaved(mInput.getText().toString());
                }
            }
        });
    }

    @Override
    public void showAvatar(Drawable drawable) {
        mAvatarView.setImageDrawable(drawable);
        // A null drawable, which the presenter sends when there is no editor, hides the avatar
        // instead of leaving an empty frame.
        mAvatarView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAnnouncement(AnnouncementViewData data) {
        // An empty announcement shows the placeholder string in read mode, but the input gets an
        // empty string so editing does not start from the placeholder text.
        boolean empty = TextUtils.isEmpty(data.getContent());
        mContentView.setText(empty ? activity.getString(R.string.groups_announcement_empty) : data.getContent());
        mInput.setText(empty ? "" : data.getContent());
        // The edited-by line needs both a name and a positive time; a name with updateTime 0 still
        // hides it.
        if (TextUtils.isEmpty(data.getEditorName()) || data.getUpdateTime() <= 0) {
            mEditorView.setVisibility(View.GONE);
        } else {
            // Date and time use the device's locale formats, joined by a space.
            mEditorView.setText(activity.getString(R.string.groups_announcement_edited_by, data.getEditorName(),
                    DateFormat.getDateFormat(activity).format(data.getUpdateTime()) + " "
                            + DateFormat.getTimeFormat(activity).format(data.getUpdateTime())));
            mEditorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTitle(String title) {
        mTitleBar.setTitle(title);
    }

    /** Editing shows the text field and Save in place of the text and Edit. */
    @Override
    public void setEditable(boolean editable) {
        mInput.setVisibility(editable ? View.VISIBLE : View.GONE);
        mSaveButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        mContentView.setVisibility(editable ? View.GONE : View.VISIBLE);
        mEditButton.setVisibility(editable ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showErrorMessage(int errorType) {
        // ERROR_SAVE gives the save message, ERROR_NO_PERMISSION the owner-only message, and every
        // other code, ERROR_LOAD included, the load message.
        int message = errorType == GroupAnnouncementPresenter.ERROR_SAVE ? R.string.groups_announcement_save_failed
                : errorType == GroupAnnouncementPresenter.ERROR_NO_PERMISSION ? R.string.groups_announcement_owner_only
                : R.string.groups_announcement_load_failed;
        UIToast.showToast(activity, activity.getString(message));
    }
}
