package com.ss.android.lark.contacts;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * Contract of the contacts home page's model: the contacts, the badge of new contact requests and
 * the changes of a contact that the server pushes.
 */
public interface IContactsHomeContract {
    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {
            void onContactBadgeChanged(int badgeCount);

            /** A contact changed (or was deleted: blocked), with the name of its company. */
            void onChatterChanged(Chatter chatter, String tenantName, boolean blocked);
        }

        void setDelegate(Delegate delegate);

        void fetchChatter(String chatterId, IGetDataCallback<Chatter> callback);

        void blockChatter(String chatterId1, String chatterId2, IGetDataCallback<Boolean> callback);

        void refreshContacts();
    }
}
