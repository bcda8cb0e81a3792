/*
 * Declares the chat data operations: reading chats, settings, members, admins and message infos,
 * and changing a chat's name, pin, notifications, permissions, owner, members and other
 * attributes. Methods that take an IGetDataCallback deliver their result through it instead of
 * returning it. The others return directly, and the Observable ones emit results over time.
 * Several reads come as a direct form and a callback form, such as getImageHistory and
 * fetchImageHistory. PullGroupChatsType lists the int actions meant for pullGroupChats.
 */
package com.ss.android.lark.chat;

import android.support.annotation.Nullable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.dto.chat.ChatQRCodeInfoResponse;
import com.ss.android.lark.chat.dto.chat.ChatQRCodeTokenResponse;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.service.entity.ImageHistoryResponse;
import com.ss.android.lark.doc.entity.DocPermPair;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public interface IChatService {

    int getChatMemberCount(String chatId);

    /**
     * Direct form; fetchChatSetting and fetchChatSettings deliver ChatSetting through a callback
     * instead.
     */
    ChatSetting getChatSetting(String chatId);

    Map<String, Chat> getCachedChats(List<String> chatIds);

    /**
     * Takes a whole list of chat ids and answers a single Boolean, not one result per id.
     */
    void checkChatsExist(List<String> chatIds, IGetDataCallback<Boolean> callback);

    /** The one-to-one chat of the current user with this chatter (made when there is none yet), or an error when it may not be had. */
    void checkChatPermission(String chatterId, IGetDataCallback<Chat> callback);

    /**
     * Direct form of fetchImageHistory with the same paging inputs: an anchor, a Direction, the
     * resource types to include, and a count.
     */
    ImageHistoryResponse getImageHistory(String chatId, String anchor, ImageHistoryResponse.Direction direction, List<ImageHistoryResponse.ResourceType> resourceTypes, int count);

    /**
     * Emits Chat items one at a time, filtered by type and pinnedOnly, while observeChatMap emits
     * whole id-keyed maps.
     */
    Observable<Chat> observeChats(Chat.Type type, boolean pinnedOnly, List<String> chatFields);

    Observable<Map<String, Chat>> observeChatMap(List<String> chatIds);

    Map<String, Chat> getChatMap(List<String> chatIds);

    String getChatIdentifier(Chat chat);

    Map<String, Chat> findChats(List<String> chatIds);

    void syncAll();

    void fetchChatQRCodeInfo(String channel, IGetDataCallback<ChatQRCodeInfoResponse> callback);

    void fetchChatQRCodeToken(String channel, int refresh, IGetDataCallback<ChatQRCodeTokenResponse> callback);

    boolean isChatAvailable(Chat chat);

    /**
     * action is meant to be one of the PullGroupChatsType values declared at the end of this
     * interface. The callback gets a list of strings.
     */
    void pullGroupChats(int action, int count, long timestamp, IGetDataCallback<List<String>> callback);

    void refreshChat(String chatId, IGetDataCallback<Chat> callback);

    @Nullable
    Chat findChat(String chatId);

    boolean isChatPrivate(Chat chat);

    void loadChatInfo(String chatId, IGetDataCallback<Chat> callback);

    void updateChatStatus(String chatId, int status, IGetDataCallback<Chat> callback);

    /**
     * Batch form of fetchChatSetting for several chats, with the settings keyed by String in one
     * map.
     */
    void fetchChatSettings(List<String> chatIds, IGetDataCallback<Map<String, ChatSetting>> callback);

    /**
     * Single-chat form; forceUpdate is the one flag the batch fetchChatSettings lacks.
     */
    void fetchChatSetting(String chatId, boolean forceUpdate, IGetDataCallback<ChatSetting> callback);

    void updateChatPin(String chatId, boolean isPin, IGetDataCallback<Chat> callback);

    void updateChatName(String chatId, String name, IGetDataCallback<Chat> callback);

    void updateChatNotify(String chatId, boolean isNotify, IGetDataCallback<Chat> callback);

    /** Mutes (false) or unmutes (true) the chat's reminding of new messages. */
    void updateChatSetting(String chatId, boolean isRemind, IGetDataCallback<ChatSetting> callback);

    void createGroupChat(String name, List<String> chatterIds, String description, String avatar, IGetDataCallback<Chat> callback);

    /**
     * Callback form of getImageHistory; the ImageHistoryResponse arrives through the callback
     * instead of being returned.
     */
    void fetchImageHistory(final String chatId,
                           final String anchor,
                           final ImageHistoryResponse.Direction direction,
                           List<ImageHistoryResponse.ResourceType> resourceTypes,
                           final int count, final IGetDataCallback<ImageHistoryResponse> callback);

    /**
     * General member update with a free-text operation string; addChatMembers and
     * deleteChatMembers take the same chat id and chatter ids without one.
     */
    void updateChatMembers(String chatId, String operation, Iterable<String> chatterIds, IGetDataCallback<Chat> callback);

    void updateChatDescription(String chatId, String description, IGetDataCallback<Chat> callback);

    /** Sets the group's announcement text, edited by the given chatter; answers the chat as the server keeps it. */
    void updateChatAnnouncement(String chatId, String content, String editorId, IGetDataCallback<Chat> callback);

    void updateChatLabel(String chatId, String label, IGetDataCallback<Chat> callback);

    Chat getChat(String chatId);

    /**
     * Callback form; getChatChatters returns the same String-to-ChatChatter map directly.
     */
    void fetchChatChatters(String chatId, IGetDataCallback<Map<String, com.ss.android.lark.chat.entity.chatter.ChatChatter>> callback);

    void addChatMembers(String chatId, Iterable<String> chatterIds, IGetDataCallback<Chat> callback);

    Map<String, ChatChatter> getChatChatters(String chatId);

    void deleteChatMembers(String chatId, Iterable<String> chatterIds, IGetDataCallback<Chat> callback);

    Message getLastMessage(String chatId);

    void updateChatIcon(String chatId, String iconKey, IGetDataCallback<Chat> callback);

    void updateSystemMessageVisible(String chatId, Chat.SystemMessageVisible visible, IGetDataCallback<Chat> callback);

    void updateChatOwner(String chatId, String ownerId, IGetDataCallback<Chat> callback);

    void updateChatTag(String chatId, String tag, IGetDataCallback<Chat> callback);

    Chat peekChat(String chatId);

    /**
     * Callback form; getChatAdmins returns the same String-to-ChatChatter map directly.
     */
    void fetchChatAdmins(String chatId, IGetDataCallback<Map<String, com.ss.android.lark.chat.entity.chatter.ChatChatter>> callback);

    void updateChatTitle(String chatId, String title, IGetDataCallback<Chat> callback);

    /**
     * isOpen carries a Chat.ShareCardPermission value, not a boolean.
     */
    void updateShareCardPermission(String chatId, Chat.ShareCardPermission isOpen, IGetDataCallback<Chat> callback);

    Map<String, ChatChatter> getChatAdmins(String chatId);

    void updateMessagePosition(String chatId, Chat.MessagePosition position, IGetDataCallback<Chat> callback);

    void updateAtAllPermission(String chatId, Chat.AtAllPermission atAllPermission, IGetDataCallback<Chat> callback);

    void updateAddMemberPermission(String chatId, Chat.AddMemberPermission addMemberPermission, IGetDataCallback<Chat> callback);

    Map<String, MessageInfo> getMessageInfos(String chatId);

    void fetchChat(String chatId, IGetDataCallback<Chat> callback);

    void fetchChatMap(List<String> chatIds, IGetDataCallback<Map<String, Chat>> callback);

    /**
     * Takes the member ids, name and admin ids, plus a map from String to DocPermPair.PermType and
     * a withCheckbox flag, and answers the resulting Chat through the callback.
     */
    void createChatWithPermissions(List<String> members, String name, List<String> adminIds, Map<String, DocPermPair.PermType> permsMap, boolean withCheckbox, IGetDataCallback<Chat> callback);

    void saveSystemMessageVisible(String chatId, Chat.SystemMessageVisible visible, IGetDataCallback<Chat> callback);

    /**
     * Kept only in source, so it serves as documentation for int action values; nothing checks it
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PullGroupChatsType {
        /**
         * The values are single bits, 0x1 and 0x2; OR-ing them gives 0x3.
         */
        int MANAGE = 0x1;
        int JOIN = 0x2;
    }
}
