/*
 * Builds the contacts home fragment with the given show flags and selection listener, and keeps it
 * so that later selection updates can be forwarded to it.
 */
package com.ss.android.lark.contact.service.impl;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.contact.IContactHomeController;
import com.ss.android.lark.contacts.LarkContactsHomeFragment;

import java.util.List;

public class ContactHomeController implements IContactHomeController {
    /**
     * Only the latest fragment is kept, so calling updateSelectedItems before any createFragment
     * call does nothing.
     */
    LarkContactsHomeFragment fragment;

    @Override
    public BaseFragment createFragment(boolean showChat, boolean showDepartment, boolean showTeam, final IOnItemSelectedListener onItemSelectedListener) {
        fragment = LarkContactsHomeFragment.newInstance(showChat, showDepartment, showTeam);
        fragment.setOnItemSelectedListener(onItemSelectedListener);
        return fragment;
    }

    @Override
    public void updateSelectedItems(List<String> selectedItems) {
        if (fragment != null) {
            fragment.updateSelectedView(selectedItems);
        }
    }
}
