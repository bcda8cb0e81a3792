// Stands in for the maker's monitor SDK (com.bytedance.article.common.monitor.file): what a part that
// has log files to upload tells the uploader (its files, and the start and end of each upload).
package com.bytedance.article.common.monitor.file;

import java.util.List;

public interface IFileUploadCallBack {
    List<String> getUploadFileList();

    void notifyUploadBegin(String fileName);

    void notifyUploadEnd(String fileName, boolean success);
}
