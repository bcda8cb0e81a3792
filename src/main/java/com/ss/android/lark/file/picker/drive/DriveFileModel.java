/*
 * Loads the drive's root listing through the drive service and turns it into folder entries for
 * the list. It also keeps the current file selection in a list that is never replaced. Load
 * results go back through the caller's callback, which is also registered with the model's
 * callback manager.
 */
package com.ss.android.lark.file.picker.drive;

import android.support.annotation.NonNull;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.drive.service.IDriveModule;
import com.ss.android.lark.drive.service.IDriveService;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DriveFileModel extends BaseModel implements IDriveFileContract.IModel {

    /**
     * The saved selection; both getSelectedFiles and saveSelection work on this same list object.
     */
    private ArrayList<NutFileInfo> items = new ArrayList<>();
    IDriveService service;

    public DriveFileModel() {
        // Looks up the drive module once at construction and keeps its service for all loads.
        IDriveModule dependency = LarkModuleManager.getModule(IDriveModule.class);
        service = dependency.getDriveService();
    }

    /**
     * 异步加载云盘根目录下的文件夹
     */
    @Override
    public void loadDriveItems(final IGetDataCallback<IDriveFileContract.DriveItems> callback) {
        // Registers the caller's callback with the model's callback manager before the request
        // starts.
        getCallbackManager().addCallback((ICallback) callback);
        // Always lists the root path "/", and the same path is passed on so the root's own entry
        // can be filtered out.
        service.getNutStoreList("/", new IGetDataCallback<List<NutFileInfo>>() {
            @Override
            public void onSuccess(List<NutFileInfo> fileInfoList) {
                IDriveFileContract.DriveItems driveItems = buildDriveItems(fileInfoList, "/");
                callback.onSuccess(driveItems);
            }

            @Override
            public void onError(ErrorResult result) {
                callback.onError(result);
            }
        });
    }

    @NonNull
    private IDriveFileContract.DriveItems buildDriveItems(List<NutFileInfo> fileInfoList, String basePath) {
        IDriveFileContract.DriveItems items = new IDriveFileContract.DriveItems();
        // Sorts the service's list in place by the records' natural order before filtering.
        Collections.sort(fileInfoList);
        for (NutFileInfo info : fileInfoList) {
            // Skips the entry for the listed folder itself, for example the "/" record when
            // listing the root.
            if (info.getPath().equals(basePath)) {
                continue;
            }
            // Only entries of type 1 become folder items; the files list of the result is never
            // filled here, so every other entry is dropped.
            if (info.getType() == 1) {
                DriveFolderItem folderItem = new DriveFolderItem(info);
                items.folders.add(folderItem);
            }
        }

        return items;
    }

    @Override
    public ArrayList<NutFileInfo> getSelectedFiles() {
        // Returns the live list, so callers see later saveSelection changes and can alter the
        // stored selection.
        return items;
    }

    @Override
    public void saveSelection(ArrayList<NutFileInfo> selectedFiles) {
        // Replaces the contents of the existing list instead of assigning a new one, so references
        // handed out earlier stay current.
        CollectionUtils.replaceAll(this.items, selectedFiles);
    }


}
