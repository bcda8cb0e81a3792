/*
 * Supplies a log directory under the app's own storage. It uses the external files directory when
 * there is one and the internal files directory otherwise, then appends a "log" folder and creates
 * that folder if it is missing.
 */
package com.bytedance.ee.log;

import android.content.Context;

import java.io.File;

public class DefaultLogConfig implements LogConfig {
    private Context context;

    public DefaultLogConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getLogDir() {
        // Recomputes the path and rechecks the folder on every call, so a folder deleted at
        // runtime is made again on the next call.
        return resolveLogDir(context);
    }


    private String getStoragePath(Context mContext) {
        String path = "";
         // 获取外部存储目录，取不到时退回内部存储目录
        File file = mContext.getExternalFilesDir(null);
        if (file == null) {
            file = mContext.getFilesDir();
        }
        path = file != null ? file.getPath() : "";
        return path;
    }

    private String resolveLogDir(Context context) {
        String logDir = getStoragePath(context) + "/log/";
        ensureDir(logDir);
        return logDir;
    }

    private void ensureDir(String path) {
        File f = new File(path);
        if (!f.exists()) {
            // mkdir makes only the final "log" level, so it depends on the storage directory above
            // it already existing.
            f.mkdir();
        }
    }
}
