/*
 * Invites members into an existing group. Submitting sends the current chat's id and the selected
 * ids to the model, and on success returns the resulting chat in an intent. Searches pass the
 * presenter's cross-tenant flag, which is why the presenter is kept alongside the fields the base
 * class copies.
 */
package com.ss.android.lark.groupchat.selectstructure.view.viewdelegate;

import android.content.Intent;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.selectstructure.GroupChatStructurePresenter;
import com.ss.android.lark.groupchat.selectstructure.IGroupChatStructureSelectContract;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群邀请成员
 */
public class GroupChatAddMemberViewDelegate extends BaseViewDelegate {
    private GroupChatStructurePresenter presenter;
    /**
     * Error code that submitResult handles differently from every other failure.
     */
    private static int inviteErrorCode = 4013;

    public GroupChatAddMemberViewDelegate(GroupChatStructurePresenter presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    @Override
    void hideFooter() {
    }

    @Override
    void submitResult() {
        // Only the selected ids (the map keys) are sent. getChat must not return null here,
        // because its id is read directly.
        model.createGroupChat(model.getChat().getId(), new ArrayList<>(model.getSelectedMembers().keySet()), new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat chat) {
                Intent intent = new Intent();
                intent.putExtra("params_chat", chat);
                viewDependency.startIntent(intent);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // For this code the keyboard is shown instead of a tip; any other code writes the
                // add-member failure tip into the department-name slot.
                if (errorResult.getErrorCode() == inviteErrorCode) {
                    view.showKeyboard();
                } else {
                    view.setDepartmentName(UIHelper.getString(R.string.Lark_Legacy_GroupAddMemberFailTip));
                }
            }
        });
    }

    @Override
    protected void search(String key) {
        model.searchMembers(key, presenter.isCrossTenant(), new IGroupChatStructureSelectContract.IModel.ISearchResultCallback<List<BaseSelectBean>>() {
            @Override
            public void onNoResult(String query) {
                view.showTitle(query);
            }

            @Override
            public void onSuccess(List<BaseSelectBean> baseSelectBeans) {
                view.showMembers(model.getDepartmentId(), baseSelectBeans);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                view.showError(errorResult);
            }
        });
    }
}
