/*
 * Builds the contacts selector fragment for callers that know only the IContactsSelectorController
 * interface. It passes the selection flags and the preselected chatter ids to the fragment's
 * factory and attaches both listeners before returning the fragment.
 */
package com.ss.android.lark.contact.service.impl;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.contact.IContactsSelectorController;
import com.ss.android.lark.contacts.selector.ContactsSelectorFragment;

public class ContactsSelectorController implements IContactsSelectorController {

    @Override
    public BaseFragment createSelectorFragment(boolean isSelectChatter,
                                               boolean isSelectGroup,
                                               boolean isSelectDepartment,
                                               boolean isSelectOuterChatter,
                                               boolean isSelectThreadGroup,
                                               boolean isCreateGroup,
                                               String chatterIds,
                                               final IOnClickListener onClickListener,
                                               IOnViewDataListener onViewDataListener) {
        // The flags and chatterIds go to newInstance in their declared order. The listeners are
        // then set on the new instance, so each call returns a separate fragment with its own
        // listeners.
        ContactsSelectorFragment selectContactsFragment = ContactsSelectorFragment.newInstance(isSelectChatter, isSelectGroup,
                isSelectDepartment, isSelectOuterChatter, isSelectThreadGroup, isCreateGroup, chatterIds);
        selectContactsFragment.setOnEntranceClickListener(onClickListener);
        selectContactsFragment.setOnViewDataReadyListener(onViewDataListener);
        return selectContactsFragment;
    }
}
