/*
 * Maps ContactSummary and Contact protobuf messages to ExternalContactSummary and ExternalContact
 * objects. Each single-item parser returns null for null input, and otherwise fills a new object
 * field by field. The list method runs each element through parseExternalContact by way of
 * ParseUtils.parseList. ModelParserContact uses parseContactSummary when a chat application
 * carries a summary.
 */
package com.ss.android.lark.contact.service.impl;

import android.support.annotation.Nullable;

import com.bytedance.lark.pb.Contact;
import com.bytedance.lark.pb.ContactSummary;
import com.ss.android.lark.contact.service.ExternalContact;
import com.ss.android.lark.contact.service.ExternalContactSummary;
import com.ss.android.util.ParseUtils;

import java.util.List;

public class ModelParserExternalContact {

    @Nullable
    public static ExternalContactSummary parseContactSummary(ContactSummary summary) {
        if (summary == null) {
            return null;
        }

        ExternalContactSummary externalContactSummary = new ExternalContactSummary();
        externalContactSummary.setAvatarKey(summary.avatar_key);
        externalContactSummary.setDepartmentName(summary.department_name);
        externalContactSummary.setTenantName(summary.tenant_name);
        externalContactSummary.setUseId(summary.user_id);
        externalContactSummary.setUserEnName(summary.user_en_name);
        externalContactSummary.setUserName(summary.user_name);

        return externalContactSummary;
    }

    public static List<ExternalContact> parseExternalContacts(List<Contact> original) {
        return ParseUtils.parseList(original, new ParseUtils.IParser<Contact, ExternalContact>() {
            @Override
            public ExternalContact parse(Contact contact) {
                return parseExternalContact(contact);
            }
        });
    }

    @Nullable
    public static ExternalContact parseExternalContact(Contact original) {
        if (original == null) {
            return null;
        }

        ExternalContact contact = new ExternalContact();
        contact.setChatterId(original.chatter_id);
        contact.setId(original.id);
        contact.setDeleted(original.is_deleted);

        return contact;
    }
}
