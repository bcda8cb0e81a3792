/*
 * Runs the group info editor by pairing GroupInfoEditModel with GroupInfoEditView. On create it
 * shows the loader, loads the chat and the admin flag, fills the view and then fetches the avatar.
 * The view reports each action through the inner ViewDelegate, which checks the input, asks the
 * model to update the chat and, on success, closes the page with an Intent holding the saved text.
 * A failed load shows a toast and closes the page; a failed save only shows a toast and leaves the
 * editor open.
 */
package com.ss.android.lark.chatsetting.group.info.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * The group info editor: loads the chat and whether the user may edit it, shows what is edited,
 * sends the edit and hands the saved name (group_name) or description (group_desc) back to the
 * group info page.
 */
public class GroupInfoEditPresenter extends BasePresenter<IGroupInfoEditContract.IModel, IGroupInfoEditContract.IView> {
    private final GroupInfoEditView.ViewDependency dependency;
    /**
     * One of the activity's EDIT_INFO_TYPE_* values; the model gets the same value, and the view
     * gets it once loading is done.
     */
    private final int editInfoType;
    /**
     * Fills the field only when neither the name nor the description is edited; for those two
     * types the chat's own text is used.
     */
    private final String groupEditDesc;

    public GroupInfoEditPresenter(GroupInfoEditView.ViewDependency dependency, Context context, String chatId,
                                  int editInfoType, String groupEditDesc) {
        super(new GroupInfoEditModel(context, chatId, editInfoType), new GroupInfoEditView(dependency));
        this.dependency = dependency;
        this.editInfoType = editInfoType;
        this.groupEditDesc = groupEditDesc;
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return new ViewDelegate();
    }

    @Override
    public void create() {
        super.create();
        // The view hides the loader in showChatInfo, so it stays up until the load succeeds; on
        // failure the page closes instead.
        getView().showLoading();
        getModel().loadGroupInfo(new UIGetDataCallback<>(new IGetDataCallback<GroupInfoEditModel.GroupInfoInitData>() {
            @Override
            public void onSuccess(GroupInfoEditModel.GroupInfoInitData data) {
                getView().showChatInfo(data.getChat(), editInfoType, data.isAdmin(), groupEditDesc);
                // The avatar is fetched only after the chat is shown; a failed avatar load leaves
                // the image as it was and shows no message.
                getModel().loadAvatar(new IGetDataCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        getView().showAvatar(drawable);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                dependency.showToast(UIHelper.getString(R.string.Lark_Legacy_GroupInfoLoadFailed));
                dependency.closeActivity();
            }
        }));
    }

    private void save(final String text, final String resultKey) {
        getModel().updateChat(text, new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                // The Intent carries the text as it was sent, not as the returned chat holds it;
                // resultKey picks which extra the caller reads.
                getView().finishWithResult(new Intent().putExtra(resultKey, text));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                dependency.showToast(UIHelper.getString(R.string.Lark_Legacy_GroupInfoSaveFailed));
            }
        }));
    }

    class ViewDelegate implements IGroupInfoEditContract.IView.Delegate {
        /** A name (or alias) is saved unless it is empty. */
        @Override
        public void onNameChanged(String name) {
            // The view trims the text, so input made only of spaces also stops here. Every type
            // except the description comes through this method, so an alias is also returned under
            // GROUP_NAME.
            if (TextUtils.isEmpty(name)) {
                dependency.showToast(UIHelper.getString(R.string.Lark_Legacy_GroupNameEmpty));
                return;
            }
            save(name, LarkGroupInfoEditActivity.GROUP_NAME);
        }

        @Override
        public void onDescEdited(String desc, GroupInfoEditView.DescEditStatus newStatus) {
            // newStatus is not read; on success the page closes, so the description is not shown
            // read-only again.
            save(desc, LarkGroupInfoEditActivity.GROUP_DESC);
        }

        @Override
        public void onDescStatusChanged(GroupInfoEditView.DescEditStatus status) {
            // Opening the description for editing reloads its text from the model's chat; with no
            // chat loaded, the field starts empty.
            Chat chat = getModel().getCurrentChat();
            getView().showDesc(chat != null ? chat.getDescription() : "", status);
        }

        /** While the name is edited, the header shows the name as typed. */
        @Override
        public void onTextChanged(String text) {
            if (editInfoType == LarkGroupInfoEditActivity.EDIT_INFO_TYPE_NAME) {
                getView().showName(text);
            }
        }
    }
}
