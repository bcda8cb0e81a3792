/*
 * Reads one file of an installed ext source and answers with its text under "data". The params
 * name the ext source by "extsrcuid" and the file by "path", relative to that source's install dir
 * under the app-brand files dir. Any failure, bad JSON included, becomes a fail message with the
 * exception's text.
 */
package com.tt.miniapp.msg.sync;

import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.FileUtil;

import org.json.JSONObject;

import java.io.File;

/** ext_readpreloadextsrc {"extsrcuid", "path"}: a file of a preloaded ext source, as text. */
public class ApiExtSrcSync extends SyncMsgCtrl {
    /**
     * The event name this instance answers to, given by the caller, because getName returns it
     * instead of a fixed name.
     */
    private final String mEvent;

    public ApiExtSrcSync(String event, String params) {
        super(params);
        mEvent = event;
    }

    @Override
    public String act() {
        try {
            JSONObject args = new JSONObject(mParams);
            File baseDir = AppbrandConstant.getAppbrandFilesDir(AppbrandContext.getInst().getApplicationContext());
            File dir = AppbrandConstant.getExtSrcInstallDir(baseDir, args.optString("extsrcuid"));
            File file = new File(dir, args.optString("path"));
            // Canonical paths resolve ".." and links, so a "path" such as "../x" that lands
            // outside dir fails here. The added separator keeps a sibling dir whose name starts
            // with dir's name from passing. A directory or a missing file fails as well.
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
                return makeFailMsg("no such file " + args.optString("path"));
            }
            return makeOkMsg(new JSONObject().put("data", FileUtil.readString(file.getAbsolutePath(), "utf-8")));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return mEvent;
    }
}
