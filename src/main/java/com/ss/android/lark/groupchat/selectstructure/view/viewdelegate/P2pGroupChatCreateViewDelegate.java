/*
 * Single-chat creation variant of the selection delegate. Both the footer hide and each submit
 * hide the bottom bar. Submitting builds the chatter id list from the selection, puts unselectable
 * type 2 members in front, and notifies the view dependency. It then either returns the ids and
 * the current department id in an intent, or asks the model to fetch a chat for those ids and
 * reports that chat's id. Searches always pass true as the second searchMembers flag.
 */
package com.ss.android.lark.groupchat.selectstructure.view.viewdelegate;

import android.content.Intent;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.department.detail.DepartmentDetailFragment;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.selectstructure.GroupChatStructurePresenter;
import com.ss.android.lark.groupchat.selectstructure.IGroupChatStructureSelectContract;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊创建
 */
public class P2pGroupChatCreateViewDelegate extends BaseViewDelegate {
    public P2pGroupChatCreateViewDelegate(GroupChatStructurePresenter presenter) {
        super(presenter);
    }

    @Override
    void hideFooter() {
        view.setBottomBarVisibility(View.GONE);
    }

    @Override
    void submitResult() {
        ArrayList<String> chatterIdList = new ArrayList<>(model.getSelectedMembers().keySet());
        //把不能选中的成员加在首位
        for (BaseSelectBean bean : model.getUnselectableMembers().values()) {
            if (bean.getType() == 2) {
                // Each unselectable chatter is inserted at index 0, so those chatters end up in
                // reverse iteration order. For example, selected [a] with unselectable x then y
                // gives [y, x, a].
                chatterIdList.add(0, bean.getId());
            }
        }

        view.setBottomBarVisibility(View.GONE);
        viewDependency.onSelectionChanged();

        // The intent path needs search text, a known chat and a last message position of at least
        // 0. Otherwise, including when the chat is null, the model fetches a chat instead.
        if (view.hasSearchText() && model.getChat() != null &&
                model.getChat().getLastMessagePosition() >= 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("param_chatter_ids", chatterIdList);
            // Assumes the view's fragment at index 2 is a DepartmentDetailFragment; the department
            // id is added only when that fragment has a current department.
            DepartmentDetailFragment departmentDetailFragment = (DepartmentDetailFragment)view.getFragment(2);
            Department currentDepartment = departmentDetailFragment.getCurDepartment();
            if (currentDepartment != null) {
                intent.putExtra("department_id", currentDepartment.getId());
            }

            viewDependency.startIntent(intent);
        } else {
            model.fetchChat(chatterIdList, new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(final Chat chat) {
                    // On success the chat's id is passed to onDepartmentChanged; on failure the
                    // create-failed tip is written into the department-name slot.
                    viewDependency.onDepartmentChanged(chat.getId());
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    view.setDepartmentName(UIHelper.getString(R.string.Lark_Legacy_ProfileDetailCreateSingleChatFailed));
                }
            });
        }
    }

    @Override
    protected void search(String key) {
        model.searchMembers(key, true, new IGroupChatStructureSelectContract.IModel.ISearchResultCallback<List<BaseSelectBean>>() {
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
