/*
 * Callbacks the file presenter uses to show a download failure, progress, a deleted-source dialog
 * and an image preview.
 */
package com.ss.android.lark.file.detail;

import com.ss.android.lark.chat.entity.message.Message;

import java.util.List;

public interface IFileTransmissionView {
    void showDownloadFail(Message message);

    void updateProgress(int curProgress, int maxProgress);

    void showParentDeletedDialog();

    boolean showPhotoPreview(List<String> list);
}
