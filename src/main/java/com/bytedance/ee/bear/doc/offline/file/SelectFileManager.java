/*
 * Records local image files as offline FileModel rows for one document. saveImages takes a map of
 * local url keys to file paths and, on the secondary scheduler, turns each existing file into a
 * FileModel tagged with the document token and url. It inserts the batch through
 * OfflineDataManager and reports on the default scheduler whether any row was inserted.
 */
package com.bytedance.ee.bear.doc.offline.file;

import android.annotation.SuppressLint;

import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.doc.edit.toolbar.InsertImageFragment;
import com.bytedance.ee.bear.doc.offline.file.db.FileModel;
import com.bytedance.ee.bear.doc.offline.offlinestorage.OfflineDataManager;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("CheckResult")
public class SelectFileManager {

    private static final String TAG = "SelectFileManager";
    private String docUrl;

    public SelectFileManager(String docUrl) {
        this.docUrl = docUrl;
    }

    public void saveImages(Map<String, String> imageMap, InsertImageFragment.SaveImageCallback callback) {

        Log.logDebug(TAG,"saveImages:" + imageMap);

        // Null or empty input fails at once on the calling thread, without hopping to another
        // scheduler.
        if (imageMap == null || imageMap.isEmpty()) {
            callback.onSaveFinished(false);
            return;
        }

        Flowable.just(imageMap).observeOn(BearSchedulers.getSecondaryScheduler()).map(imageItemMap -> {
            DomainService domainService = new Services().getService(DomainService.class);
            assert domainService != null;
            String token = domainService.parseUrl(docUrl).token;
            List<FileModel> fileModels = new ArrayList<>();
            for (Map.Entry entry : imageItemMap.entrySet()) {
                String filePath = (String) entry.getValue();
                File file = new File(filePath);
                FileModel fileModel = new FileModel();
                if (file.exists()) {
                    // The row key is name plus token, so the millisecond suffix keeps repeat saves
                    // of the same file name within one document apart. Files that no longer exist
                    // are skipped without failing the batch.
                    fileModel.setName(file.getName() + "_" + System.currentTimeMillis());
                    fileModel.setToken(token);
                    fileModel.setLocalUrl((String) entry.getKey());
                    fileModel.setPath(file.getAbsolutePath());
                    fileModel.setDocUrl(docUrl);
                    fileModels.add(fileModel);
                }
            }
            Log.logDebug(TAG,"save images : fileModels = " + fileModels.toString());
            return fileModels;
        }).map(fileModelsList -> {
            // Skips the database call when no file existed; the count of 0 then reports failure.
            if (fileModelsList.size() == 0) {
                return 0;
            }
            long[] ids = OfflineDataManager.getInstance().insertFileModels(fileModelsList);
            return ids.length;
        }).observeOn(BearSchedulers.getDefaultScheduler()).subscribe((Consumer<Integer>) offlineFileId -> {
            callback.onSaveFinished(offlineFileId > 0);
        }, throwable -> {
            // Any exception in the chain, including a failing token lookup or insert, reports
            // false instead of propagating.
            callback.onSaveFinished(false);
        });
    }
}
