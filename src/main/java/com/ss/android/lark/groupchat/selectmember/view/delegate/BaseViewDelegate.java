/*
 * Holds the view and the model, and carries the logic that every member-picker screen shares. Each
 * toggle or removal writes the selection into the model first, then redraws the view from the
 * model's members, search results and selected map. A search goes through model.search, and its
 * result or error is posted through UICallbackExecutor before the view is touched. An empty query
 * restores the full list instead. showProfile fetches a chatter and decides which view call to
 * make. Subclasses add click handling and screen-specific actions on top.
 */
package com.ss.android.lark.groupchat.selectmember.view.delegate;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberModelContract;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;
import com.ss.android.lark.groupchat.selectmember.model.searcher.ISearchResultCallback;

import java.util.List;

/**
 * 基础群聊选人 View delegate
 */

public abstract class BaseViewDelegate implements ISelectMemberViewContract.IBaseView.Delegate {
    /**
     * Package-visible so subclasses can use the same view and model.
     */
    ISelectMemberViewContract.IBaseView view;
    ISelectMemberModelContract.IBaseModel model;

    public BaseViewDelegate(ISelectMemberViewContract.IBaseView view, ISelectMemberModelContract.IBaseModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * 切换是否选择成员
     *
     * @param member   被操作的成员
     * @param selected true 选中 false 反选
     */
    @Override
    public void onMemberToggled(SelectBean member, boolean selected) {
        // The model is updated before the refresh, so the view is redrawn from the new selection.
        model.setSelected(member, selected);
        view.refreshSelection(model.getMembers(), model.getSearchResults(), model.getSelectedMap());
    }

    /**
     * 将选中的成员清除。
     */
    @Override
    public void onMemberRemoved(SelectBean member) {
        // Removing a chip is just a deselect followed by the same full refresh.
        model.setSelected(member, false);
        view.refreshSelection(model.getMembers(), model.getSearchResults(), model.getSelectedMap());
    }

    @Override
    public void onSearchText(String text) {
        // An empty query shows all members again, drops stored search results and clears the view;
        // no search is made.
        if (TextUtils.isEmpty(text)) {
            view.showMembers(model.getMembers());
            model.clearSearchResults();
            view.clearView();
        } else {
            searchMembers(text);
        }
    }

    @Override
    public void onConfirm() {
        // Confirming searches with the model's current search hint, not with any text passed in.
        searchMembers(model.getSearchHint());
    }

    private void searchMembers(String text) {
        // The model hands back searchText with the result, and that text, not the argument, is
        // shown with the section.
        model.search(text, new ISearchResultCallback<List<SelectBean>>() {
            @Override
            public void onSuccess(final List<SelectBean> result, final String searchText) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showSection(searchText, result);
                    }
                });
            }

            @Override
            public void onError(final String errorMessage) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showHint(errorMessage);
                    }
                });
            }
        });
    }

    /**
     * 是否可以多选。
     */
    @Override
    public boolean isSelectionAllowed() {
        // Multi-select is allowed exactly when the model reports itself searchable.
        return model.isSearchable();
    }

    /**
     * 获取成员对应的 Chatter：可查看资料时调用 showChatterAdded，机器人调用 showChatterRemoved。
     */
    protected void showProfile(final SelectBean bean) {
        // A null chatter does nothing. Profile-enabled chatters go to showChatterAdded, other bots
        // go to showChatterRemoved, and anything else shows nothing. Fetch errors are ignored.
        model.getChatter(bean.getChatterId(), bean.getChatterInfo().getChatId(), new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(final Chatter chatter) {

                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == chatter) {
                            return;
                        }
                        if (chatter.isProfileEnable()) {
                            view.showChatterAdded(chatter);
                        } else if (chatter.isBot()) {
                            view.showChatterRemoved(chatter);
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
    }
}
