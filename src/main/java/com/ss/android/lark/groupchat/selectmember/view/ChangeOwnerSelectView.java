/*
 * Presents a group's members as a single-pick list for handing ownership to another member. It
 * reuses the shared picker base but hides the confirm button, the bottom detail bar and the action
 * view. A member list fills both the alphabet side bar and the list. Search results and selection
 * changes only keep the selected-avatar strip hidden. When a candidate arrives through
 * showOwnerCandidate, a confirmation dialog names that member, and its confirm button passes the
 * member on to the view dependency.
 */
package com.ss.android.lark.groupchat.selectmember.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.constract.ISelectMemberViewContract;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.util.KeyboardUtils;

import java.util.List;
import java.util.Map;

public class ChangeOwnerSelectView extends BaseSelectMemberView implements ISelectMemberViewContract.IChangeOwnerView {

    public ChangeOwnerSelectView(Activity activity, Chat chat, ViewDependency viewDependency) {
        super(activity, chat, viewDependency);
    }

    @Override
    protected void initModeView() {
        // 确认按钮隐藏
        mConfirmBT.setVisibility(View.INVISIBLE);

        // The title text goes to the title bar, and the confirm-tip label and the blue color
        // resource are handed together to initActionButton.
        int titleStringResID = R.string.Lark_Legacy_ChangeOwner;
        int shortButtonStringResID = R.string.Lark_Legacy_ConfirmTip;
        int confirmButtonColorResID = R.color.lkui_blue_6;

        mBottomDetailRL.setVisibility(View.GONE);
        mTitleBar.setTitle(UIHelper.getString(titleStringResID));
        initActionButton(shortButtonStringResID, confirmButtonColorResID);
        // Back in the title bar hides the soft keyboard before asking the dependency to close the
        // page, so the keyboard is not left open as the page goes away.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity());
                mViewDependency.closePage();
            }
        });
        mActionView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the side bar's letters through LetterLocationViewHelper, which also refills its
     * shared letter-to-position map, then shows the bar with its cover and tip view hidden.
     */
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
    }

    @Override
    public void showSearchResults(List<SelectBean> beanList) {
        // Search results are not put into any list here; the call only keeps the avatar strip
        // hidden.
        mSelectAvatarsView.setVisibility(View.GONE);
    }

    /**
     * The dialog message fills the group_owner placeholder with the member's display name under
     * the nickname-with-alias rule, and the chatter is captured as final so the confirm listener
     * hands on the same member that was shown.
     */
    @Override
    public void showOwnerCandidate(final Chatter chatter) {
        LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        // onNewOwnerSelected is reached only from this dialog's click listener, so choosing a row
        // alone never changes the owner.
        CommonDialog dialog = DialogUtils.generateWhiteNormalDialog(
                this.getActivity(),
                UIHelper.getString(R.string.Lark_Legacy_ChangeOwner),
                UIHelper.mustacheFormat(R.string.Lark_Legacy_ChatGroupInfoTransferSure, "group_owner", ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NICKNAME_WITH_ALIAS)),
                UIHelper.getString(R.string.Lark_Legacy_ConfirmInfo),
                UIHelper.getString(R.string.Lark_Legacy_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mViewDependency.onNewOwnerSelected(chatter);
                    }
                });
        // Content styling is applied to the dialog after it is created, then it is shown.
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setContentTextStyle(1);
        dialog.setContentTextColor(UIHelper.getColor(R.color.lkui_grey_8));
        dialog.setContentTextSize(17);
        dialog.show();
    }

    @Override
    protected void onSelectionChanged(Map<String, SelectBean> selectedItems) {
        // Selection changes never reveal the avatar strip in this mode.
        mSelectAvatarsView.setVisibility(View.GONE);
    }

    @Override
    protected int getSelectType() {
        // This constant is the select type this picker reports; the ding picker reports 3 and the
        // member manager reports its current mode.
        return 5;
    }
}
