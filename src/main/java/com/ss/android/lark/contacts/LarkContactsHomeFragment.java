/*
 * Builds the contacts page: a child entrance list on top and, below it, one row per contact loaded
 * from the contact service. Contacts are fetched page by page, each page keyed by the last contact
 * id of the page before, and the shown list is swapped only once the last page arrives. The
 * listener, the selected ids and the contained ids are fields that showContacts reads each time it
 * rebuilds every row, so each setter that changes them rebuilds the list. Rebuilding does nothing
 * until onCreateView has found the list layout.
 */
package com.ss.android.lark.contacts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactHomeController;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.IContactsSelectorController;
import com.ss.android.lark.contact.service.ExternalContact;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.contacts.selector.ContactsSelectorFragment;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oncall.IOnCallModule;
import com.ss.android.lark.profile.ContactsProfileLauncher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The contacts home page: the contacts entrances (new contacts, groups, bots, help desks, external
 * contacts, departments) over the user's contacts. With an item listener set, each contact row can
 * be checked and the listener hears of it; updateSelectedView sets which rows are checked.
 */
public class LarkContactsHomeFragment extends BaseFragment {
    private static final String TAG = "LarkContactsHomeFragment";
    private static final String KEY_SHOW_CHAT = "contacts_home_show_chat";
    private static final String KEY_SHOW_DEPARTMENT = "contacts_home_show_department";
    private static final String KEY_SHOW_TEAM = "contacts_home_show_team";
    private static final String KEY_MULTI_SELECT = "contacts_home_multi_select";
    /**
     * Contacts asked for per request; a user with 250 contacts is fetched in pages of 100, 100 and
     * 50.
     */
    private static final int PAGE_SIZE = 100;

    private IContactHomeController.IOnItemSelectedListener onItemSelectedListener;
    /**
     * Ids the user has checked, kept across rebuilds so a row's check box is restored each time
     * showContacts inflates it again.
     */
    private final Set<String> selectedIds = new HashSet<>();
    /**
     * Ids set through updateContainsView; their rows are checked and their check boxes disabled.
     */
    private final Set<String> containedIds = new HashSet<>();
    /**
     * The contacts shown, replaced as a whole only when a full refresh ends.
     */
    private final List<Chatter> contacts = new ArrayList<>();
    private LinearLayout contactList;
    private IContactService contactService;

    /**
     * @param showChat       show the groups entrance
     * @param showDepartment show the departments
     * @param showTeam       show the bots and help desk entrances
     */
    public static LarkContactsHomeFragment newInstance(boolean showChat, boolean showDepartment, boolean showTeam) {
        LarkContactsHomeFragment fragment = new LarkContactsHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_CHAT, showChat);
        args.putBoolean(KEY_SHOW_DEPARTMENT, showDepartment);
        args.putBoolean(KEY_SHOW_TEAM, showTeam);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * As the three-flag form; with multiSelect false the rows carry no check box and a tap on a row
     * picks that contact (reported as selected).
     */
    public static LarkContactsHomeFragment newInstance(boolean showChat, boolean showDepartment, boolean multiSelect, boolean showTeam) {
        // Builds the three-flag fragment and adds the multi-select flag to the same arguments;
        // without this flag showContacts treats the page as multi-select.
        LarkContactsHomeFragment fragment = newInstance(showChat, showDepartment, showTeam);
        fragment.getArguments().putBoolean(KEY_MULTI_SELECT, multiSelect);
        return fragment;
    }

    public void setOnItemSelectedListener(IContactHomeController.IOnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
        // Rebuilds the rows so check boxes and tap handlers match the new listener; before
        // onCreateView this returns at once.
        showContacts();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contacts_home, container, false);
        contactList = root.findViewById(R.id.contacts_home_list);
        contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();
        // Missing arguments read as an empty bundle, so every flag is false and only the tab rule
        // below can turn entrances on.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // the contacts tab (no picker listener) offers every entrance; a picker those its flags name
        boolean tab = onItemSelectedListener == null;
        // One flag drives both the bots and the help desk entrance, so it is passed twice to the
        // entrance list.
        boolean showTeam = tab || args.getBoolean(KEY_SHOW_TEAM);
        // The entrance list is added only on a first creation; after a restore the child fragment
        // manager already holds it. commitNow runs the transaction at once, so the lookup just
        // below finds the fragment.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.contacts_home_entrances, ContactsSelectorFragment.newInstance(true,
                            tab || args.getBoolean(KEY_SHOW_CHAT), showTeam, showTeam, true,
                            tab || args.getBoolean(KEY_SHOW_DEPARTMENT), getString(R.string.Lark_Legacy_MyGroup)))
                    .commitNow();
        }
        ((ContactsSelectorFragment) getChildFragmentManager().findFragmentById(R.id.contacts_home_entrances))
                .setOnEntranceClickListener(entrances);
        // Starts loading straight away; rows appear only once the last page returns.
        refreshContactsList();
        return root;
    }

    /** The entrances open their screens: new contacts, my groups, bots, help desks, external contacts, a department. */
    private final IContactsSelectorController.IOnClickListener entrances = new IContactsSelectorController.IOnClickListener() {
        @Override
        public void onNewContactClick() {
            EasyRouter.build("/contacts/new").open(getActivity());
        }

        @Override
        public void onGroupClick() {
            EasyRouter.build("/contacts/mygroup").open(getActivity());
        }

        @Override
        public void onBotClick() {
            EasyRouter.build("/contacts/robot").open(getActivity());
        }

        @Override
        public void onOncallClick() {
            LarkModuleManager.getModule(IOnCallModule.class).openOnCallList(getActivity());
        }

        @Override
        public void onExternalContactClick() {
            EasyRouter.build("/contacts/external").open(getActivity());
        }

        @Override
        public void onDepartmentClick(String departmentId) {
            EasyRouter.build("/contacts/structure").withString("department_id", departmentId).open(getActivity());
        }
    };

    public void reload() {
        refreshContactsList();
    }

    /**
     * Asks the contact service for the user's contacts, page after page, and shows them.
     */
    public void refreshContactsList() {
        // The service is looked up in onCreateView, so a call before then loads nothing.
        if (contactService == null) {
            return;
        }
        // A fresh accumulator per refresh; the empty cursor asks for the first page.
        final List<Chatter> loaded = new ArrayList<>();
        fetchPage("", loaded);
    }

    private void fetchPage(final String cursor, final List<Chatter> loaded) {
        contactService.getExternalContact(cursor, PAGE_SIZE, getCallbackManager().createUiGetDataCallback(
                new IGetDataCallback<IContactService.GetExternalContactResult>() {
                    @Override
                    public void onSuccess(IContactService.GetExternalContactResult result) {
                        // Starts at the cursor, so a page with no contacts leaves last equal to it
                        // and ends the paging.
                        String last = cursor;
                        for (ExternalContact contact : result.getExternalContacts()) {
                            // Every contact's id moves the cursor, deleted or not, so the next
                            // page starts after the last contact returned rather than after the
                            // last one kept.
                            last = contact.getId();
                            Chatter chatter = result.getChatters().get(contact.getChatterId());
                            // Deleted contacts, and contacts whose chatter the page does not
                            // carry, are skipped.
                            if (chatter != null && !contact.isDeleted()) {
                                loaded.add(chatter);
                            }
                        }
                        // Another page is fetched only when the service reports more and the
                        // cursor moved, so an empty page or a repeated id stops here instead of
                        // requesting the same page forever. E.g. cursor "" returns ids ending in
                        // "c100" with hasMore set, so the next request uses "c100".
                        if (result.isHasMore() && last != null && !last.equals(cursor)) {
                            fetchPage(last, loaded);
                            return;
                        }
                        // Swapping in all pages at once keeps a half-loaded list from showing.
                        contacts.clear();
                        contacts.addAll(loaded);
                        showContacts();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // A failed page drops whatever earlier pages loaded; the rows shown before
                        // the refresh stay.
                        Log.e(TAG, "load contacts failed: " + errorResult);
                    }
                }));
    }

    public void updateSelectedView(List<String> selectedItems) {
        // Replaces the selection rather than merging into it; null clears it.
        selectedIds.clear();
        if (selectedItems != null) {
            selectedIds.addAll(selectedItems);
        }
        showContacts();
    }

    /**
     * The contacts that are in already (members of the group being added to): shown checked, and
     * not to be changed.
     */
    public void updateContainsView(List<String> containedItems) {
        // Same replace rule as updateSelectedView; null leaves no row locked.
        containedIds.clear();
        if (containedItems != null) {
            containedIds.addAll(containedItems);
        }
        showContacts();
    }

    private void showContacts() {
        // Before the view exists, or once the fragment has no context, there is nothing to draw
        // into.
        if (contactList == null || getContext() == null) {
            return;
        }
        // Every row is rebuilt from the fields each time, so state lives in the sets and not in
        // the views.
        contactList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Chatter chatter : contacts) {
            View row = inflater.inflate(R.layout.contacts_home_item, contactList, false);
            ((TextView) row.findViewById(R.id.contact_name)).setText(chatter.getDisplayName());
            CheckBox checkBox = row.findViewById(R.id.contact_check);
            // Multi-select is the default: with no arguments or no flag it is on.
            boolean multiSelect = getArguments() == null || getArguments().getBoolean(KEY_MULTI_SELECT, true);
            // Check boxes show only in a multi-select picker; the tab and single-pick modes hide
            // them.
            checkBox.setVisibility(onItemSelectedListener == null || !multiSelect ? View.GONE : View.VISIBLE);
            boolean contained = containedIds.contains(chatter.getId());
            // A contained id is checked whatever the selection says, and disabled so it cannot be
            // unchecked.
            checkBox.setChecked(contained || selectedIds.contains(chatter.getId()));
            checkBox.setEnabled(!contained);
            // Single-pick mode: a tap reports the contact as selected without touching
            // selectedIds.
            if (onItemSelectedListener != null && !multiSelect) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemSelectedListener.onItemSelected(chatter, true);
                    }
                });
            } else if (onItemSelectedListener == null) {
                // the contacts tab: a tap opens the contact's profile
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactsProfileLauncher.launch(v.getContext(), chatter);
                    }
                });
            }
            // The listener is attached after setChecked, so restoring the state above neither
            // reports a change nor edits selectedIds.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps selectedIds in step with taps, so a later rebuild shows the same
                    // checks.
                    if (isChecked) {
                        selectedIds.add(chatter.getId());
                    } else {
                        selectedIds.remove(chatter.getId());
                    }
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(chatter, isChecked);
                    }
                }
            });
            contactList.addView(row);
        }
    }
}
