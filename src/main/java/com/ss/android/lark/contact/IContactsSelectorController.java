/*
 * Lets another screen get the contacts entrance list as a fragment, and hear back its taps and
 * when its data is ready through two callbacks.
 */
package com.ss.android.lark.contact;

import com.ss.android.lark.base.fragment.BaseFragment;

/**
 * Makes the contacts entrance list (new contacts, groups, bots, help desks, external contacts,
 * departments) for another screen to embed.
 */
public interface IContactsSelectorController {

    /**
     * The six flags choose what the list offers to pick or create. chatterIds comes in as one
     * String, not a list.
     */
    BaseFragment createSelectorFragment(boolean isSelectChatter,
                                        boolean isSelectGroup,
                                        boolean isSelectDepartment,
                                        boolean isSelectOuterChatter,
                                        boolean isSelectThreadGroup,
                                        boolean isCreateGroup,
                                        String chatterIds,
                                        IOnClickListener onClickListener,
                                        IOnViewDataListener onViewDataListener);

    /**
     * There is one callback for each entrance row. Only the department tap carries data: the id of
     * the department that was chosen.
     */
    interface IOnClickListener {
        void onNewContactClick();

        void onGroupClick();

        void onBotClick();

        void onOncallClick();

        void onExternalContactClick();

        void onDepartmentClick(String departmentId);
    }

    interface IOnViewDataListener {
        void onViewDataReady();
    }
}
