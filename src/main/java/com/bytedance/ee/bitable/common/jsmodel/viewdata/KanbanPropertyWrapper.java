package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * What a kanban view is set to: the field its records are grouped by.
 */
public class KanbanPropertyWrapper {
    private final GroupInfoWrapper groupInfo = new GroupInfoWrapper();

    public KanbanPropertyWrapper(Model.View.GroupInfo groupInfo) {
        this.groupInfo.setFieldId(groupInfo.getFieldId());
    }

    public GroupInfoWrapper getGroupInfo() {
        return groupInfo;
    }
}
