package com.ss.android.lark.contact;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.List;

/**
 * Makes the contacts home page (contacts to pick from) for another screen to embed.
 */
public interface IContactHomeController {

    BaseFragment createFragment(boolean showChat, boolean showDepartment, boolean showTeam,
                                IOnItemSelectedListener onItemSelectedListener);

    void updateSelectedItems(List<String> selectedItems);

    interface IOnItemSelectedListener {
        void onItemSelected(Chatter chatter, boolean checked);
    }
}
