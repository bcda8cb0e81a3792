/*
 * Member picker for choosing chat members in connection with a message, built on the shared picker
 * base. A full member list fills the alphabet side bar and the list. Search results go to the
 * search list, and each selection change redraws the selected-avatar strip. When the chosen
 * chatters and their message arrive through showDingMembers, they are handed to the view
 * dependency to open the ding page, and the confirm button is enabled again.
 */
package com.ss.android.lark.groupchat.selectmember.view;

import android.app.Activity;
import android.view.View;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.KeyboardUtils;

import java.util.List;
import java.util.Map;

public class DingChatSelectView extends BaseSelectMemberView implements ISelectMemberViewContract.IDingMemberView {

    public DingChatSelectView(Activity activity, Chat chat, ViewDependency viewDependency) {
        super(activity, chat, viewDependency);
    }

    @Override
    protected void initModeView() {
        // 确认按钮隐藏
        mConfirmBT.setVisibility(View.INVISIBLE);
        int titleStringResID = R.string.Lark_Legacy_UrgentPickerTitle;
        int shortButtonStringResID = R.string.Lark_Legacy_ConfirmInfo;

        mTitleBar.setTitle(UIHelper.getString(titleStringResID));
        // -1 is passed as the color argument here, whereas the change-owner picker passes a color
        // resource.
        initActionButton(shortButtonStringResID, -1);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity());
                mViewDependency.closePage();
            }
        });
        mActionView.setVisibility(View.GONE);
    }

    private void updateQuickSideBar(List<SelectBean> beanList) {
        List<String> indexCharList = LetterLocationViewHelper.buildLetterList(beanList);
        mQuickSideBarView.setLetters(indexCharList);
        mQuickSideBarView.setVisibility(View.VISIBLE);
        mQuickSideBarCover.setVisibility(View.GONE);
        mQuickSideBarTipView.setVisibility(View.GONE);
    }


    @Override
    public void showMembers(List<SelectBean> beanList) {
        updateQuickSideBar(beanList);
        updateMemberList(beanList);
        // The adapter is attached to the recycler view only when there is at least one member; an
        // empty list still updates the side bar and list but attaches nothing.
        if (!beanList.isEmpty()) {
            mMemberAdapter.attachRecyclerView(mMemberRV);
        }
    }

    @Override
    public void showSearchResults(List<SelectBean> beanList) {
        updateSearchList(beanList);
    }

    @Override
    protected void onSelectionChanged(Map<String, SelectBean> selectedItems) {
        showSelectedAvatars(selectedItems);
    }

    @Override
    public void showDingMembers(Message message, List<Chatter> datas) {
        // The next page is opened first, then confirm is re-enabled once the members have been
        // handed off.
        mViewDependency.openDingPage(datas, message);
        mConfirmBT.setEnabled(true);
    }

    @Override
    protected int getSelectType() {
        // Select type reported for this picker.
        return 3;
    }


}
