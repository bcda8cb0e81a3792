/*
 * Configures the shared structured contact picker for adding calendar attendees, where people and
 * groups can both be picked. It fills in the hooks that the base view calls from initViews: the
 * title, a hidden second title action, a confirm button that starts clickable, a count label that
 * finishes through delegate.onDone, and a contacts home fragment built from fixed flags. On each
 * selection change it rebuilds the count label as a people part plus an optional groups part, and
 * it toggles the confirm button.
 */
package com.ss.android.lark.groupchat.selectstructure.view;

import android.app.Activity;
import android.view.View;

import com.ss.android.lark.contacts.LarkContactsHomeFragment;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;

import java.util.Map;

public class CalendarAttendeeAddView extends GroupChatStructureBaseView {

    public CalendarAttendeeAddView(Activity activity, ViewDependency dependency, int entranceType) {
        super(activity, true, dependency, entranceType, false);
    }

    @Override
    protected void setupTitle() {
        mTitleBar.setTitle(R.string.Lark_Legacy_AddContactOrGroup);
    }

    @Override
    protected void setSecondActionVisibility(int i) {
        // Action 1 is hidden whatever value is passed, so showing search results reveals only
        // action 0.
        View secondAction = mTitleBar.getActionView(1);
        if (secondAction != null) {
            secondAction.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupConfirmButton() {
        // Unlike the group member picker, the button starts usable before any selection update
        // arrives.
        mConfirmBT.setClickable(true);
        mConfirmBT.setBackgroundResource(R.drawable.group_chat_select_bg_selector);
    }

    @Override
    protected void setupSelectCountView() {
        // The label starts with the zero-contact text until the first updateSelectedMembers call
        // replaces it.
        mSelectCountTV.setText(UIHelper.getString(R.string.Lark_Legacy_SelectedZeroContact));
        mSelectCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onDone();
            }
        });
    }

    @Override
    protected LarkContactsHomeFragment createContactsHomeFragment() {
        // Passes fixed flags rather than the base class's factory call, which depends on
        // multiSelect.
        return LarkContactsHomeFragment.newInstance(true, true, true);
    }

    @Override
    public void updateSelectedMembers(Map<String, BaseSelectBean> selectedMap) {
        int chatterCount = 0;
        for (BaseSelectBean bean : selectedMap.values()) {
            if (bean instanceof ChatterSelectBean) {
                chatterCount ++;
            }
        }
        // Every entry that is not a ChatterSelectBean counts as a chat; e.g. a 5-entry map holding
        // 3 chatters gives chatterCount 3 and chatCount 2.
        int chatCount = selectedMap.size() - chatterCount;
        StringBuilder sb = new StringBuilder();
        // Both 0 and 1 use the singular text, so an empty selection still shows a people count of
        // 0; the chat part is appended after a plus sign only when chatCount is positive.
        if(chatterCount <=1){
            sb.append(UIHelper.mustacheFormat(R.string.Lark_Legacy_SelectedChatterSinglular, "chatter_count", Integer.toString(chatterCount)));
        }else {
            sb.append(UIHelper.mustacheFormat(R.string.Lark_Legacy_CalendarSelectedNumber, "chatter_count", Integer.toString(chatterCount)));
        }
        if (chatCount > 0) {
            sb.append("+");
            if (chatCount == 1) {
                sb.append(UIHelper.mustacheFormat(R.string.Lark_Legacy_SelectedSingleChat, "chat_count", Integer.toString(chatCount)));
            } else {
                sb.append(UIHelper.mustacheFormat(R.string.Lark_Legacy_SelectedNumberOfChats, "chat_count", Integer.toString(chatCount)));
            }
        }
        mSelectCountTV.setText(sb.toString());

        // An empty map greys the button out and makes it unclickable; any entry restores the
        // selectable background.
        if (selectedMap.size() == 0) {
            mConfirmBT.setBackgroundResource(R.drawable.common_corner3dp_color_c12);
            mConfirmBT.setClickable(false);
        } else {
            mConfirmBT.setBackgroundResource(R.drawable.group_chat_select_bg_selector);
            mConfirmBT.setClickable(true);
        }
    }
}
