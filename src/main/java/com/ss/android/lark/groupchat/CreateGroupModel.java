/*
 * Builds the ordered list of pager entries from InitData. The common-group page always comes
 * first, and the department page is appended only when the launch flags ask for it. The presenter
 * reads this list once and hands it to the view.
 */
package com.ss.android.lark.groupchat;

import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.groupchat.department.DepartmentGroupFragment;
import com.ss.android.lark.groupchat.inside.InsideGroupFragment;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupModel extends BaseModel implements ICreateGroupContract.IModel {
    private InitData initData;

    public CreateGroupModel(InitData initData) {
        this.initData = initData;
    }

    @Override
    public List<GroupChatPagerInfo> getPagerInfos() {
        // Order matters: the list index becomes the ViewPager position, so the common page is
        // position 0 and the department page, when present, is position 1.
        List<GroupChatPagerInfo> groupChatPagerInfos = new ArrayList<>();
        groupChatPagerInfos.add(getCommonGroupPagerInfo());
        if (initData.showDepartmentTab) {
            groupChatPagerInfos.add(getDepartmentGroupPagerInfo());
        }
        return groupChatPagerInfos;
    }

    /**
     * 常用群 （我参与的群）
     */
    private GroupChatPagerInfo getCommonGroupPagerInfo() {
        CommonGroupChatPagerInfo common = new CommonGroupChatPagerInfo(InsideGroupFragment.class.getName(), R.string.Lark_Legacy_CommonGroupTip);
        // These flags travel with the entry so the view can put them into the fragment's
        // arguments.
        common.isMineGroup = initData.showMineGroupItem;
        common.isOpenChat = initData.isOpenChat;
        return common;
    }

    /**
     * 部门群
     */
    private GroupChatPagerInfo getDepartmentGroupPagerInfo() {
        GroupChatPagerInfo common = new GroupChatPagerInfo(DepartmentGroupFragment.class.getName(), R.string.Lark_Legacy_DepartmentGroup);
        return common;
    }

}
