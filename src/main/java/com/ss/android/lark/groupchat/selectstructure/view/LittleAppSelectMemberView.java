/*
 * Adapts the shared group-chat selection screen for picking contacts. The title is fixed, the
 * second title-bar action is always hidden, and the confirm button stays grey and unclickable
 * until at least one member is selected. Tapping the bottom count label calls the delegate's
 * onDone directly. When multiSelect is false, the bottom detail row is hidden.
 */
package com.ss.android.lark.groupchat.selectstructure.view;

import android.app.Activity;
import android.view.View;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;

import java.util.Map;

public class LittleAppSelectMemberView extends GroupChatStructureBaseView {

    public LittleAppSelectMemberView(Activity activity, ViewDependency delegate, int entranceType,
                                     boolean lineEnabled, boolean confirmBtnVisibility) {
        super(activity, lineEnabled, delegate, entranceType, confirmBtnVisibility);

    }

    public void updateBottomDetailVisibility() {
        if (!multiSelect) {
            mBottomDetailRL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupTitle() {
        this.mTitleBar.setTitle(R.string.Lark_Legacy_ChooseContact);
    }

    @Override
    protected void setSecondActionVisibility(int visibility) {
        View rightView = mTitleBar.getActionView(1);
        if (rightView != null) {
            rightView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupConfirmButton() {
        mConfirmBT.setBackgroundResource(R.drawable.common_corner3dp_color_c12);
        mConfirmBT.setClickable(false);
    }

    @Override
    protected void setupSelectCountView() {
        // Runs during setup, so single-select screens start without the bottom detail row.
        updateBottomDetailVisibility();
        mSelectCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDone();
            }
        });
    }

    @Override
    public void updateSelectedMembers(Map<String, BaseSelectBean> selectedMembers) {
        // With 3 selected members, the number placeholder becomes "3". An empty map puts the
        // confirm button back into the grey, unclickable state that setupConfirmButton gives it at
        // start.
        String selectedCount = UIHelper.mustacheFormat(R.string.Lark_Legacy_GroupSettingSelectedNumber, "number", Integer.toString(selectedMembers.size()));
        if (selectedMembers.size() == 0) {
            this.mConfirmBT.setBackgroundResource(R.drawable.common_corner3dp_color_c12);
            mConfirmBT.setClickable(false);
        } else {
            this.mConfirmBT.setBackgroundResource(R.drawable.group_chat_select_bg_selector);
            mConfirmBT.setClickable(true);
        }
        mSelectCountTV.setText(selectedCount);
    }
}
