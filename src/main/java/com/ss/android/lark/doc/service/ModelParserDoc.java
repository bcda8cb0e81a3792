package com.ss.android.lark.doc.service;

import android.text.TextUtils;

import com.bytedance.lark.pb.DocPermission;
import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.doc.entity.Doc;
import com.ss.android.lark.doc.entity.DocCard;
import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.doc.entity.DocMessage;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.doc.entity.DocsResult;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Doc--ModelParser
 */

public class ModelParserDoc {


    /**
     * A null entity yields an empty DocsResult on which neither setter has been called.
     */
    public static DocsResult toDocsResult(Entity entity) {

        DocsResult docsResult = new DocsResult();

        if (entity == null) {
            return docsResult;
        }

        Map<String, Doc> docs = parseDocs(entity.docs);
        Map<String, DocCard> docCards = parseDocCards(entity);

        docsResult.setDocs(docs);
        docsResult.setDocCards(docCards);

        return docsResult;
    }

    /**
     * Each proto value is handed to parseDoc, which returns null for a missing proto or an empty
     * key.
     */
    public static Map<String, Doc> parseDocs(Map<String, com.bytedance.lark.pb.Doc> protoDocMap) {
        return ParseUtils.parseMap(protoDocMap, new ParseUtils.IParser<com.bytedance.lark.pb.Doc, Doc>() {
            @Override
            public Doc parse(com.bytedance.lark.pb.Doc doc) {
                return parseDoc(doc);
            }
        });
    }

    /**
     * The proto key becomes the model id, so a doc without a key cannot be built. A missing type
     * maps to UNKNOWN_DOC_TYPE; otherwise the numeric enum value is passed to DocType.forNumber.
     */
    public static Doc parseDoc(com.bytedance.lark.pb.Doc protoDoc) {
        if (protoDoc == null || TextUtils.isEmpty(protoDoc.key)) {
            return null;
        }

        Doc doc = new Doc();

        DocType docType = (protoDoc.type == null) ? DocType.UNKNOWN_DOC_TYPE : DocType.forNumber(protoDoc.type.getValue());
        doc.setId(protoDoc.key);
        doc.setUrl(protoDoc.url);
        doc.setDocType(docType);
        doc.setName(protoDoc.name);
        doc.setIconKey(protoDoc.icon_key);
        doc.setAbstract(protoDoc.abstract_);
        doc.setCreateTime(protoDoc.create_time);
        doc.setUpdateTime(protoDoc.update_time);
        doc.setOwnerName(protoDoc.owner_name);

        return doc;
    }


    /**
     * A null entity yields an empty result with no feeds or messages set.
     */
    public static IDocService.DocFeedsResult toDocFeedsResult(Entity entity) {
        IDocService.DocFeedsResult docFeedsResult = new IDocService.DocFeedsResult();

        if (entity == null) {
            return docFeedsResult;
        }
        //docfeeds
        final Map<String, DocFeed> docFeeds = parseDocFeeds(entity.doc_feeds);
        //docmessages
        final Map<String, DocMessage> docMessages = parseDocMessages(entity.doc_messages);

        docFeedsResult.setFeeds(docFeeds);
        docFeedsResult.setMessages(docMessages);

        return docFeedsResult;
    }


    public static Map<String, DocFeed> parseDocFeeds(Map<String, com.bytedance.lark.pb.DocFeed> protoDocFeedMap) {
        return ParseUtils.parseMap(protoDocFeedMap, new ParseUtils.IParser<com.bytedance.lark.pb.DocFeed, DocFeed>() {
            @Override
            public DocFeed parse(com.bytedance.lark.pb.DocFeed docFeed) {
                return parseDocFeed(docFeed);
            }
        });
    }

    /**
     * Parses messages, then fills sender names for those that lack one. It tries the local chatter
     * cache first and asks the server only for senders the cache did not return, so a fully cached
     * set makes no server call.
     */
    public static Map<String, DocMessage> parseDocMessages(Map<String, com.bytedance.lark.pb.DocMessage> protoDocMessageMap) {
        final Map<String, DocMessage> docMessageMap = ParseUtils.parseMap(protoDocMessageMap, new ParseUtils.IParser<com.bytedance.lark.pb.DocMessage, DocMessage>() {
            @Override
            public DocMessage parse(com.bytedance.lark.pb.DocMessage docMessage) {
                return parseDocMessage(docMessage);
            }
        });

        if (docMessageMap == null || docMessageMap.isEmpty()) {
            return docMessageMap;
        }

        // Only messages whose from name is still empty are grouped here. If every message already
        // has a name, this returns before any chatter lookup.
        final Map<String, List<String>> senderIdMessageIdsMap = groupMessageIdsBySender(docMessageMap);
        if (senderIdMessageIdsMap.isEmpty()) {
            return docMessageMap;
        }

        IChatModule chatModule = LarkModuleManager.getModule(IChatModule.class);
        final IChatterService chatterService = chatModule.getChatterService();

        // The ids are copied into a new list because fillMessageSenderNames removes entries from
        // senderIdMessageIdsMap, and a live keySet view would change under the lookup.
        final List<String> userIdsInLocal = new ArrayList<>(senderIdMessageIdsMap.keySet());
        final Map<String, Chatter> usersInLocal = chatterService.getChattersFromLocal(userIdsInLocal);
        // Each sender found locally is removed from senderIdMessageIdsMap, so the map now holds
        // only senders that still need a name.
        fillMessageSenderNames(docMessageMap, senderIdMessageIdsMap, usersInLocal);

        // Returns early when the local cache resolved every sender, so no server request is made.
        if (senderIdMessageIdsMap.isEmpty()) {
            return docMessageMap;
        }

        final List<String> remainingUserIds = new ArrayList<>(senderIdMessageIdsMap.keySet());
        // Only the unresolved ids are requested. A null server result leaves those messages' names
        // as they were.
        final Map<String, Chatter> usersInRemote = chatterService.getChattersFromServer(remainingUserIds);
        if (usersInRemote != null) {
            fillMessageSenderNames(docMessageMap, senderIdMessageIdsMap, usersInRemote);
        }
        return docMessageMap;
    }

    /**
     * For each sender in usersById, removes its entry from the pending map and sets the from name
     * on each of its messages; a null Chatter value gives an empty name. The removal is how the
     * caller knows what is still unresolved. For example, with pending {u1:[m1,m2], u2:[m3]} and
     * local results {u1}, m1 and m2 are named and only {u2:[m3]} goes on to the server.
     */
    private static void fillMessageSenderNames(
            final Map<String, DocMessage> docMessageMap,
            final Map<String, List<String>> senderIdMessageIdsMap,
            final Map<String, Chatter> usersById) {
        if (isNullOrEmpty(usersById) || isNullOrEmpty(senderIdMessageIdsMap) || isNullOrEmpty(usersById)) {
            return;
        }
        for (String fromId : usersById.keySet()) {
            final Chatter chatter = usersById.get(fromId);
            final List<String> messageIds = senderIdMessageIdsMap.remove(fromId);
            for (String messageId : messageIds) {
                final DocMessage docMessage = docMessageMap.get(messageId);
                if (docMessage != null) {
                    docMessage.setFromName(chatter == null ? "" : chatter.getLocalizedName());
                }
            }
        }
    }

    /**
     * @return 获取未填充 senderName 的消息
     */
    private static Map<String, List<String>> groupMessageIdsBySender(Map<String, DocMessage> docMessageMap) {
        // Inverts the message map into sender id to message ids, using only messages with an empty
        // from name. A null from id becomes a null HashMap key, so such messages are grouped
        // together.
        Map<String, List<String>> senderIdMessageIdsMap = new HashMap<>();
        for (String messageId : docMessageMap.keySet()) { // groupBy senderName == ""
            final DocMessage docMessage = docMessageMap.get(messageId);

            if (docMessage == null) {
                continue;
            }

            final String senderName = docMessage.getFromName();
            if (!TextUtils.isEmpty(senderName)) {
                continue;
            }
            String senderId = docMessage.getFromId();

            //缓存senderMap; 用于批量处理senderName
            List<String> messageIds = senderIdMessageIdsMap.get(senderId);
            // The list is created when a sender is first seen. Putting it back on later iterations
            // re-inserts the same list.
            if (messageIds == null) {
                messageIds = new ArrayList<>();
            }
            messageIds.add(messageId);
            senderIdMessageIdsMap.put(senderId, messageIds);
        }
        return senderIdMessageIdsMap;
    }

    private static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Returns null for a null proto. The message id list is copied into a new ArrayList, so the
     * feed does not share the proto's list. A missing type falls back to UNKNOWN_DOC_TYPE.
     */
    private static DocFeed parseDocFeed(com.bytedance.lark.pb.DocFeed protoDocFeed) {
        if (protoDocFeed == null) {
            return null;
        }

        DocFeed docFeed = new DocFeed();
        docFeed.setId(protoDocFeed.id);
        docFeed.setTitle(protoDocFeed.title);
        docFeed.setType((protoDocFeed.type == null) ? DocType.UNKNOWN_DOC_TYPE : DocType.forNumber(protoDocFeed.type.getValue()));
        docFeed.setIconKey(protoDocFeed.icon_key);
        docFeed.setUrl(protoDocFeed.doc_url);
        docFeed.setCreateTime(protoDocFeed.create_time);
        docFeed.setUpdateTime(protoDocFeed.update_time);
        docFeed.setOwnerId(protoDocFeed.owner_id);
        docFeed.setNewMessageCount(protoDocFeed.new_message_count);
        docFeed.setDocMessageIds(new ArrayList<>(protoDocFeed.doc_message_ids));
        docFeed.setRemind(protoDocFeed.is_remind);
        docFeed.setCrossTenant(protoDocFeed.is_cross_tenant);
        return docFeed;
    }


    /**
     * Copies the scalar fields and uses Type.UNKNOWN when the type is absent. No sender name is
     * set here; parseDocMessages fills it afterwards from chatter data.
     */
    private static DocMessage parseDocMessage(com.bytedance.lark.pb.DocMessage protoDocMsg) {
        if (protoDocMsg == null) {
            return null;
        }

        DocMessage docMessage = new DocMessage();
        docMessage.setId(protoDocMsg.id);
        docMessage.setType((protoDocMsg.type == null) ? DocMessage.Type.UNKNOWN : DocMessage.Type.forNumber(protoDocMsg.type.getValue()));
        docMessage.setCreateTime(protoDocMsg.create_time);
        docMessage.setUpdateTime(protoDocMsg.update_time);
        docMessage.setContent(protoDocMsg.content);
        docMessage.setDocFeedId(protoDocMsg.doc_feed_id);
        String fromId = protoDocMsg.from_id;
        docMessage.setFromId(fromId);
        if (TextUtils.isEmpty(fromId)) {
            return docMessage;
        }

        return docMessage;
    }


    /**
     * Builds one card for each doc key that has a matching permission record; doc keys with no
     * permission are skipped. Cards are keyed by the permission's message_id, not the doc key, so
     * two docs that share a message id leave only one card in the result.
     */
    public static Map<String, DocCard> parseDocCards(Entity entity) {
        Map<String, DocCard> docCards = new HashMap<>();

        if (entity == null) {
            return docCards;
        }

        Map<String, com.bytedance.lark.pb.Doc> protoDocMap = entity.docs;
        Map<String, DocPermission> protoDocPermissionsMap = entity.doc_permissions;

        //permissions
        Map<String, DocPermission> messagePermissions = new HashMap<>();
        // Re-indexes the permissions by their own key field so they can be looked up by doc key in
        // the loop below.
        for (DocPermission docPermission : protoDocPermissionsMap.values()) {
            messagePermissions.put(docPermission.key, docPermission);
        }

        //keys
        for (String key : protoDocMap.keySet()) {

            //通过当前doc_key获取对应message/doc/Permission
            DocPermission docPermission = messagePermissions.get(key);
            if (docPermission == null) {
                continue;
            }

            DocCard docCard = new DocCard();
            docCard.setDocId(key);
            docCard.setMessageId(docPermission.message_id);
            docCard.setGroupId(docPermission.channel_id);
            docCard.setShareInfo(docPermission.share_text);

            List<com.ss.android.lark.doc.entity.DocPermission> docPermissions = new ArrayList<>();
            // An option is marked as set when its position equals selected_permission_index. For
            // example, with options [A, B, C] and index 1, only B is set.
            int index = 0;
            for (DocPermission.Permission optionalPermission : docPermission.optional_permissions) {
                boolean isSet = index == docPermission.selected_permission_index;
                com.ss.android.lark.doc.entity.DocPermission permission = parsePermission(optionalPermission, isSet);
                if (permission != null) {
                    docPermissions.add(permission);
                }
                // The index advances even for null options that were skipped, so it keeps matching
                // positions in optional_permissions.
                index++;
            }

            docCard.setPermissions(docPermissions);

            // The doc id is the map key, so a card is dropped only when that key is empty.
            if (TextUtils.isEmpty(docCard.getDocId())) {
                continue;
            }
            docCards.put(docPermission.message_id, docCard);
        }
        return docCards;
    }


    /**
     * Returns null for a null proto option. Otherwise copies its code and name and records whether
     * it is the selected one.
     */
    private static com.ss.android.lark.doc.entity.DocPermission parsePermission(DocPermission.Permission protoPermission, boolean isSet) {
        if (protoPermission == null) {
            return null;
        }

        com.ss.android.lark.doc.entity.DocPermission docPermission = new com.ss.android.lark.doc.entity.DocPermission();
        docPermission.setPermCode(protoPermission.code);
        docPermission.setPermName(protoPermission.name);
        docPermission.setIsSet(isSet);
        return docPermission;
    }


}
