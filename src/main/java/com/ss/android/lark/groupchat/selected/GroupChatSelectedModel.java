/*
 * Holds the selection passed in through the intent's "selectedMember" extra and keeps two id
 * lists, one for groups and one for people, in step with it. A deletion by position updates the
 * full list and the matching id list together.
 */
package com.ss.android.lark.groupchat.selected;

import android.content.Intent;

import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupChatSelectedModel extends BaseModel implements IGroupChatSelectedContract.IModel {

    //已选择的群或人

    private List<BaseSelectBean> selectedMembers = new ArrayList<>();
    //已选择的群id
    private List<String> selectedChatIds = new ArrayList<>();
    //已选择的人id
    private List<String> selectedChatterIds = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public GroupChatSelectedModel(Intent intent) {
        loadSelected(intent);
    }

    private void loadSelected(Intent intent) {
        // If the extra is absent, this replaces the initial empty list with null and both id lists
        // stay empty.
        selectedMembers = (ArrayList<BaseSelectBean>) intent.getSerializableExtra("selectedMember");
        if (!CollectionUtils.isEmpty(selectedMembers)) {
            // Beans of any type other than 1 or 2 stay in the member list but enter neither id
            // list.
            for (BaseSelectBean bean : selectedMembers) {
                // 1: 群, 2: 人
                if (bean.getType() == 1) {
                    selectedChatIds.add(bean.getId());
                } else if (bean.getType() == 2) {
                    selectedChatterIds.add(bean.getId());
                }
            }
        }
    }

    @Override
    public List<BaseSelectBean> getSelectedMembers() {
        return selectedMembers;
    }

    @Override
    public List<String> getSelectedChatIds() {
        return selectedChatIds;
    }

    @Override
    public List<String> getSelectedChatterIds() {
        return selectedChatterIds;
    }

    @Override
    public List<BaseSelectBean> removeMember(int index) {
        // For example, with [group A, person B], removing index 0 leaves chat ids empty and
        // chatter ids [B]; List.remove(Object) drops only the first matching id.
        BaseSelectBean removed = selectedMembers.remove(index);
        if (removed.getType() == 1) {
            selectedChatIds.remove(removed.getId());
        } else if (removed.getType() == 2) {
            selectedChatterIds.remove(removed.getId());
        }
        return selectedMembers;
    }
}
