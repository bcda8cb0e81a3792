package com.ss.android.lark.contact;

/**
 * Keeps the count of unread contact requests (the contact tab's badge) and tells its listeners
 * of each change.
 */
public interface IContractManager {

    void refreshBadge();

    void addListener(ContactDataListener listener);

    void removeListener(ContactDataListener listener);

    interface ContactDataListener {
        void onBadgeChanged(int badge);
    }
}
