/*
 * Configures the shared structured picker for adding members to a group chat, supplying the title
 * and hiding the second title action. The confirm button starts greyed and unclickable until
 * something is selected. On each selection update it writes the total entry count into the count
 * label, counting every bean type alike, and toggles the confirm button.
 */
package com.ss.android.lark.groupchat.selectstructure.view;

import android.app.Activity;
import android.view.View;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;

import java.util.Map;

public class GroupChatAddMemberView extends GroupChatStructureBaseView {

    public GroupChatAddMemberView(Activity activity, ViewDependency dependency, int entranceType) {
        super(activity, true, dependency, entranceType, false);
    }

    @Override
    protected void setupTitle() {
        mTitleBar.setTitle(R.string.Lark_Legacy_ChooseContact);
    }

    @Override
    protected void setSecondActionVisibility(int i) {
        View secondAction = mTitleBar.getActionView(1);
        if (secondAction != null) {
            secondAction.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupConfirmButton() {
        // Stays disabled until updateSelectedMembers sees a non-empty map.
        mConfirmBT.setBackgroundResource(R.drawable.common_corner3dp_color_c12);
        mConfirmBT.setClickable(false);
    }

    @Override
    protected void setupSelectCountView() {
        mSelectCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onDone();
            }
        });
    }

    @Override
    public void updateSelectedMembers(Map<String, BaseSelectBean> selectedMap) {
        // The number is the map size across all bean types, e.g. two chatters and one group give
        // 3.
        String s = UIHelper.mustacheFormat(R.string.Lark_Legacy_GroupSettingSelectedNumber, "number", Integer.toString(selectedMap.size()));
        if (selectedMap.size() == 0) {
            mConfirmBT.setBackgroundResource(R.drawable.common_corner3dp_color_c12);
            mConfirmBT.setClickable(false);
        } else {
            mConfirmBT.setBackgroundResource(R.drawable.group_chat_select_bg_selector);
            mConfirmBT.setClickable(true);
        }
        mSelectCountTV.setText(s);
    }
}
