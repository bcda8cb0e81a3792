/*
 * Implements the doc service on top of SdkSender. Each method builds a protobuf request and hands
 * it to SdkSender with a parser that decodes the response bytes through the matching ADAPTER; the
 * parsed value reaches an IGetDataCallback, or is returned directly by the one synchronous call.
 * getChatSettings and getDocFeed share loadDocFeeds. fetchDocMessages wraps
 * fetchMessageDocPermissions in an Observable, and groupKeysByValue and findSiblingMessageIds let
 * messages pointing at the same doc URL share one permission list. The class has no fields, so all
 * data flows through arguments and callbacks.
 */
package com.ss.android.lark.doc.service;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateDocFeedRequest;
import com.bytedance.lark.pb.CreateDocFeedResponse;
import com.bytedance.lark.pb.Doc;
import com.bytedance.lark.pb.DocFeed;
import com.bytedance.lark.pb.DocHistory;
import com.bytedance.lark.pb.GetDocsHistoryRequest;
import com.bytedance.lark.pb.GetDocsHistoryResponse;
import com.bytedance.lark.pb.GetMessageDocPermissionsRequest;
import com.bytedance.lark.pb.GetMessageDocPermissionsResponse;
import com.bytedance.lark.pb.MGetDocFeedsRequest;
import com.bytedance.lark.pb.MGetDocFeedsResponse;
import com.bytedance.lark.pb.UpdateDocFeedRequest;
import com.bytedance.lark.pb.UpdateDocFeedResponse;
import com.bytedance.lark.pb.UpdateDocPermissionRequest;
import com.bytedance.lark.pb.UpdateDocPermissionResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.doc.entity.DocHistoryResult;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.doc.entity.DocPermission;
import com.ss.android.lark.doc.entity.DocResult;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.exception.LarkNetException;
import com.ss.android.lark.sdk.SdkSender;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocService implements IDocService {
    @Override
    public void refresh() {

    }

    /**
     * Sends MGET_DOC_FEEDS through SdkSender.syncSend, so the parsed result comes back as the
     * return value instead of through a callback; it is then copied into a new DocFeedsResult
     * holding the same feeds and messages.
     */
    @Override
    public DocFeedsResult getDocFeedsResult(List<String> list) {
        MGetDocFeedsRequest.Builder builder = new MGetDocFeedsRequest.Builder().setDocFeedIds(list);
        final DocFeedsResult result =
                SdkSender.syncSend(Command.MGET_DOC_FEEDS, builder, new SdkSender.IParser<DocFeedsResult>() {
                    @Override
                    public DocFeedsResult parse(byte[] bytes) throws IOException {
                        return ModelParserDoc.toDocFeedsResult(
                                MGetDocFeedsResponse.ADAPTER.decode(bytes).entity);
                    }
                });
        return new DocFeedsResult(result.getFeeds(), result.getMessages());
    }

    /**
     * Sends new permissions for a batch of messages in one UPDATE_DOC_PERMISSION request; the
     * callback receives the success_message_ids list decoded from the response.
     */
    @Override
    public void updateDocPerms(List<DocPermPair> docsPermPairs, UIGetDataCallback<List<String>> readyCallback) {
        // 判空
        if (docsPermPairs == null || docsPermPairs.size() <= 0) {
            // A null or empty list returns here without sending anything, and readyCallback is not
            // called in that case.
            return;
        }
        // 拷贝
        Map<String, UpdateDocPermissionRequest.Permission> permissionMap = new HashMap<>();
        // Keyed by message id, so if two pairs share a message id the later one in the list wins;
        // each PermType is converted to the protobuf Permission by its numeric value.
        for (DocPermPair docPermPair : docsPermPairs) {
            permissionMap.put(docPermPair.getMessageId(), UpdateDocPermissionRequest.Permission.fromValue(docPermPair.getPerm().getNumber()));
        }
        UpdateDocPermissionRequest.Builder builder = new UpdateDocPermissionRequest.Builder()
                .setPermissions(permissionMap);
        SdkSender.asyncSend(Command.UPDATE_DOC_PERMISSION, builder, readyCallback, new SdkSender.IParser() {
            @Override
            public List<String> parse(byte[] bytes) throws IOException {
                return UpdateDocPermissionResponse.ADAPTER.decode(bytes).success_message_ids;
            }
        });
    }

    /**
     * Resolves doc permissions for messages in two passes around one async request. Pass one
     * collects message id to doc URL for every message with a DocResult and a doc. Pass two runs
     * after the permissions arrive and keeps only messages that also have a doc card and whose id
     * is in the returned map, writing that permission list into the card. For example, with
     * messages A (doc and card), B (doc, no card) and C (no doc), ids A and B are requested but at
     * most A is emitted.
     */
    @Override
    public Observable<List<MessageInfo>> fetchDocMessages(final List<MessageInfo> messages) {
        return Observable.create(new ObservableOnSubscribe<List<MessageInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<MessageInfo>> emitter) throws Exception {
                // HashMap keyed by message id, so a repeated message id keeps only the last URL.
                final HashMap<String, String> messageIdUrlMap = new HashMap<>();
                for (MessageInfo messageInfo : messages) {
                    DocResult docResult = messageInfo.getDocResult();
                    if (docResult == null || docResult.getDoc() == null) {
                        continue;
                    }
                    messageIdUrlMap.put(messageInfo.getMessage().getId(), docResult.getDoc().getUrl());
                }

                fetchMessageDocPermissions(messageIdUrlMap, new IGetDataCallback<Map<String, List<DocPermission>>>() {
                    @Override
                    public void onSuccess(Map<String, List<DocPermission>> data) {
                        List<MessageInfo> result = new ArrayList<>();
                        for (MessageInfo messageInfo : messages) {
                            DocResult docResult = messageInfo.getDocResult();
                            if (docResult == null || docResult.getDoc() == null || docResult.getDocCard() == null) {
                                continue;
                            }
                            String messageId = messageInfo.getMessage().getId();
                            // Messages whose id got no permissions, neither directly nor through a
                            // sibling with the same URL, are left out of the emitted list.
                            if (data.containsKey(messageId)) {
                                docResult.getDocCard().setPermissions(data.get(messageId));
                                result.add(messageInfo);
                            }
                        }
                        // Emits the filtered list once and completes; an empty list is emitted
                        // when nothing matched.
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // Failures are wrapped in LarkNetException so subscribers receive a
                        // Throwable.
                        emitter.onError(new LarkNetException(errorResult));
                    }
                });
            }
        });
    }

    /**
     * Sends the same CREATE_DOC_FEED request as CreateDocFeedSubscriber but delivers the result to
     * the caller's callback; a null docType falls back to Doc.Type.DOC and docUrl is sent as the
     * URL.
     */
    @Override
    public void getDocFeeds(String docUrl, DocType docType, IGetDataCallback<DocFeedsResult> callback) {
        CreateDocFeedRequest.Builder builder = new CreateDocFeedRequest.Builder().setDocType(docType == null ? Doc.Type.DOC : Doc.Type.fromValue(docType.getNumber()))
                .setUrl(docUrl);
        SdkSender.asyncSend(Command.CREATE_DOC_FEED, builder, callback, new SdkSender.IParser() {
            @Override
            public DocFeedsResult parse(byte[] bytes) throws IOException {
                return ModelParserDoc.toDocFeedsResult(
                        CreateDocFeedResponse.ADAPTER.decode(bytes).entity);
            }
        });
    }

    /**
     * Sends UPDATE_DOC_FEED with chatId as the feed id and isPerm as the remind flag, then turns
     * the updated feed into a ChatSetting stamped with the current time.
     */
    @Override
    public void getChatSetting(String chatId, boolean isPerm, IGetDataCallback<ChatSetting> callback) {
        UpdateDocFeedRequest.Builder builder = new UpdateDocFeedRequest.Builder();
        builder.setDocFeedId(chatId).setRemind(isPerm);
        SdkSender.asyncSend(Command.UPDATE_DOC_FEED, builder, callback, new SdkSender.IParser() {
            @Override
            public ChatSetting parse(byte[] bytes) throws IOException {
                UpdateDocFeedResponse response = UpdateDocFeedResponse.ADAPTER.decode(bytes);
                // The feed is looked up in entity.doc_feeds by the doc_feed_id the response names;
                // if it is absent the parser returns null, and that null is what the callback
                // gets.
                DocFeed feed = response.entity.doc_feeds.get(response.doc_feed_id);
                ChatSetting chatSetting = null;
                if (feed != null) {
                    chatSetting = new ChatSetting(feed.id, feed.is_remind, System.currentTimeMillis());;
                }
                return chatSetting;
            }

        });
    }

    /**
     * Loads the feeds for all chatIds in one MGET_DOC_FEEDS call and converts each returned feed
     * into a ChatSetting keyed by feed id.
     */
    @Override
    public void getChatSettings(LinkedList<String> chatIds, IGetDataCallback<Map<String, ChatSetting>> callback) {
        loadDocFeeds(chatIds, new IGetDataCallback<DocFeedsResult>() {
            @Override
            public void onSuccess(DocFeedsResult result) {
                // With a null result nothing is delivered, not even an error, so the caller's
                // callback is not called.
                if (callback == null || result == null) {
                    return;
                }
                Map<String, com.ss.android.lark.doc.entity.DocFeed> feeds = result.getFeeds();
                Map<String, ChatSetting> chatSettings = new HashMap<>();
                // A null feed map yields an empty settings map; ids with no returned feed are
                // simply missing from it.
                if (feeds != null) {
                    // One timestamp is taken before the loop, so every setting built from this
                    // response carries the same time.
                    long timestamp = System.currentTimeMillis();
                    for (com.ss.android.lark.doc.entity.DocFeed feed : feeds.values()) {
                        ChatSetting chatSetting = new ChatSetting(feed.getId(), feed.isRemind(), timestamp);
                        chatSettings.put(feed.getId(), chatSetting);
                    }
                }
                callback.onSuccess(chatSettings);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /**
     * Wraps chatId in a one-element list for loadDocFeeds and hands back only that id's feed.
     */
    @Override
    public void getDocFeed(final String chatId, final IGetDataCallback<com.ss.android.lark.doc.entity.DocFeed> callback) {
        loadDocFeeds(Collections.singletonList(chatId), new IGetDataCallback<DocFeedsResult>() {
            @Override
            public void onSuccess(DocFeedsResult data) {
                if (callback != null) {
                    // Map.get returns null when the response holds no feed for chatId, and the
                    // callback receives that null.
                    callback.onSuccess(data.getFeeds().get(chatId));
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

    /**
     * Requests doc history from offset 0, with the count taken from type; for example, type 20
     * asks for up to 20 entries. The parser copies has_more and total and converts each protobuf
     * DocHistory into the entity form.
     */
    @Override
    public void getDocHistory(int type, @NonNull IGetDataCallback<DocHistoryResult> readyCallback) {
        GetDocsHistoryRequest.Builder builder = new GetDocsHistoryRequest.Builder()
                .setOffset(0l)
                .setCount((long) type);
        SdkSender.asyncSend(Command.GET_DOCS_HISTORY, builder, readyCallback, new SdkSender.IParser() {
            @Override
            public DocHistoryResult parse(byte[] bytes) throws IOException {
                GetDocsHistoryResponse response = GetDocsHistoryResponse.ADAPTER.decode(bytes);
                List<DocHistory> types = response.docs;
                DocHistoryResult result = new DocHistoryResult();
                result.setHasMore(response.has_more);
                result.setTotal(response.total);
                List<com.ss.android.lark.doc.entity.DocHistory> docs = new ArrayList<>();
                for (DocHistory history : types) {
                    com.ss.android.lark.doc.entity.DocHistory docHistory = new com.ss.android.lark.doc.entity.DocHistory();
                    docHistory.setUrl(history.url);
                    docHistory.setTitle(history.title);
                    docHistory.setCreatorId(history.creator_id);
                    docHistory.setEditorId(history.editor_id);
                    // The doc type crosses over by its numeric value, so the protobuf and DocType
                    // numbering must agree.
                    docHistory.setDocType(DocType.forNumber(history.doc_type.getValue()));
                    docHistory.setOpenTime(history.open_time);
                    docHistory.setUpdateTime(history.update_time);
                    docHistory.setCrossTenant(history.is_cross_tenant);
                    docs.add(docHistory);
                }
                result.setDocHistories(docs);
                return result;
            }
        });
    }

    private void loadDocFeeds(List<String> docs, IGetDataCallback<DocFeedsResult> callback) {
        MGetDocFeedsRequest.Builder builder = new MGetDocFeedsRequest.Builder()
                .setDocFeedIds(docs);
        SdkSender.asyncSend(Command.MGET_DOC_FEEDS, builder, callback, new SdkSender.IParser() {
            @Override
            public DocFeedsResult parse(byte[] bytes) throws IOException {
                return ModelParserDoc.toDocFeedsResult(
                        MGetDocFeedsResponse.ADAPTER.decode(bytes).entity);
            }
        });
    }

    /**
     * Only the message ids are sent. messageIdUrlMap stays captured by the parser, so a permission
     * returned for one message can be copied to other messages with the same doc URL.
     */
    private void fetchMessageDocPermissions(final HashMap<String, String> messageIdUrlMap, IGetDataCallback<Map<String, List<DocPermission>>> callback) {
        GetMessageDocPermissionsRequest.Builder builder = new GetMessageDocPermissionsRequest.Builder()
                .setMessageIds(new ArrayList<>(messageIdUrlMap.keySet()));
        SdkSender.asyncSend(Command.GET_MESSAGE_DOC_PERMISSIONS,
                builder,
                callback,
                new SdkSender.IParser() {
                    @Override
                    public Map<String, List<DocPermission>> parse(byte[] bytes) throws IOException {
                        // Maps each message id to the single protobuf permission the response
                        // gives it.
                        Map<String, com.bytedance.lark.pb.DocPermission.Permission> messageId2permission = GetMessageDocPermissionsResponse.ADAPTER.decode(bytes).message_id2permission;
                        Set<Map.Entry<String, com.bytedance.lark.pb.DocPermission.Permission>> permissions = messageId2permission.entrySet();
                        HashMap<String, List<String>> keysByValue = groupKeysByValue(messageIdUrlMap);

                        HashMap<String, List<DocPermission>> permissionsMap = new HashMap<String, List<DocPermission>>();
                        for (Map.Entry<String, com.bytedance.lark.pb.DocPermission.Permission> permissionEntry : permissions) {
                            String key = permissionEntry.getKey();
                            com.bytedance.lark.pb.DocPermission.Permission permission = permissionEntry.getValue();

                            List<DocPermission> currentList = null;
                            if (permissionsMap.containsKey(key)) {
                                currentList = permissionsMap.get(key);
                            } else {
                                currentList = new ArrayList<>();
                                permissionsMap.put(key, currentList);
                            }
                            // Holds the returned permission itself, marked as set.
                            DocPermission perm = new DocPermission();
                            perm.setPermName(permission.name);
                            perm.setPermCode(permission.code);
                            perm.setIsSet(true);
                            currentList.add(perm);

                            // An EDIT permission also adds a READ entry that carries only its code
                            // and is not marked set.
                            if (permission.code == DocPermPair.PermType.EDIT.getNumber()) {
                                DocPermission perm2 = new DocPermission();
                                perm2.setPermCode(DocPermPair.PermType.READ.getNumber());
                                currentList.add(perm2);
                            }

                            // Fills in siblings: every message sharing the key's URL that got no
                            // entry of its own is pointed at the same list object. For example,
                            // with m1 and m2 both at URL U and only m1 answered with EDIT, both
                            // map to one list holding EDIT (set) and READ, and a change to that
                            // list shows up for both. The key itself is in the sibling list but is
                            // skipped by the check, since it has its own entry.
                            List<String> messageIds = findSiblingMessageIds(key, messageIdUrlMap, keysByValue);
                            for (String messageId : messageIds) {
                                if (messageId2permission.containsKey(messageId) == false) {
                                    permissionsMap.put(messageId, currentList);
                                }
                            }
                        }

                        return permissionsMap;
                    }
                });
    }

    /*
     * Helper method to get group key by value
     * <value, list<key>>
     */
    private HashMap<String, List<String>> groupKeysByValue(HashMap<String, String> map) {
        // Inverts the map into value to list of keys; for example, {m1: U, m2: U, m3: V} becomes
        // {U: [m1, m2], V: [m3]}. Order inside each list follows HashMap iteration and is not
        // fixed.
        HashMap<String, List<String>> result = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            List<String> keysForCurrentValue;
            if (!result.containsKey(value)) {
                keysForCurrentValue = new ArrayList<>();
                result.put(value, keysForCurrentValue);
            } else {
                keysForCurrentValue = result.get(value);
            }
            keysForCurrentValue.add(key);
        }
        return result;
    }

    /*
     * 找出url 一样的 messagId
     */
    private List<String> findSiblingMessageIds(String messageId, HashMap<String, String> messageIdUrlMap, HashMap<String, List<String>> keysGroupByValue) {
        // Returns the ids that share messageId's URL, including messageId itself. It returns the
        // list held inside keysGroupByValue rather than a copy, or a fresh empty list when the id
        // has no URL or the URL has no group.
        List<String> messageIds = new ArrayList<>();
        String url = messageIdUrlMap.get(messageId);
        if (url != null  && keysGroupByValue.containsKey(url)) {
            messageIds = keysGroupByValue.get(url);
        }
        return messageIds;
    }
}
