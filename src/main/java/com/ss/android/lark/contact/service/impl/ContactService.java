/*
 * Implements the contact service by sending each call as a request to the native SDK through
 * SdkSender, decoding the protobuf reply in an inline parser and handing the result to an
 * IGetDataCallback. Group chat lists come two ways. loadGroupChats asks the chat service for ids
 * and then resolves them through its observable chat map. loadLocalGroupChats runs a blocking
 * GET_MY_GROUP_CHATS request on the IO scheduler, keeps only group chats and calls back on the
 * main thread. Friend requests, badges, tokens, settings and external contacts are single round
 * trips, and their parsers use the chat and chatter parsers cached by the constructor.
 */
package com.ss.android.lark.contact.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.DeleteContactRequest;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetChatApplicationBadgeRequest;
import com.bytedance.lark.pb.GetChatApplicationBadgeResponse;
import com.bytedance.lark.pb.GetChatApplicationsRequest;
import com.bytedance.lark.pb.GetChatApplicationsResponse;
import com.bytedance.lark.pb.GetContactSettingRequest;
import com.bytedance.lark.pb.GetContactSettingResponse;
import com.bytedance.lark.pb.GetContactTokenRequest;
import com.bytedance.lark.pb.GetContactTokenResponse;
import com.bytedance.lark.pb.GetContactsRequest;
import com.bytedance.lark.pb.GetContactsResponse;
import com.bytedance.lark.pb.GetMyGroupChatsRequest;
import com.bytedance.lark.pb.GetMyGroupChatsResponse;
import com.bytedance.lark.pb.ProcessChatApplicationRequest;
import com.bytedance.lark.pb.ResetContactTokenRequest;
import com.bytedance.lark.pb.ResetContactTokenResponse;
import com.bytedance.lark.pb.SendChatApplicationRequest;
import com.bytedance.lark.pb.SetContactSettingRequest;
import com.bytedance.lark.pb.UpdateChatApplicationMeReadRequest;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatParser;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.lark.contact.service.ChatApplicationGetType;
import com.ss.android.lark.contact.service.ExternalContact;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.exception.LarkNetException;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.rxjava.ReportErrorObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactService implements IContactService {
    private final int defaultOffset;
    /**
     * Supplies the current user id that loadLocalGroupChats passes to the managed or joined group
     * query.
     */
    private IAccountManager accountManager;
    /**
     * Source of the group chat ids and of the observable id-to-chat map used by loadGroupChats.
     */
    private IChatService chatService;
    /**
     * Package-private parsers that turn protobuf chat and chatter entities into Chat and Chatter
     * models inside the SDK response parsers.
     */
    IChatterParser chatterParser;
    IChatParser chatParser;

    /**
     * Resolves every dependency once through LarkModuleManager, so later calls reuse these
     * references instead of looking the modules up again.
     */
    public ContactService() {
        defaultOffset = 0;
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        chatterParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatterParser();
        chatParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatParser();
    }

    @Override
    public void clearData() {
        // Each call creates a new ContactPush and registers its listeners; no field of this
        // service is touched.
        ContactPush contactPush = new ContactPush();
        contactPush.registerPushListeners();
    }


    @Override
    public void getChatList(IGetDataCallback<List<Chat>> callback) {
        // Passing true selects mode 1 for the pullGroupChats call; getUnreadChatList passes false,
        // which selects mode 2.
        loadGroupChats(true, callback);
    }

    @Override
    public void getUnreadChatList(IGetDataCallback<List<Chat>> callback) {
        loadGroupChats(false, callback);
    }

    /** 获取好友申请列表 */
    @Override
    public void getFriendRequests(String cursor, int count, IGetDataCallback<GetFriendRequestResult> callback) {
        // Delegates with the BEFORE direction and an empty start id, which getChatApplications
        // leaves out of the request; the chat map of the raw result is dropped on the way back.
        getFriendRequestsInternal(cursor, count, ChatApplicationGetType.BEFORE, "", callback);
    }
    /** 取群聊列表 */
    private void loadGroupChats(boolean isAdd, IGetDataCallback<List<Chat>> callback) {
        // Step one wraps the callback-based pullGroupChats in an Observable that emits the id list
        // and completes, or fails with a LarkNetException that wraps the ErrorResult. No scheduler
        // is set anywhere in this chain, so the final callback runs on whichever thread emits.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<String>> e) throws Exception {
                // Integer.MAX_VALUE is passed as the first argument, and isAdd is mapped to 1 or 2
                // for the second.
                chatService.pullGroupChats(Integer.MAX_VALUE, isAdd ? 1 : 2, 0, new IGetDataCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> result) {
                        // Emitting the ids and then completing means the flatMap below runs once
                        // for each pullGroupChats reply.
                        e.onNext(result);
                        e.onComplete();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        e.onError(new LarkNetException(errorResult));
                    }
                });
            }
        }).flatMap(new Function<List<String>, ObservableSource<List<Chat>>>() {
            @Override
            public ObservableSource<List<Chat>> apply(List<String> chatIds) throws Exception {
                // Step two looks the ids up in the chat service's observable map, then rebuilds a
                // list in the order the ids arrived from pullGroupChats.
                return chatService.observeChatMap(chatIds)
                        .flatMap(new Function<Map<String, Chat>, ObservableSource<List<Chat>>>() {
                            @Override
                            public ObservableSource<List<Chat>> apply(final Map<String, Chat> chatMap) throws Exception {
                                return Observable.create(new ObservableOnSubscribe<List<Chat>>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<List<Chat>> e) throws Exception {
                                        List<Chat> result = new ArrayList<>();
                                        // Ids missing from the map are skipped. For ids [a, b, c]
                                        // and a map that holds only a and c, the result is [a, c],
                                        // still in id order.
                                        for (String chatId : chatIds) {
                                            Chat chat = chatMap.get(chatId);
                                            if (chat != null) {
                                                result.add(chat);
                                            }
                                        }
                                        e.onNext(result);
                                        e.onComplete();
                                    }
                                });
                            }
                        });
            }
        }).subscribe(new ReportErrorObserver<List<Chat>>() {
            @Override
            public void onNext(List<Chat> chats) {
                handleChats(chats);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
            }

            // Any failure, including the wrapped LarkNetException, reaches the callback as the
            // fixed message "get group list fail"; the details of the original error are not
            // passed on.
            @Override
            public void error(Throwable throwable) {
                if (callback != null) {
                    callback.onError(new ErrorResult("get group list fail"));
                }
            }

            // Called for every list the chain emits, so the callback can see more than one success
            // if the chat map observable emits more than once.
            public void handleChats(List<Chat> chatList) {
                if (callback != null) {
                    callback.onSuccess(chatList);
                }
            }
        });
    }

    @Override
    public void getChatApplicationBadge(IGetDataCallback<List<Chat>> callback) {
        // Passing true loads the chats the current user manages; getChatApplicationList passes
        // false and loads joined chats instead.
        loadLocalGroupChats(true, callback);
    }

    @Override
    public void getChatApplicationList(IGetDataCallback<List<Chat>> callback) {
        loadLocalGroupChats(false, callback);
    }

    /** 在io线程取群聊列表 主线程回调*/
    private void loadLocalGroupChats(boolean isAdd, IGetDataCallback<List<Chat>> callback) {
        // Runs on the IO scheduler because getManagedChats and getJoinedChats block on a
        // synchronous SDK request; the list is then delivered on the Android main thread.
        Observable.create(new ObservableOnSubscribe<List<Chat>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Chat>> e) throws Exception {
                List<Chat> result = new ArrayList<>();
                // An empty user id yields an empty list, so the callback receives an empty success
                // rather than an error.
                List<Chat> chatList = isAdd ? getManagedChats(accountManager.getUserId()) : getJoinedChats(accountManager.getUserId());
                for (Chat chat : chatList) {
                    // Null entries and chats whose type is not GROUP are dropped before the list
                    // is emitted.
                    if (chat == null)
                        continue;
                    if (chat.getType() == Chat.Type.GROUP) {
                        result.add(chat);
                    }
                }
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(LarkRxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Chat>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Chat> chats) {
                        handleChats(chats);
                    }

                    // Exceptions thrown inside the create block, such as a failed synchronous
                    // request, are routed here by Observable.create and reported as "get local
                    // group list fail".
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(new ErrorResult("get local group list fail"));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleChats(List<Chat> chatList) {
                        if (callback != null) {
                            callback.onSuccess(chatList);
                        }
                    }
                });
    }

    /**
     * Fixes the application type to FRIEND and converts the generic GetChatApplicationResult into
     * a GetFriendRequestResult that keeps only the applications and the has-more flag; errors are
     * passed through unchanged.
     */
    private void getFriendRequestsInternal(String cursor, int count, ChatApplicationGetType type, String start_ID,
                                           final IGetDataCallback<GetFriendRequestResult> callback) {
        getChatApplications(cursor, count, ChatApplication.Type.FRIEND, type, start_ID, new IGetDataCallback<GetChatApplicationResult>() {
            @Override
            public void onSuccess(GetChatApplicationResult result) {
                GetFriendRequestResult getFriendRequestListResult = new GetFriendRequestResult();
                getFriendRequestListResult.setChatApplications(result.getChatApplications());
                getFriendRequestListResult.setHasMore(result.isHasMore());
                if (callback != null) {
                    callback.onSuccess(getFriendRequestListResult);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /** 发送申请*/
    @Override
    public void updateChatApplication(String chatterID, String reason, IGetDataCallback<Boolean> callback) {
        // The reason field is set only when it is non-empty, so a null or empty string both leave
        // it off the request.
        SendChatApplicationRequest.Builder sendChatApplicationBuilder = new SendChatApplicationRequest.Builder()
                .chatter_id(chatterID);
        if (!TextUtils.isEmpty(reason)) {
            sendChatApplicationBuilder.reason(reason);
        }

        // The parser never reads the response bytes; whenever it runs it yields true.
        SdkSender.sendRequest(Command.SEND_CHAT_APPLICATION, sendChatApplicationBuilder, callback,
                new SdkSender.IParser<Boolean>() {
                    @Override
                    public Boolean parse(byte[] responseBytes) {
                        return true;
                    }
                });
    }

    @Override
    public void acceptFriendRequest(String chatApplicationId, IGetDataCallback<Boolean> callback) {
        processChatApplication(chatApplicationId, ChatApplication.Status.AGREED, callback);
    }

    @Override
    public void deleteExternalContact(String chatApplicationId, IGetDataCallback<Boolean> callback) {
        processChatApplication(chatApplicationId, ChatApplication.Status.DELETED, callback);
    }

    /** 处理申请*/
    private void processChatApplication(String chatApplicationId, ChatApplication.Status status,
                                        IGetDataCallback<Boolean> callback) {
        // The local status is converted to the protobuf enum through its number, so
        // ChatApplication.Status and the protobuf Status must keep the same numbers. In this class
        // callers pass only AGREED and DELETED.
        ProcessChatApplicationRequest.Builder processChatApplicationBuilder = new ProcessChatApplicationRequest.Builder()
                .chat_application_id(chatApplicationId)
                .status(com.bytedance.lark.pb.ChatApplication.Status.fromValue(status.getNumber()));
        SdkSender.sendRequest(Command.PROCESS_CHAT_APPLICATION, processChatApplicationBuilder, callback,
                new SdkSender.IParser<Boolean>() {
                    @Override
                    public Boolean parse(byte[] responseBytes) {
                        return true;
                    }
                });
    }

    /** 标记申请为已读*/
    @Override
    public void deleteChatApplications(List<String> chatApplicationIds, IGetDataCallback<Boolean> callback) {
        // The id list goes into the request as given; the reply body is ignored and parsed as
        // true.
        UpdateChatApplicationMeReadRequest.Builder deleteChatApplicationBuilder = new UpdateChatApplicationMeReadRequest.Builder()
                .chat_application_ids(chatApplicationIds);
        SdkSender.sendRequest(Command.UPDATE_CHAT_APPLICATION_ME_READ, deleteChatApplicationBuilder,
                callback, new SdkSender.IParser<Boolean>() {
                    @Override
                    public Boolean parse(byte[] responseBytes) {
                        return true;
                    }
                });
    }

    /** 获取申请角标*/
    @Override
    public void getChatApplicationBadgeInfo(IGetDataCallback<ChatApplicationBadge> callback) {
        // Decodes the badge reply and copies its chat and friend counts into a new
        // ChatApplicationBadge.
        SdkSender.sendRequest(Command.GET_CHAT_APPLICATION_BADGE, new GetChatApplicationBadgeRequest.Builder(), callback, new SdkSender.IParser<ChatApplicationBadge>() {
            @Override
            public ChatApplicationBadge parse(byte[] responseBytes) throws IOException {
                GetChatApplicationBadgeResponse response = GetChatApplicationBadgeResponse.ADAPTER.decode(responseBytes);
                ChatApplicationBadge chatApplicationBadge = new ChatApplicationBadge();
                chatApplicationBadge.setChatBadge(response.chat_badge);
                chatApplicationBadge.setFriendBadge(response.friend_badge);
                return chatApplicationBadge;
            }
        });
    }

    @Override
    public void getContactToken(IGetDataCallback<String> callback) {
        SdkSender.sendRequest(Command.GET_CONTACT_TOKEN, new GetContactTokenRequest.Builder(),
                callback, new SdkSender.IParser<String>() {
                    @Override
                    public String parse(byte[] responseBytes) throws IOException {
                        // Only the token field of the decoded reply is returned.
                        return GetContactTokenResponse.ADAPTER.decode(responseBytes).token;
                    }
                });
    }

    @Override
    public void getContactSettingToken(IGetDataCallback<String> callback) {
        // Unlike getContactToken, this sends RESET_CONTACT_TOKEN, so the token returned comes from
        // a reset request.
        SdkSender.sendRequest(Command.RESET_CONTACT_TOKEN, new ResetContactTokenRequest.Builder(),
                callback, new SdkSender.IParser<String>() {
                    @Override
                    public String parse(byte[] responseBytes) throws IOException {
                        return ResetContactTokenResponse.ADAPTER.decode(responseBytes).token;
                    }
                });
    }

    /** 获取外部联系人*/
    @Override
    public void getExternalContact(String cursor, int count, IGetDataCallback<GetExternalContactResult> callback) {
        // Builds the same request as the synchronous getExternalContact. The two parsers must stay identical.
        GetContactsRequest.Builder getExternalContactBuilder = new GetContactsRequest.Builder()
                .cursor(cursor)
                .count(Integer.valueOf(count));
        // The parser decodes the GET_CONTACTS reply. It turns the embedded entity's chats and
        // chatters into id-keyed maps through the shared parsers and turns the tenants into the
        // result's nameMap. The contact records become ExternalContact objects, and has_more is
        // copied as it is.
        SdkSender.sendRequest(Command.GET_CONTACTS, getExternalContactBuilder, callback,  new SdkSender.IParser<GetExternalContactResult>() {
            @Override
            public GetExternalContactResult parse(byte[] responseBytes) throws IOException {
                GetContactsResponse getContactsResponse = GetContactsResponse.ADAPTER.decode(responseBytes);
                Entity entity = getContactsResponse.entity;
                Map<String, Chat> parsedChats = chatParser.parseChatMap(entity.chats);
                Map<String, Chatter> parsedChatters = chatterParser.parseChatterMap(entity.chatters);

                Map<String, String> parsedTenants = ModelParserTenantForContact.parseTenantNames(entity.tenants);
                List<ExternalContact> externalContacts = ModelParserExternalContact.parseExternalContacts(getContactsResponse.contacts);
                boolean hasMore = getContactsResponse.has_more;

                GetExternalContactResult getExternalContactResult = new GetExternalContactResult();
                getExternalContactResult.setChats(parsedChats);
                getExternalContactResult.setChatters(parsedChatters);
                getExternalContactResult.setNameMap(parsedTenants);
                getExternalContactResult.setExternalContacts(externalContacts);
                getExternalContactResult.setHasMore(hasMore);
                return getExternalContactResult;
            }
        });
    }

    /**
     * Synchronous twin of the callback getExternalContact. It blocks the calling thread until the SDK
     * answers.
     */
    @Override
    public GetExternalContactResult getExternalContact(String cursor, int count) {
        GetContactsRequest.Builder getExternalContactBuilder = new GetContactsRequest.Builder()
                .cursor(cursor)
                .count(Integer.valueOf(count));
        // Parses the same way as the callback version, but the result is returned to the caller
        // instead of being handed to a callback.
        return SdkSender.sendRequestSync(Command.GET_CONTACTS, getExternalContactBuilder,  new SdkSender.IParser<GetExternalContactResult>() {
            @Override
            public GetExternalContactResult parse(byte[] responseBytes) throws IOException {
                GetContactsResponse getContactsResponse = GetContactsResponse.ADAPTER.decode(responseBytes);
                Entity entity = getContactsResponse.entity;
                Map<String, Chat> parsedChats = chatParser.parseChatMap(entity.chats);
                Map<String, Chatter> parsedChatters = chatterParser.parseChatterMap(entity.chatters);

                Map<String, String> parsedTenants = ModelParserTenantForContact.parseTenantNames(entity.tenants);
                List<ExternalContact> externalContacts = ModelParserExternalContact.parseExternalContacts(getContactsResponse.contacts);
                boolean hasMore = getContactsResponse.has_more;

                GetExternalContactResult getExternalContactResult = new GetExternalContactResult();
                getExternalContactResult.setChats(parsedChats);
                getExternalContactResult.setChatters(parsedChatters);
                getExternalContactResult.setNameMap(parsedTenants);
                getExternalContactResult.setExternalContacts(externalContacts);
                getExternalContactResult.setHasMore(hasMore);
                return getExternalContactResult;
            }
        });
    }

    /** 删除联系人*/
    @Override
    public void blockChatter(String chatterId, IGetDataCallback<Boolean> callback) {
        // Sends DELETE_CONTACT for the given chatter id; the reply is ignored and parsed as true.
        DeleteContactRequest.Builder deleteContactRequest = new DeleteContactRequest.Builder()
                .chatter_id(chatterId);
        SdkSender.sendRequest(Command.DELETE_CONTACT, deleteContactRequest, callback,
                new SdkSender.IParser<Boolean>() {
                    @Override
                    public Boolean parse(byte[] responseBytes) throws IOException {

                        return true;
                    }
                });
    }

    @Override
    public void setContactSetting(boolean allowVerifyFriend, IGetDataCallback<Boolean> callback) {
        // The flag goes into the request's allow_chat_application field, the same field that
        // getContactSetting reads back.
        SetContactSettingRequest.Builder setContactSettingRequest = new SetContactSettingRequest.Builder()
                .allow_chat_application(allowVerifyFriend);
        SdkSender.sendRequest(Command.SET_CONTACT_SETTING, setContactSettingRequest, callback,
                new SdkSender.IParser<Boolean>() {
                    @Override
                    public Boolean parse(byte[] responseBytes) {
                        return true;
                    }
                });
    }

    @Override
    public void getContactSetting(IGetDataCallback<Boolean> callback) {
        SdkSender.sendRequest(Command.GET_CONTACT_SETTING, new GetContactSettingRequest.Builder(),
                callback, new SdkSender.IParser<Boolean>() {
                    @Override
                    public Boolean parse(byte[] responseBytes) throws IOException {
                        // Returns the allow_chat_application flag from the reply, which
                        // setContactSetting writes.
                        return GetContactSettingResponse.ADAPTER.decode(responseBytes).allow_chat_application;
                    }
                });
    }
    /** 获取申请列表*/
    public void getChatApplications(String cursor, int count, ChatApplication.Type type, ChatApplicationGetType GET_TYPE,
                                    String start_id, final IGetDataCallback<GetChatApplicationResult> callback) {
        // Both enums are converted by number into their protobuf forms, and count is boxed for the
        // builder. start_id is set only when it is non-empty, so the empty string from
        // getFriendRequestsInternal leaves it unset.
        GetChatApplicationsRequest.Builder builder = new GetChatApplicationsRequest.Builder()
                .cursor(cursor).count(Integer.valueOf(count))
                .type(com.bytedance.lark.pb.ChatApplication.Type.fromValue(type.getNumber()))
                .get_type(GetChatApplicationsRequest.GetType.fromValue(GET_TYPE.getNumber()));
        if (!TextUtils.isEmpty(start_id)) {
            builder.start_id(start_id);
        }
        SdkSender.sendRequest(Command.GET_CHAT_APPLICATIONS, builder, callback,
                new SdkSender.IParser<GetChatApplicationResult>() {
                    @Override
                    public GetChatApplicationResult parse(byte[] responseBytes) throws IOException {
                        GetChatApplicationsResponse getChatApplicationsResponse
                                = GetChatApplicationsResponse.ADAPTER.decode(responseBytes);
                        // The chats referenced by the applications are parsed into an id-keyed map
                        // and stored beside the application list and the has_more flag.
                        Entity entity = getChatApplicationsResponse.entity;
                        Map<String, Chat> parsedChats = chatParser.parseChatMap(entity.chats);
                        List<ChatApplication> applications =
                                ModelParserContact.parseChatApplications(getChatApplicationsResponse.applications);
                        boolean hasMore = getChatApplicationsResponse.has_more;
                        GetChatApplicationResult getChatRequestsResult = new GetChatApplicationResult();
                        getChatRequestsResult.setChats(parsedChats);
                        getChatRequestsResult.setChatApplications(applications);
                        getChatRequestsResult.setHasMore(hasMore);
                        return getChatRequestsResult;
                    }
                });
    }

    /**
     * A null or empty user id returns a new empty list without sending a request; otherwise this
     * asks for groups of the MANAGE kind.
     */
    private List<Chat> getManagedChats(String userId) {
        List<Chat> chats = new ArrayList<>();
        if (TextUtils.isEmpty(userId)) {
            return chats;
        }
        return fetchGroupChats(userId, GROUP_CHAT_TYPE.MANAGE);
    }

    /**
     * Same guard as getManagedChats, then asks for groups of the JOIN kind.
     */
    private List<Chat> getJoinedChats(String userId) {
        List<Chat> chats = new ArrayList<>();
        if (TextUtils.isEmpty(userId)) {
            return chats;
        }
        return fetchGroupChats(userId, GROUP_CHAT_TYPE.JOIN);
    }

    /**
     * sendRequestSync blocks until the reply arrives. This method is reached only through
     * loadLocalGroupChats, which runs it on the IO scheduler.
     */
    private List<Chat> fetchGroupChats(String userId, @GROUP_CHAT_TYPE int type) {
        List<Chat> chats = new ArrayList<>();
        if (TextUtils.isEmpty(userId)) {
            return chats;
        }
        // Offset 0 with count Integer.MAX_VALUE requests every group in a single page. The type is
        // passed straight to the protobuf enum, so MANAGE and JOIN must match its numbers.
        GetMyGroupChatsRequest.Builder requestBuilder = new GetMyGroupChatsRequest.Builder()
                .type(GetMyGroupChatsRequest.Type.fromValue(type))
                .offset(Long.valueOf(0))
                .count(Integer.valueOf(Integer.MAX_VALUE));
        return SdkSender.sendRequestSync(Command.GET_MY_GROUP_CHATS, requestBuilder, new SdkSender.IParser<List<Chat>>() {
            @Override
            public List<Chat> parse(byte[] responseBytes) throws IOException {
                GetMyGroupChatsResponse response = GetMyGroupChatsResponse.ADAPTER.decode(responseBytes);
                // A null decode result falls back to the empty list created above.
                if(response == null){
                    return chats;
                }
                List<com.bytedance.lark.pb.Chat> pbChats = response.chats;
                return chatParser.parseChats(pbChats);
            }
        });
    }

    /**
     * Source-only int annotation that marks which values fetchGroupChats accepts; the numbers also
     * serve as GetMyGroupChatsRequest.Type values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface GROUP_CHAT_TYPE {
        int MANAGE = 1;
        int JOIN = 2;
    }

    @Override
    public void addLocalContacts(List<String> chatterIds, IGetDataCallback<Boolean> callback) {
        // The chatter service is looked up on each call rather than cached in a field.
        IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        // chatterIds must be non-null. Ids with no chatter from peekChatter, or whose chatter is
        // already in contacts, cause no update.
        for (String chatterId : chatterIds) {
            Chatter chatter = chatterService.peekChatter(chatterId);
            if (chatter != null && !chatter.isInContacts()) {
                chatter.setInContacts(true);
                chatterService.updateChatter(chatter);
            }
        }
        // Success is reported as true no matter how many chatters were changed, including none.
        if (callback != null) {
            callback.onSuccess(true);
        }
    }
}
