// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the user's cloud drive
// (NutStore). The server keeps the drive's entries by path (putFile). GET_NUT_STORE_LIST answers the
// asked folder's own entry followed by the entries directly inside it; SAVE_TO_NUT_STORE keeps the
// message's file (the name the chat stand-in knows it by, else the message id) in the drive's root.
// All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.GetNutStoreListRequest;
import com.bytedance.lark.pb.GetNutStoreListResponse;
import com.bytedance.lark.pb.SaveToNutStoreRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DriveSdkHandlers {
    private static final Map<String, GetNutStoreListResponse.FileInfo> ENTRIES = new LinkedHashMap<>();

    private DriveSdkHandlers() {
    }

    /** Forgets every entry. */
    public static void clear() {
        synchronized (ENTRIES) {
            ENTRIES.clear();
        }
    }

    /**
     * Keeps one entry of the drive: a folder (directory true) or a file of the given size.
     */
    public static void putFile(String path, boolean directory, long sizeBytes) {
        String name = path.equals("/") ? "/" : path.substring(path.lastIndexOf('/') + 1);
        GetNutStoreListResponse.FileInfo info = new GetNutStoreListResponse.FileInfo.Builder()
                .name(name)
                .path(path)
                .type(directory ? GetNutStoreListResponse.FileInfo.Type.DIRECTORY : GetNutStoreListResponse.FileInfo.Type.FILE)
                .size_bytes(sizeBytes)
                .build();
        synchronized (ENTRIES) {
            ENTRIES.put(path, info);
        }
    }

    /** The entries directly inside a folder. */
    public static List<GetNutStoreListResponse.FileInfo> children(String folder) {
        List<GetNutStoreListResponse.FileInfo> found = new ArrayList<>();
        synchronized (ENTRIES) {
            for (GetNutStoreListResponse.FileInfo info : ENTRIES.values()) {
                if (!info.path.equals(folder) && parentOf(info.path).equals(folder)) {
                    found.add(info);
                }
            }
        }
        return found;
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("GET_NUT_STORE_LIST", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetNutStoreListRequest req = request.decode(GetNutStoreListRequest.class);
                String folder = req.path == null || req.path.isEmpty() ? "/" : req.path;
                List<GetNutStoreListResponse.FileInfo> files = new ArrayList<>();
                GetNutStoreListResponse.FileInfo self;
                synchronized (ENTRIES) {
                    self = ENTRIES.get(folder);
                }
                if (self == null && !folder.equals("/")) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no folder " + folder);
                }
                if (self != null) {
                    files.add(self);
                }
                files.addAll(children(folder));
                return LocalSdkServer.Reply.ok(new GetNutStoreListResponse.Builder().files(files).build().encode());
            }
        });
        server.registerHandler("SAVE_TO_NUT_STORE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                SaveToNutStoreRequest req = request.decode(SaveToNutStoreRequest.class);
                if (req.message_id == null || req.message_id.isEmpty()) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "no message id");
                }
                String key = ChatSdkHandlers.fileKeyOfMessage(req.message_id);
                byte[] content = key == null ? null : ChatSdkHandlers.fileContent(key);
                putFile("/" + (key == null ? req.message_id : key), false, content == null ? 0 : content.length);
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "/" : path.substring(0, slash);
    }
}
