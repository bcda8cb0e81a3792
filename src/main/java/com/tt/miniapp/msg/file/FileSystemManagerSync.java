/*
 * Answers the file system's sync calls by event name; only protocolPathToAbsPath is handled and
 * every other name fails with "not supported".
 */
package com.tt.miniapp.msg.file;

import com.tt.miniapp.msg.sync.SyncMsgCtrl;
import com.tt.miniapp.storage.filestorge.FileManager;

import org.json.JSONObject;

/** The file system's sync calls: protocolPathToAbsPath {"path"} gives the file a ttfile:// path names. */
public class FileSystemManagerSync extends SyncMsgCtrl {
    private final String mEvent;

    public FileSystemManagerSync(String event, String params) {
        super(params);
        mEvent = event;
    }

    @Override
    public String act() {
        try {
            if ("protocolPathToAbsPath".equals(mEvent)) {
                // A missing path key gives an empty string, which is still passed to FileManager.
                String path = new JSONObject(mParams).optString("path");
                return makeOkMsg(new JSONObject().put("absPath", FileManager.inst().getRealFilePath(path)));
            }
            return makeFailMsg("not supported");
        } catch (Exception e) {
            // Bad JSON or an error from FileManager fails with the exception's message.
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return mEvent;
    }
}
