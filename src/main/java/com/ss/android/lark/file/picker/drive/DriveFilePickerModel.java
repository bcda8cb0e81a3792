/*
 * Keeps the picker's navigation and selection state for a cloud-drive folder tree and turns folder
 * listings into display items. Opening a folder pushes the current one onto folderStack and
 * fetches its listing. Going back pops the stack and rebuilds the items from folderCache without a
 * new request. Every listing passes through buildItems, which sorts it, keeps it as currentFiles
 * and marks files found in selectedFiles. Selection changes rebuild the items from currentFiles
 * rather than fetching again.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class DriveFilePickerModel extends BaseModel implements IDriveFilePickerContract.IModel {
    /**
     * Listing per folder, added on each successful load; entries are never removed here.
     */
    private LinkedHashMap<NutFileInfo, List<NutFileInfo>> folderCache = new LinkedHashMap<>();
    /**
     * A set, so adding the same file twice keeps one entry; the presenter reads this same instance
     * for counts and the 10-file cap.
     */
    private Set<NutFileInfo> selectedFiles;
    IDriveService driveService;
    /**
     * Folder whose listing is shown or being fetched; it starts as the folder given to the
     * constructor.
     */
    private NutFileInfo currentFolder;
    /**
     * Parent folders left behind when opening subfolders, newest on top; its emptiness decides
     * both isRootLevel and hasMore.
     */
    private Stack<NutFileInfo> folderStack;
    /**
     * The last listing passed through buildItems, already sorted; selection changes redraw from
     * it.
     */
    private List<NutFileInfo> currentFiles;

    /**
     * previousSelectedFiles may be null; its entries seed the selection so they show as
     * checked.
     */
    DriveFilePickerModel(NutFileInfo currentFolder, ArrayList<NutFileInfo> previousSelectedFiles) {
        // The service is looked up once and used for every listing request.
        driveService = LarkModuleManager.getModule(IDriveModule.class).getDriveService();
        selectedFiles = new HashSet<>();
        folderStack = new Stack<>();
        if (previousSelectedFiles != null) {
            selectedFiles.addAll(previousSelectedFiles);
        }
        this.currentFolder = currentFolder;
    }

    /**
     * Fetches the listing of currentFolder, which need not be the root, because loadFolderItems
     * reuses this method after switching folders. The folder is captured before the call so the
     * answer can be matched to its request.
     */
    @Override
    public void loadRootItems(IGetDataCallback<IDriveFileContract.DriveItems> callback) {
        final IGetDataCallback<IDriveFileContract.DriveItems> uiCallback = getCallbackManager().wrapAndAddCallback((ICallback) callback);
        final NutFileInfo requestedFolder = currentFolder;
        driveService.getNutStoreList(requestedFolder.getPath(), new IGetDataCallback<List<NutFileInfo>>() {
            @Override
            public void onSuccess(List<NutFileInfo> fileInfoList) {
                // Keyed by the folder that was requested; loadRecentItems reads
                // this entry back instead of reloading.
                folderCache.put(requestedFolder, fileInfoList);
                // Drops a stale answer: if folder A is opened and then B, A's listing is still
                // cached but not shown, because currentFolder is now B.
                if (requestedFolder != currentFolder) {
                    return;
                }
                IDriveFileContract.DriveItems driveItems = buildItems(fileInfoList);
                uiCallback.onSuccess(driveItems);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Errors are passed on even when currentFolder has changed since the request.
                uiCallback.onError(errorResult);
            }
        });
    }

    /**
     * Sorts the list in place by NutFileInfo's natural order, which also reorders the same list
     * object held in folderCache, then splits the entries into folder rows and file rows.
     */
    @NonNull
    private IDriveFileContract.DriveItems buildItems(List<NutFileInfo> fileInfoList) {
        IDriveFileContract.DriveItems driveItems = new IDriveFileContract.DriveItems();
        Collections.sort(fileInfoList);
        currentFiles = fileInfoList;
        for (NutFileInfo nutFileInfo : fileInfoList) {
            // 过滤当前路径
            if (nutFileInfo.equals(currentFolder)) {
                continue;
            }
            // Type 1 becomes a folder row and type 0 a file row; entries of any other type are
            // left out.
            if (nutFileInfo.getType() == 1) {
                DriveFolderItem folder = new DriveFolderItem(nutFileInfo);
                driveItems.folders.add(folder);
            } else if (nutFileInfo.getType() == 0) {
                DriveFileItem file = new DriveFileItem(nutFileInfo);
                // Only file rows get a check mark; folders never show as selected.
                if (selectedFiles.contains(nutFileInfo)) {
                    file.setSelected(true);
                }
                driveItems.files.add(file);
            }
        }
        return driveItems;
    }

    @Override
    public void loadFolderItems(NutFileInfo nutFileInfo, IGetDataCallback<IDriveFileContract.DriveItems> callback) {
        // Pushed before switching so goBack can return to it; the load then runs for the new
        // currentFolder.
        folderStack.push(currentFolder);
        currentFolder = nutFileInfo;
        loadRootItems(callback);
    }

    @Override
    public void loadSubFolderItems(NutFileInfo nutFileInfo, IGetDataCallback<IDriveFileContract.DriveItems> callback) {
        // Removes the file from the selection and redraws from currentFiles at once, without a
        // request, so the callback runs on the caller's thread.
        selectedFiles.remove(nutFileInfo);
        callback.onSuccess(buildItems(currentFiles));
    }

    @Override
    public void searchItems(NutFileInfo nutFileInfo, IGetDataCallback<IDriveFileContract.DriveItems> callback) {
        // Adds the file with no limit check; the presenter checks the 10-file cap before calling
        // this.
        selectedFiles.add(nutFileInfo);
        callback.onSuccess(buildItems(currentFiles));
    }

    @Override
    public void loadRecentItems(IGetDataCallback<IDriveFileContract.DriveItems> callback) {
        // Pops the parent and rebuilds from its cached listing: with path root > A, leaving A pops
        // root and shows folderCache[root]. The presenter calls this only after isRootLevel
        // returned true.
        currentFolder = folderStack.pop();
        currentFiles = folderCache.get(currentFolder);
        callback.onSuccess(buildItems(currentFiles));
    }

    @Override
    public boolean isRootLevel() {
        // True when at least one parent is on the stack, meaning a subfolder is shown; the
        // presenter then steps up instead of closing.
        return !folderStack.isEmpty();
    }

    @Override
    public Set<NutFileInfo> getSelectedFiles() {
        // Returns the live set, not a copy, so a change made by a caller changes the selection.
        return selectedFiles;
    }

    @Override
    public NutFileInfo getCurrentFolder() {
        return currentFolder;
    }

    @Override
    public IDriveFileContract.DriveItems buildDriveItems(ArrayList<NutFileInfo> latestSelections) {
        // Replaces the whole selection with the given list, then redraws the current listing with
        // the new check marks.
        selectedFiles.clear();
        selectedFiles.addAll(latestSelections);
        return buildItems(currentFiles);
    }

    @Override
    public boolean hasMore() {
        // True only at the starting folder; the presenter passes it as shouldShowSendBtn, which
        // keeps the close button hidden there.
        return folderStack.isEmpty();
    }
}
