/*
 * Adds a contact to the device address book in one batch of provider operations, then removes
 * older raw contacts with the same display name so only the one just inserted is kept. Deletion
 * also runs on its own: it queries raw contact ids by name and then deletes each one by its URI.
 * Provider failures are logged, not thrown.
 */
package com.ss.android.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ss.android.lark.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a contact into the device's address book (name, phone numbers, photo) and deletes the
 * contacts of a display name.
 */
public class ContactManager {
    private static final String TAG = "ContactManager";

    private final Context mContext;

    public ContactManager(Context context) {
        // Keeps the application context when there is one and otherwise the given context; it is
        // used only for its ContentResolver.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Contacts of the same name are replaced, so adding twice keeps one contact.
     */
    public void addContact(Contact contact) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Operation 0 creates the raw contact with no account, and the later operations take its
        // id by back-reference to index 0, so this insert must stay first.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
                .build());
        // A null list adds no phone rows, and each number is stored as a work phone.
        if (contact.getPhoneNumbers() != null) {
            for (String number : contact.getPhoneNumbers()) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                        .build());
            }
        }
        if (contact.getPhoto() != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, contact.getPhoto())
                    .build());
        }
        try {
            // results[0] belongs to operation 0, so its URI ends in the new raw contact's id,
            // which the following delete spares.
            ContentProviderResult[] results = mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            // Because this runs after the insert, a failed batch throws before reaching it and
            // leaves existing contacts untouched.
            deleteContact(contact, ContentUris.parseId(results[0].uri));
        } catch (Exception e) {
            Log.e(TAG, "add contact failed", e);
        }
    }

    /**
     * Deletes every raw contact whose display name is the contact's name.
     */
    public void deleteContact(Contact contact) {
        // Contacts provider row ids are positive, so a keepId of -1 spares none.
        deleteContact(contact, -1);
    }

    private void deleteContact(Contact contact, long keepId) {
        // An empty or null name skips deletion, so addContact with such a name only inserts.
        if (TextUtils.isEmpty(contact.getName())) {
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        List<Long> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID},
                    ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " = ?",
                    new String[]{contact.getName()}, null);
            // Ids are collected and the cursor is closed before any delete. A failed query leaves
            // the list empty, so nothing is deleted.
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            Log.e(TAG, "query contact failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (Long id : ids) {
            // id unboxes here, so this compares numbers rather than Long references.
            if (id == keepId) {
                continue;
            }
            Uri uri = Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI, String.valueOf(id));
            // Each delete has its own try, so one failure does not stop the rest.
            try {
                resolver.delete(uri, null, null);
            } catch (Exception e) {
                Log.e(TAG, "delete contact failed", e);
            }
        }
    }

    /**
     * Plain holder of what addContact writes. Phone numbers and photo may be null, and those rows
     * are then left out.
     */
    public static class Contact {
        private String name;
        private List<String> phoneNumbers;
        private byte[] photo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getPhoneNumbers() {
            return phoneNumbers;
        }

        public void setPhoneNumbers(List<String> phoneNumbers) {
            this.phoneNumbers = phoneNumbers;
        }

        public byte[] getPhoto() {
            return photo;
        }

        public void setPhoto(byte[] photo) {
            this.photo = photo;
        }
    }
}
