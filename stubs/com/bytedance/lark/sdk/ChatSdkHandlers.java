// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the chat commands whose
// answers are more than the store's field-by-field echo. Drafts: CREATE_DRAFT keeps a draft (one per
// chat or message and kind; the server gives it its id), GET_ALL_DRAFTS answers every kept draft in an
// Entity, DELETE_DRAFT forgets one by id. All kept in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.CreateDraftRequest;
import com.bytedance.lark.pb.CreateDraftResponse;
import com.bytedance.lark.pb.DeleteDraftRequest;
import com.bytedance.lark.pb.Draft;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetAllDraftsResponse;

import java.util.LinkedHashMap;
import java.util.Map;

final class ChatSdkHandlers {
    private final Map<String, Draft> drafts = new LinkedHashMap<>();
    private int nextDraftId = 1;

    private ChatSdkHandlers() {
    }

    static void registerAll(LocalSdkServer server) {
        final ChatSdkHandlers handlers = new ChatSdkHandlers();
        server.registerHandler("CREATE_DRAFT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                handlers.keepDraft(request.decode(CreateDraftRequest.class).draft);
                return LocalSdkServer.Reply.ok(new CreateDraftResponse.Builder().build().encode());
            }
        });
        server.registerHandler("GET_ALL_DRAFTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                Entity entity = new Entity.Builder().drafts(handlers.allDrafts()).build();
                return LocalSdkServer.Reply.ok(new GetAllDraftsResponse.Builder().entity(entity).build().encode());
            }
        });
        server.registerHandler("DELETE_DRAFT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                handlers.deleteDraft(request.decode(DeleteDraftRequest.class).draft_id);
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
    }

    /**
     * A draft for the same chat (or message) and kind replaces the kept one under its id; a new one
     * gets the next id.
     */
    private synchronized void keepDraft(Draft draft) {
        if (draft == null) {
            return;
        }
        String id = draft.id;
        if (id == null || id.isEmpty()) {
            for (Draft kept : drafts.values()) {
                if (same(kept.chat_id, draft.chat_id) && same(kept.message_id, draft.message_id) && kept.type == draft.type) {
                    id = kept.id;
                    break;
                }
            }
        }
        if (id == null || id.isEmpty()) {
            id = "draft_" + nextDraftId++;
        }
        drafts.put(id, draft.newBuilder().id(id).build());
    }

    private synchronized Map<String, Draft> allDrafts() {
        return new LinkedHashMap<>(drafts);
    }

    private synchronized void deleteDraft(String draftId) {
        if (draftId != null) {
            drafts.remove(draftId);
        }
    }

    private static boolean same(String a, String b) {
        return a == null || a.isEmpty() ? b == null || b.isEmpty() : a.equals(b);
    }
}
