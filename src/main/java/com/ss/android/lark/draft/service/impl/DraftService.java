/*
 * Stores, looks up and deletes chat drafts through synchronous SDK requests. Drafts are keyed
 * either by a message id or by a chat id, and a type code tells them apart: 0 is text, 1 is a chat
 * post and 3 is a message post. Every lookup sends a fresh GET_ALL_DRAFTS request, parses the
 * reply with ModelParserDraft and filters it locally; nothing is cached between calls. Deletes
 * first find the matching draft, then send DELETE_DRAFT with its server id. Saves serialize the
 * whole Draft to JSON and send it with CREATE_DRAFT.
 */
package com.ss.android.lark.draft.service.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bytedance.lark.pb.CreateDraftRequest;
import com.bytedance.lark.pb.CreateDraftResponse;
import com.bytedance.lark.pb.DeleteDraftRequest;
import com.bytedance.lark.pb.GetAllDraftsRequest;
import com.bytedance.lark.pb.GetAllDraftsResponse;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;
import com.ss.android.lark.draft.service.Draft;
import com.ss.android.lark.draft.service.IDraftService;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftService implements IDraftService {

    /**
     * Finds the message-keyed text draft (type 0), or returns null when none matches.
     */
    @Override
    public Draft getTextDraft(String messageId) {
        return findDraftByMessageId(messageId, 0);
    }

    /**
     * A post draft keyed by a message uses type 3, while a post draft keyed by a chat uses type 1.
     */
    @Nullable
    @Override
    public Draft getPostDraft(String messageId) {
        return findDraftByMessageId(messageId, 3);
    }

    /**
     * Looks the draft up first, because deleting needs its server id; if no draft is found,
     * removeDraft does nothing.
     */
    public void deleteTextDraft(String messageId) {
        removeDraft(getTextDraft(messageId));
    }

    public void deletePostDraft(String messageId) {
        removeDraft(getPostDraft(messageId));
    }

    /**
     * An empty id returns before any request is sent. The parser ignores the reply bytes and
     * returns an empty object, so no result is read back.
     */
    public void deleteDraft(String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            return;
        }
        DeleteDraftRequest.Builder request = new DeleteDraftRequest.Builder().draft_id(draftId);
        SdkSender.sendRequestSync(com.bytedance.lark.pb.Command.DELETE_DRAFT, request, new SdkSender.IParser<JSONObject>() {
            @Override
            public JSONObject parse(byte[] responseBytes) throws IOException {
                return new JSONObject();
            }
        });
    }

    /**
     * Leaves draft.type as the caller set it, unlike savePostDraft, which forces 3. The chat id is
     * not touched either.
     */
    public void saveDraft(String messageId, Draft draft) {
        draft.messageId = messageId;
        sendDraftToServer(draft);
    }

    public void savePostDraft(String messageId, Draft draft) {
        draft.type = 3;
        draft.messageId = messageId;
        sendDraftToServer(draft);
    }

    @Override
    public Draft getTextDraftByChatId(String chatId) {
        // The collected map is keyed by chat id, so get returns null when the chat has no type 0
        // draft.
        Map<String, Draft> draftsMap = collectDraftsByChatId(Collections.singletonList(chatId), 0);
        return draftsMap.get(chatId);
    }

    /**
     * Overwrites the draft's chat id and sets its type to 0; any message id already on the draft
     * is still sent.
     */
    public void saveTextDraftForChat(String chatId, Draft draft) {
        draft.chatId = chatId;
        draft.type = 0;
        sendDraftToServer(draft);
    }

    public void deleteTextDraftByChatId(String chatId) {
        deleteDraftByChatId(chatId, 0);
    }

    @Override
    public Draft getPostDraftByChatId(String chatId) {
        Map<String, Draft> draftsMap = collectDraftsByChatId(Collections.singletonList(chatId), 1);
        return draftsMap.get(chatId);
    }

    public void savePostDraftForChat(String chatId, Draft draft) {
        draft.chatId = chatId;
        draft.type = 1;
        sendDraftToServer(draft);
    }

    public void deletePostDraftByChatId(String chatId) {
        deleteDraftByChatId(chatId, 1);
    }

    /**
     * A non-empty messageId takes the message branch even when chatId is also set. The chat branch
     * runs only when messageId is empty and chatId is not. When both are empty, nothing happens.
     * In each branch the text draft and the post draft are saved or deleted independently.
     */
    @Override
    public void updateDraft(String messageId, String chatId, RichText contentRichText, String title, RichText postRichText) {
        if (TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(chatId)) {
            if (RichTextUtil.isEmpty(contentRichText)) {
                deleteTextDraftByChatId(chatId);
            } else {
                Draft draft = new Draft();
                draft.contentRichText = contentRichText;
                saveTextDraftForChat(chatId, draft);
            }

            // Keeps a post draft when either the title or the body has content. For example, title
            // "Plan" with an empty body still saves the draft, and only when both are empty is it
            // deleted.
            if (!TextUtils.isEmpty(title) || !RichTextUtil.isEmpty(postRichText)) {
                Draft postDraft = new Draft();
                postDraft.title = title;
                postDraft.postRichText = postRichText;
                savePostDraftForChat(chatId, postDraft);
            } else {
                deletePostDraftByChatId(chatId);
            }
        } else if (!TextUtils.isEmpty(messageId)) {
            if (RichTextUtil.isEmpty(contentRichText)) {
                deleteTextDraft(messageId);
            } else {
                Draft draft = new Draft();
                draft.contentRichText = contentRichText;
                saveDraft(messageId, draft);
            }

            if (!TextUtils.isEmpty(title) || !RichTextUtil.isEmpty(postRichText)) {
                Draft postDraft = new Draft();
                postDraft.title = title;
                postDraft.postRichText = postRichText;
                savePostDraft(messageId, postDraft);
            } else {
                deletePostDraft(messageId);
            }
        }
    }

    /**
     * 删除ChatId对应的对应类型的草稿
     */
    public void deleteDraftByChatId(String chatId, int type) {
        // Fetches all drafts, picks the one of the given type for this chat and deletes only that
        // one; returns quietly when there is none.
        Map<String, Draft> draftsMap = collectDraftsByChatId(Collections.singletonList(chatId), type);
        Draft draft = draftsMap.get(chatId);
        if (draft == null) {
            return;
        }

        removeDraft(draft);
    }

    /**
     * An empty or null id list returns an empty map without sending a request. Otherwise one fetch
     * serves every requested chat id, and the result maps each chat id to its draft of the wanted
     * type.
     */
    private Map<String, Draft> collectDraftsByChatId(List<String> chatIds, int type) {
        Map<String, Draft> result = new HashMap<>();
        if (CollectionUtils.isEmpty(chatIds)) {
            return result;
        }

        Map<String, List<Draft>> allDrafts = fetchAllDraftsByChatId();
        if (CollectionUtils.isNotEmpty(allDrafts)) {
            for (String chatId : chatIds) {
                List<Draft> drafts = allDrafts.get(chatId);
                if (drafts == null) {
                    continue;
                }

                for (Draft draft : drafts) {
                    // When several drafts share the same chat and type, the later one in the list
                    // overwrites the earlier one in the result.
                    if (draft != null && draft.type == type && draft.chatId != null) {
                        result.put(draft.chatId, draft);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Groups all drafts by chat id. A null or empty reply yields an empty map instead of a decode
     * attempt.
     */
    private Map<String, List<Draft>> fetchAllDraftsByChatId() {
        GetAllDraftsRequest.Builder request = new GetAllDraftsRequest.Builder();
        return SdkSender.sendRequestSync(com.bytedance.lark.pb.Command.GET_ALL_DRAFTS, request, new SdkSender.IParser<Map<String, List<Draft>>>() {
            @Override
            public Map<String, List<Draft>> parse(byte[] responseBytes) throws IOException {
                Map<String, List<Draft>> result = new HashMap<>();
                if (responseBytes == null || responseBytes.length == 0) {
                    return result;
                }
                Map<String, Draft> cards = ModelParserDraft.parseDrafts(GetAllDraftsResponse.ADAPTER.decode(responseBytes).entity.drafts);
                for (Draft draft : cards.values()) {
                    // Drafts with no chat id, such as message-keyed ones, are left out of this
                    // grouping.
                    if (TextUtils.isEmpty(draft.chatId)) {
                        continue;
                    }
                    List<Draft> list = result.get(draft.chatId);
                    if (list != null) {
                        list.add(draft);
                    } else {
                        list = new ArrayList<>(2);
                        list.add(draft);
                        result.put(draft.chatId, list);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Unlike the chat grouping, no draft is skipped here. Drafts without a message id are grouped
     * under whatever value messageId holds, and a HashMap also accepts a null key.
     */
    private Map<String, List<Draft>> fetchAllDraftsByMessageId() {
        GetAllDraftsRequest.Builder request = new GetAllDraftsRequest.Builder();
        return SdkSender.sendRequestSync(com.bytedance.lark.pb.Command.GET_ALL_DRAFTS, request, new SdkSender.IParser<Map<String, List<Draft>>>() {
            @Override
            public Map<String, List<Draft>> parse(byte[] responseBytes) throws IOException {
                Map<String, List<Draft>> result = new HashMap<>();
                if (responseBytes == null || responseBytes.length == 0) {
                    return result;
                }
                Map<String, Draft> cards = ModelParserDraft.parseDrafts(GetAllDraftsResponse.ADAPTER.decode(responseBytes).entity.drafts);
                for (Draft draft : cards.values()) {
                    List<Draft> list = result.get(draft.messageId);
                    if (list != null) {
                        list.add(draft);
                    } else {
                        list = new ArrayList<>(2);
                        list.add(draft);
                        result.put(draft.messageId, list);
                    }
                }
                return result;
            }
        });
    }

    private void sendDraftToServer(Draft draft) {
        // 类型 1、3 为富文本草稿，其余按文本草稿处理
        com.bytedance.lark.pb.Draft.Type type;
        // Both 1 and 3 map to POST, so the protobuf type keeps only the text or post distinction.
        // The exact code travels inside the JSON content.
        switch (draft.type) {
            case 1:
                type = com.bytedance.lark.pb.Draft.Type.POST;
                break;
            case 3:
                type = com.bytedance.lark.pb.Draft.Type.POST;
                break;
            case 2:
                type = com.bytedance.lark.pb.Draft.Type.TEXT;
                break;
            case 0:
                type = com.bytedance.lark.pb.Draft.Type.TEXT;
                break;
            default:
                type = com.bytedance.lark.pb.Draft.Type.TEXT;
        }

        // The whole Draft, including its type code, is serialized with class names. parseDraft
        // reads title, bodies, createTime and type back from this JSON, which is how types 1 and 3
        // stay distinct after a round trip.
        String content = JSONObject.toJSONString(draft, SerializerFeature.WriteClassName);
        com.bytedance.lark.pb.Draft.Builder newDraft = new com.bytedance.lark.pb.Draft.Builder()
                .content(content)
                .type(type);
        // The message id and chat id are set only when non-empty, so a draft can carry either one,
        // or both.
        if (!TextUtils.isEmpty(draft.messageId)) {
            newDraft.message_id(draft.messageId);
        }
        if (!TextUtils.isEmpty(draft.chatId)) {
            newDraft.chat_id(draft.chatId);
        }
        CreateDraftRequest.Builder request = new CreateDraftRequest.Builder()
                .draft(newDraft.build());

        SdkSender.sendRequestSync(com.bytedance.lark.pb.Command.CREATE_DRAFT, request, new SdkSender.IParser<JSONObject>() {
            @Override
            public JSONObject parse(byte[] responseBytes) throws IOException {
                // The reply is decoded, which throws IOException on bad bytes, but nothing from it
                // is returned.
                CreateDraftResponse serverResponse = CreateDraftResponse.ADAPTER.decode(responseBytes);
                return new JSONObject();
            }
        });
    }

    private void removeDraft(Draft draft) {
        if (draft == null) {
            return;
        }

        deleteDraft(draft.id);
    }

    @Nullable
    private Draft findDraftByMessageId(String messageId, int type) {
        Map<String, List<Draft>> allDrafts = fetchAllDraftsByMessageId();

        if (CollectionUtils.isNotEmpty(allDrafts)) {
            for (List<Draft> groups : allDrafts.values()) {
                for (Draft draft : groups) {
                    if (draft.type == type && TextUtils.equals(draft.messageId, messageId)) {
                        return draft;
                    }
                }
            }
        }

        return null;
    }
}
