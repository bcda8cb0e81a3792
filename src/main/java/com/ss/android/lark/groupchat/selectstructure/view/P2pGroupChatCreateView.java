/*
 * Adapts the shared selection screen for creating a group. The selected count appears as a text
 * action in the title bar and replaces the bottom label. Entrance type 5 gets the create-group
 * title, hides the sync-message row and unchecks its box; other entrances show the row with the
 * box checked. Toggling the box or tapping the tip hides the tip through setBottomBarVisibility,
 * which records a guide state when a visible tip is hidden. updateSelectedMembers writes to the
 * title-bar view, so setupSelectCountView must run first.
 */
package com.ss.android.lark.groupchat.selectstructure.view;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.utils.UIHelper;

import java.util.Map;

public class P2pGroupChatCreateView extends GroupChatStructureBaseView {

    /**
     * Fetched once when the class loads and shared by all instances.
     */
    static IGuideModule sGuideModule = LarkModuleManager.getModule(IGuideModule.class);

    /**
     * Null until setupSelectCountView creates it. updateSelectedMembers dereferences it.
     */
    TextView mTitleBarCountTV;

    public P2pGroupChatCreateView(Activity activity, ViewDependency delegate, int entranceType) {
        super(activity, true, delegate, entranceType, false);
    }

    @Override
    protected void setupTitle() {
        if (this.entranceType == 5) {
            this.mTitleBar.setTitle(R.string.Lark_Legacy_CreategroupTitle);
        } else {
            this.mTitleBar.setTitle(R.string.Lark_Legacy_ChooseContact);
        }
    }

    @Override
    protected void setSecondActionVisibility(int visibility) {
        // The mapping is inverted: a VISIBLE request hides action view 1, and any other value
        // shows it.
        View rightView =  mTitleBar.getActionView(1);
        if (rightView != null) {
            if (visibility == View.VISIBLE) {
                rightView.setVisibility(View.GONE);
            } else {
                rightView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setupConfirmButton() {
        mConfirmBT.setBackgroundResource(R.drawable.common_corner3dp_color_c12);
        mConfirmBT.setClickable(false);
    }

    @Override
    protected void setupSelectCountView() {
        // The label starts at a count of 0. The action's bindView hook forwards to
        // delegate.onDone.
        mTitleBarCountTV = (TextView) mTitleBar.createView(new IActionTitlebar.TextAction(UIHelper.mustacheFormat(R.string.Lark_Legacy_GroupSettingSelectedNumber, "number", Integer.toString(0))) {

            @Override
            public void bindView(View view) {
                delegate.onDone();
            }
        });

        mTitleBarCountTV.setTextColor(UIHelper.getColor(R.color.lkui_blue_6));
        mTitleBarCountTV.setTextSize(16);

        // The title-bar count replaces the bottom count label, so the label is hidden.
        this.mSelectCountTV.setVisibility(View.GONE);

        // isSelected is true only for entrance type 5, the same case that gets the create-group
        // title. There the sync row is hidden and the box is unchecked; every other entrance shows
        // the row checked.
        boolean isSelected = (entranceType == 5);
        this.mSyncMsgLL.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        this.mSyncMsgCB.setChecked(!isSelected);
        // Tapping anywhere on the row flips the box, which in turn fires the checked-change
        // listener below.
        mSyncMsgLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSyncMsgCB.setChecked(!mSyncMsgCB.isChecked());
            }
        });

        //同步消息复选框点击
        mSyncMsgCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change, on or off, hides the tip.
                setBottomBarVisibility(View.GONE);
            }
        });
        //同步消息提示点击
        mP2pBuildGroupTipTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBottomBarVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setBottomBarVisibility(int visibility) {
        // The guide flag is written only when a visible tip is being hidden. Showing the tip, or
        // hiding an already hidden one, leaves it alone. ensureInit runs on the shared module
        // before the state is set.
        if (mP2pBuildGroupTipTV.getVisibility() == View.VISIBLE && visibility != View.VISIBLE) {
            IGuideModule guideModule = sGuideModule;
            sGuideModule.ensureInit();
            guideModule.setGuideState("mobile_sync_message", true);
        }

        // Skips setVisibility when the tip is already in the requested state.
        if (this.mP2pBuildGroupTipTV.getVisibility() != visibility) {
            this.mP2pBuildGroupTipTV.setVisibility(visibility);
        }
    }

    @Override
    public void updateSelectedMembers(Map<String, BaseSelectBean> selectedMembers) {
        // Same enable rule as the confirm button's start state: an empty map stays grey and
        // unclickable. The count goes to the title-bar view, not mSelectCountTV.
        String selectedCount = UIHelper.mustacheFormat(R.string.Lark_Legacy_GroupSettingSelectedNumber, "number", Integer.toString(selectedMembers.size()));
        if (selectedMembers.size() == 0) {
            this.mConfirmBT.setBackgroundResource(R.drawable.common_corner3dp_color_c12);
            mConfirmBT.setClickable(false);
        } else {
            this.mConfirmBT.setBackgroundResource(R.drawable.group_chat_select_bg_selector);
            mConfirmBT.setClickable(true);
        }
        this.mTitleBarCountTV.setText(selectedCount);
    }
}
