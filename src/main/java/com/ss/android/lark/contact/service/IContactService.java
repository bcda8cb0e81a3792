/*
 * Declares the contact operations other modules call: friend and chat applications, external
 * contacts, contact settings and tokens, and marking local contacts. Apart from clearData and the
 * getExternalContact overload that takes an id and a count, each method reports its result through
 * an IGetDataCallback. The nested classes are the result holders those callbacks carry.
 * ContactDataManager calls getChatApplicationBadgeInfo and reads only the friend count from the
 * badge it gets back.
 */
package com.ss.android.lark.contact.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IContactService {
    /**
     * Holds two unread counts, and both are 0 until they are set; ContactDataManager reads only
     * getFriendBadge.
     */
    class ChatApplicationBadge {
        private int chatBadge;
        private int friendBadge;

        public void setChatBadge(int chatBadge) {
            this.chatBadge = chatBadge;
        }

        public int getFriendBadge() {
            return friendBadge;
        }

        public void setFriendBadge(int friendBadge) {
            this.friendBadge = friendBadge;
        }
    }

    /**
     * One page of friend requests: the list plus a hasMore flag, as delivered by
     * getFriendRequests.
     */
    class GetFriendRequestResult {
        private List<ChatApplication> chatApplications;
        private boolean hasMore;

        public List<ChatApplication> getChatApplications() {
            return chatApplications;
        }

        public void setChatApplications(List<ChatApplication> chatApplications) {
            this.chatApplications = chatApplications;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    /**
     * Pairs a list of applications with a map of chats keyed by string, plus a hasMore flag; the
     * fields start as null, null and false.
     */
    class GetChatApplicationResult {
        private Map<String, Chat> chats;
        private List<ChatApplication> chatApplications;
        private boolean hasMore;

        public void setChats(Map<String, Chat> chats) {
            this.chats = chats;
        }

        public List<ChatApplication> getChatApplications() {
            return chatApplications;
        }

        public void setChatApplications(List<ChatApplication> chatApplications) {
            this.chatApplications = chatApplications;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    class GetExternalContactResult {
        /**
         * Unlike the other holders, every field here starts non-null (an empty list and empty
         * maps) and hasMore starts false, so a result with nothing set can be iterated without
         * null checks; passing null to a setter undoes that.
         */
        private List<ExternalContact> externalContacts = new ArrayList<>();
        private Map<String, Chat> chats = new HashMap<>();
        private Map<String, Chatter> chatters = new HashMap<>();
        private Map<String, String> nameMap = new HashMap<>();
        private boolean hasMore = false;

        public List<ExternalContact> getExternalContacts() {
            return externalContacts;
        }

        public void setExternalContacts(List<ExternalContact> externalContacts) {
            this.externalContacts = externalContacts;
        }

        public Map<String, Chat> getChats() {
            return chats;
        }

        public void setChats(Map<String, Chat> chats) {
            this.chats = chats;
        }

        public Map<String, Chatter> getChatters() {
            return chatters;
        }

        public void setChatters(Map<String, Chatter> chatters) {
            this.chatters = chatters;
        }

        public Map<String, String> getNameMap() {
            return nameMap;
        }

        public void setNameMap(Map<String, String> nameMap) {
            this.nameMap = nameMap;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    void clearData();

    /**
     * Uses the same callback style as getChatApplicationBadgeInfo but delivers a list of chats
     * instead of the badge counts; the badge manager uses the Info variant.
     */
    void getChatApplicationBadge(IGetDataCallback<List<Chat>> callback);

    void getChatApplicationBadgeInfo(IGetDataCallback<ChatApplicationBadge> callback);

    void getChatApplicationList(IGetDataCallback<List<Chat>> callback);

    void getChatList(IGetDataCallback<List<Chat>> callback);

    void setContactSetting(boolean isOpen, IGetDataCallback<Boolean> callback);

    void getContactSetting(IGetDataCallback<Boolean> callback);

    void getContactToken(IGetDataCallback<String> callback);

    void getContactSettingToken(IGetDataCallback<String> callback);

    void updateChatApplication(String chatApplicationId, String updater, IGetDataCallback<Boolean> callback);

    void deleteChatApplications(List<String> chatApplicationIds, IGetDataCallback<Boolean> callback);

    void getFriendRequests(String last, int count, IGetDataCallback<GetFriendRequestResult> callback);

    void getUnreadChatList(IGetDataCallback<List<Chat>> callback);

    void blockChatter(String chatApplicationId, IGetDataCallback<Boolean> callback);

    void getExternalContact(String token, int tokenType, IGetDataCallback<GetExternalContactResult> callback);

    /**
     * Returns its result directly, not through a callback, unlike the token-based overload above.
     */
    GetExternalContactResult getExternalContact(String id, int count);

    void acceptFriendRequest(String id, IGetDataCallback<Boolean> callback);

    void deleteExternalContact(String id, IGetDataCallback<Boolean> callback);

    /** Marks the chatters of these ids as contacts on this device (before the server says so). */
    void addLocalContacts(List<String> chatterIds, IGetDataCallback<Boolean> callback);
}
