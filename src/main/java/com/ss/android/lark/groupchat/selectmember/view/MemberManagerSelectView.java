/*
 * Member list screen that switches between two modes held in mode. Mode 1 lets the user pick
 * members to remove, with a confirm action and a bottom detail bar. Mode 2 shows members for
 * viewing, with a remove action only for the group owner. setMode must be set before initModeView
 * runs, since any other value leaves the title and action button unset. showLoading moves the
 * screen to mode 2 and hideLoading moves it to mode 1; both clear the selection, switch both
 * adapters' binders, clear the title bar actions and rebuild the mode view.
 */
package com.ss.android.lark.groupchat.selectmember.view;

import android.app.Activity;
import android.view.View;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectChatterInfo;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.group.GroupHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.KeyboardUtils;

import java.util.List;
import java.util.Map;

public class MemberManagerSelectView extends BaseSelectMemberView implements ISelectMemberViewContract.IMemberManagerView {

    // 1: 删减成员模式，2: 查看/移除成员模式
    int mode;
    /**
     * Both services are looked up from the module manager when the view is constructed and kept
     * for its lifetime.
     */
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();

    public MemberManagerSelectView(Activity activity, Chat chat, ViewDependency viewDependency) {
        super(activity, chat, viewDependency);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Finds the first row whose chatter id matches, rewrites its display name with the
     * nickname-with-alias rule and refreshes only that row; no match leaves the list untouched.
     */
    public void updateChatterName(Chatter chatter) {
        List<SelectBean> beanList = mMemberAdapter.getItems();
        for (int i = 0; i < beanList.size(); i++) {
            SelectChatterInfo chatterInfo = beanList.get(i).getChatterInfo();
            if (chatterInfo.getId().equals(chatter.getId())) {
                chatterInfo.setDisplayName(chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NICKNAME_WITH_ALIAS));
                mMemberAdapter.notifyItemChanged(i);
                break;
            }
        }

    }

    @Override
    protected void initModeView() {
        mConfirmBT.setVisibility(View.INVISIBLE);
        // Any value other than 1 or 2, including the default 0, only hides the confirm button.
        if (mode == 1) {
            initReduceMemberView();
        } else if (mode == 2) {
            initRemoveMemberView();
        }
    }

    @Override
    protected void initListeners() {
        // The base listeners are installed first, then the search bar tap handler is added on top.
        super.initListeners();
        initSearchListener();
    }

    private void initSearchListener() {
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is made focusable on tap before focus is requested, then the keyboard
                // is shown and the find-member click is logged.
                mSearchEt.setFocusable(true);
                mSearchEt.setFocusableInTouchMode(true);
                mSearchEt.requestFocus();
                KeyboardUtils.showKeyboard(getActivity());

                GroupHitPoint.Companion.chatConfigFindMemberClick();
            }
        });
    }


    private void initRemoveMemberView() {
        int titleStringResID = R.string.Lark_Legacy_GroupShowMemberTitle;
        int shortButtonStringResID = R.string.Lark_Legacy_Remove;

        mBottomDetailRL.setVisibility(View.GONE);

        mTitleBar.setTitle(UIHelper.getString(titleStringResID));
        initActionButton(shortButtonStringResID, -1);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity());
                mViewDependency.closePage();
            }
        });

        // The remove action stays only for the chat owner in a chat of more than one member; an
        // owner alone in the chat (count 1) or any non-owner sees no action.
        if (!accountManager.isCurrentUser(mChat.getOwnerId()) || mChat.getMemberCount() <= 1) {
            mActionView.setVisibility(View.GONE);
        }
    }

    private void initReduceMemberView() {
        int titleStringResID = R.string.Lark_Legacy_GroupReduceMemberTitle;
        int shortButtonStringResID = R.string.Lark_Legacy_ConfirmInfo;

        mTitleBar.setTitle(UIHelper.getString(titleStringResID));
        initActionButton(shortButtonStringResID, -1);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity());
                // In reduce mode back does not close the page: it hides the keyboard and calls
                // onReduceAction only when the delegate implements the member-manager delegate
                // interface, otherwise nothing more happens.
                if (mViewDelegate instanceof ISelectMemberViewContract.IMemberManagerView.IMemberManagerViewDelegate) {
                    ((ISelectMemberViewContract.IMemberManagerView.IMemberManagerViewDelegate) mViewDelegate).onReduceAction();
                }
            }
        });
        mActionView.setVisibility(View.GONE);
    }


    @Override
    protected int getSelectType() {
        // The select type is the current mode, so it follows the switches made by showLoading and
        // hideLoading.
        return mode;
    }

    @Override
    protected void onSelectionChanged(Map<String, SelectBean> selectedItems) {
        showSelectedAvatars(selectedItems);
    }

    @Override
    public void showMembers(List<SelectBean> beanList) {
        updateQuickSideBar(beanList);
        updateMemberList(beanList);
    }

    private void updateQuickSideBar(List<SelectBean> beanList) {
        List<String> indexCharList = LetterLocationViewHelper.buildLetterList(beanList);
        mQuickSideBarView.setLetters(indexCharList);
        mQuickSideBarView.setVisibility(View.VISIBLE);
        mQuickSideBarCover.setVisibility(View.GONE);
        mQuickSideBarTipView.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResults(List<SelectBean> beanList) {
        updateSearchList(beanList);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // A fixed failure text is shown rather than errorMessage, and confirm is re-enabled so the
        // action can be tried again.
        UIToast.show(getActivity(), UIHelper.getString(R.string.Lark_Legacy_GroupDeleteMemberFailTip));
        mConfirmBT.setEnabled(true);
    }

    @Override
    public void showReducedMembers(List<SelectBean> groupMembers) {
        mConfirmBT.setEnabled(true);
        // The adapter is cleared before the new list is shown and the side bar rebuilt from it.
        mMemberAdapter.clear();
        showMembers(groupMembers);
    }

    @Override
    public void showLoading() {
        mConfirmBT.setEnabled(true);
        // Switches to mode 2: both adapters take the mode 2 binder, the bottom bar hides and the
        // selection is emptied, then the title bar is rebuilt for that mode.
        mode = 2;
        mMemberAdapter.switchBinderType(mode);
        mSearchAdapter.switchBinderType(mode);
        mBottomDetailRL.setVisibility(View.GONE);
        mSelectedMembers.clear();
        // Posted so the hide runs after work already queued on the view's message queue rather
        // than at once.
        mSelectAvatarsView.post(new Runnable() {
            @Override
            public void run() {
                mSelectAvatarsView.setVisibility(View.GONE);
            }
        });
        // Existing title bar actions are removed before initModeView sets up the ones for the new
        // mode.
        mTitleBar.removeAllActions();
        initModeView();
    }

    @Override
    public void hideLoading() {
        // The reverse of showLoading: back to mode 1 with an empty selection, the bottom bar
        // visible and the selected count reset to 0 before the title bar is rebuilt.
        mode = 1;
        mSelectedMembers.clear();
        mMemberAdapter.switchBinderType(mode);
        mSearchAdapter.switchBinderType(mode);
        mBottomDetailRL.setVisibility(View.VISIBLE);
        updateSelectedCount(0);
        mTitleBar.removeAllActions();
        initModeView();
    }
}
