package com.ss.android.lark.contact;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.dto.Department;

import java.util.List;

/**
 * Makes the department page (sub departments and members, optionally to pick from) for another
 * screen to embed, and drives the page it made last.
 */
public interface IDepartmentDetailController {

    BaseFragment createDetailFragment(boolean isSelectedChattersEnable, boolean isSingleSelect,
                                      IOnOperationListener onOperationListener);

    void setSelectedChatters(List<String> selectedChatterIds);

    void setContainedChatters(List<String> containedChatterIds);

    void setTargetDepartmentId(String targetDepartmentId);

    Department getCurDepartment();

    void handleBackPressed();

    void resetItemsSelectedStatus();

    interface IOnOperationListener {
        void onChatterChecked(Chatter chatter, boolean isChecked);

        void onChatterClicked(Chatter chatter);

        void onLoadingChanged(boolean isStart);

        void onOperation();

        void onPermissionRequest(String permission);
    }
}
