/*
 * Calendar attendee variant of the selection delegate. The footer is left unchanged, searches pass
 * false as the second searchMembers flag, and submitting splits the selected beans by type into
 * chat ids and chatter ids and returns both through an intent.
 */
package com.ss.android.lark.groupchat.selectstructure.view.viewdelegate;

import android.content.Intent;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.selectstructure.GroupChatStructurePresenter;
import com.ss.android.lark.groupchat.selectstructure.IGroupChatStructureSelectContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历参加人
 */
public class CalendarAttendeeAddViewDelegate extends BaseViewDelegate {
    public CalendarAttendeeAddViewDelegate(GroupChatStructurePresenter presenter) {
        super(presenter);
    }

    @Override
    void hideFooter() {
    }

    @Override
    void submitResult() {
        ArrayList<String> chatterIds = new ArrayList<>();
        ArrayList<String> calendarChatIds = new ArrayList<>();
        for (BaseSelectBean bean : model.getSelectedMembers().values()) {
            // Type 1 beans go to the calendar chat id list and type 2 beans to the chatter id
            // list; beans of any other type are dropped from the result.
            if (bean.getType() == 1) {
                calendarChatIds.add(bean.getId());
            } else if (bean.getType() == 2) {
                chatterIds.add(bean.getId());
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("param_chatter_ids", chatterIds);
        intent.putStringArrayListExtra("param_chat_ids_for_calendar", calendarChatIds);
        viewDependency.startIntent(intent);
    }

    @Override
    protected void search(String key) {
        // Results are shown under the model's current department id, and an empty result shows the
        // query as the title.
        model.searchMembers(key, false, new IGroupChatStructureSelectContract.IModel.ISearchResultCallback<List<BaseSelectBean>>() {
            @Override
            public void onNoResult(String query) {
                view.showTitle(query);
            }

            @Override
            public void onSuccess(List<BaseSelectBean> baseSelectBeans) {
                view.showMembers(model.getDepartmentId(), baseSelectBeans);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                view.showError(errorResult);
            }
        });
    }
}
