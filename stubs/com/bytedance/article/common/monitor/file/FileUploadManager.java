// Stands in for the maker's monitor SDK (com.bytedance.article.common.monitor.file): the log file
// uploader's register of who has files to upload, by name. There is no upload server here.
package com.bytedance.article.common.monitor.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileUploadManager {
    private static final Map<String, IFileUploadCallBack> callBacks = new ConcurrentHashMap<>();

    public static void register(String type, IFileUploadCallBack callBack) {
        if (type != null && callBack != null) {
            callBacks.put(type, callBack);
        }
    }
}
