package com.ss.android.lark.contacts;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.ExternalContact;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's contacts (external contacts) from the contact service, and their rows as the contact
 * lists show them: the name, the avatar and, on the second line, the company.
 */
public class ContactDataHelper {

    private ContactDataHelper() {
    }

    /**
     * A page of count contacts after the cursor (a contact's id; "0" for the first page).
     */
    public static void getExternalContacts(String cursor, int count,
                                           IGetDataCallback<IContactService.GetExternalContactResult> callback) {
        LarkModuleManager.getModule(IContactModule.class).getContactService().getExternalContact(cursor, count, callback);
    }

    /**
     * The rows of a page: its contacts that are not deleted and whose chatter the page carries.
     */
    public static List<ContactViewData> toViewDataList(IContactService.GetExternalContactResult result) {
        List<ContactViewData> rows = new ArrayList<>();
        if (result == null) {
            return rows;
        }
        for (ExternalContact contact : result.getExternalContacts()) {
            if (contact == null || contact.isDeleted()) {
                continue;
            }
            Chatter chatter = result.getChatters().get(contact.getChatterId());
            if (chatter != null) {
                rows.add(toViewData(chatter, result.getNameMap().get(chatter.getTenantId()), false));
            }
        }
        return rows;
    }

    /**
     * The row of one contact; a deleted contact's row is disabled (the lists drop it).
     */
    public static ContactViewData toViewData(Chatter chatter, String tenantName, boolean deleted) {
        ContactViewData row = new ContactViewData();
        row.contactKey = chatter.getId();
        row.displayName = chatter.getDisplayName();
        row.avatarKey = chatter.getAvatarKey();
        // the lists' second line shows the company
        row.subtitle = tenantName;
        row.pinyinName = tenantName;
        row.enabled = !deleted;
        return row;
    }
}
