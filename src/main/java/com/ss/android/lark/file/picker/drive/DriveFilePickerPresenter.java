/*
 * Runs the cloud-file picker screen: it asks the model for folder listings and selection changes
 * and turns each result into view updates. Every model result goes through dataCallback, which
 * reads hasMore on the calling thread and then posts the drawing to the UI thread. View events
 * arrive through the nested Delegate, which opens folders, checks and unchecks files under a
 * 10-file cap, steps back and finishes. Finishing hands a sorted copy of the selection to the
 * view, and the view ends the screen.
 */
package com.ss.android.lark.file.picker.drive;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.statistics.drive.DriveHitPoint;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class DriveFilePickerPresenter extends BasePresenter {

    /**
     * One callback shared by every model call, so a new listing, a back step and a selection
     * change all redraw the same way.
     */
    private IGetDataCallback<IDriveFileContract.DriveItems> dataCallback = new IGetDataCallback<IDriveFileContract.DriveItems>() {
        @Override
        public void onSuccess(final IDriveFileContract.DriveItems data) {
            // Read before posting, so the flag matches the model state at the moment the result
            // arrived.
            final boolean hasMore = ((IDriveFilePickerContract.IModel) getModel()).hasMore();
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showItems(data, hasMore);
                }
            });
        }

        @Override
        public void onError(ErrorResult errorResult) {
            // On failure the title still moves to the folder that failed to load, and the close
            // button follows hasMore as it does on success.
            final boolean hasMore = ((IDriveFilePickerContract.IModel) getModel()).hasMore();
            final NutFileInfo folder = ((IDriveFilePickerContract.IModel) getModel()).getCurrentFolder();
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IDriveFilePickerContract.IView) getView()).updateFileSelection(folder, hasMore);
                    ((IDriveFilePickerContract.IView) getView()).showLoadFailed();
                }
            });
        }
    };

    DriveFilePickerPresenter(IDriveFilePickerContract.IModel model, IDriveFilePickerContract.IView view) {
        super(model, view);
    }

    /**
     * The send count is refreshed only when there is something to list, so an empty folder leaves
     * the previous count on screen.
     */
    private void showItems(IDriveFileContract.DriveItems data, boolean shouldShowSendBtn) {
        ((IDriveFilePickerContract.IView) getView()).updateFileSelection(((IDriveFilePickerContract.IModel) getModel()).getCurrentFolder(), shouldShowSendBtn);
        if (data.files.isEmpty() && data.folders.isEmpty()) {
            ((IDriveFilePickerContract.IView) getView()).showEmpty();
        } else {
            ((IDriveFilePickerContract.IView) getView()).showContent();
            // With 3 files selected, send is enabled and the label gets the count 3; with none
            // selected, send is disabled and the label shows 0.
            Set<NutFileInfo> selectedFiles = ((IDriveFilePickerContract.IModel) getModel()).getSelectedFiles();
            ((IDriveFilePickerContract.IView) getView()).updateSendState(!selectedFiles.isEmpty(), selectedFiles.size());
            ((IDriveFilePickerContract.IView) getView()).showItems(data);
        }
    }

    @Override
    public void create() {
        super.create();
        // Loading starts as soon as the presenter is created.
        loadFolder();
    }

    /**
     * The title is set right after the request starts, with shouldShowSendBtn true, which keeps
     * the close button hidden until a result redraws it.
     */
    private void loadFolder() {
        ((IDriveFilePickerContract.IView) getView()).showLoading();
        ((IDriveFilePickerContract.IModel) getModel()).loadRootItems(dataCallback);
        ((IDriveFilePickerContract.IView) getView()).updateFileSelection(((IDriveFilePickerContract.IModel) getModel()).getCurrentFolder(), true);
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createDelegate();
    }

    protected IDriveFilePickerContract.IView.Delegate createDelegate() {
        return new Delegate();
    }

    /**
     * Inside a subfolder it steps up one level using the cached listing; at the starting folder it
     * closes the picker without sending.
     */
    public void goBack() {
        if (((IDriveFilePickerContract.IModel) getModel()).isRootLevel()) {
            ((IDriveFilePickerContract.IModel) getModel()).loadRecentItems(dataCallback);
        } else {
            finishPicking(false);
        }
    }

    /**
     * Copies the set into a sorted list so the order of the result does not depend on set order.
     * With shouldSend false the list is still handed back, flagged as not to be sent, and tracking
     * runs only for an actual send.
     */
    private void finishPicking(boolean shouldSend) {
        Set<NutFileInfo> selectedFiles = ((IDriveFilePickerContract.IModel) getModel()).getSelectedFiles();
        ArrayList<NutFileInfo> nutFileInfos = new ArrayList<>(selectedFiles);
        Collections.sort(nutFileInfos);
        if (shouldSend) {
            DriveHitPoint.trackSendFiles(nutFileInfos.size(), 0, nutFileInfos.size());//埋点
        }
        ((IDriveFilePickerContract.IView) getView()).setSendEnabled(shouldSend, nutFileInfos);
    }

    /**
     * Replaces the selection and redraws the current listing directly on the calling thread,
     * without going through dataCallback.
     */
    void updateSelection(ArrayList<NutFileInfo> latestSelections) {
        IDriveFileContract.DriveItems driveItems = ((IDriveFilePickerContract.IModel) getModel()).buildDriveItems(latestSelections);
        showItems(driveItems, ((IDriveFilePickerContract.IModel) getModel()).hasMore());
    }

    class Delegate implements IDriveFilePickerContract.IView.Delegate {

        private Delegate() {}

        @Override
        public void onSendClick() {
            finishPicking(true);
        }

        @Override
        public void onFolderClick(NutFileInfo nutFileInfo) {
            DriveHitPoint.trackOpenFolder();//埋点
            ((IDriveFilePickerContract.IModel) getModel()).loadFolderItems(nutFileInfo, dataCallback);
        }

        @Override
        public void onFileSelectChanged(boolean isSelect, NutFileInfo nutFileInfo) {
            // When isSelect is true the file is dropped from the selection and logged as
            // select_cancel; when it is false the file is added and logged as select.
            String action;
            if (isSelect) {
                action = "select_cancel";
                ((IDriveFilePickerContract.IModel) getModel()).loadSubFolderItems(nutFileInfo, dataCallback);
            } else {
                action = "select";
                Set<NutFileInfo> selectedFiles = ((IDriveFilePickerContract.IModel) getModel()).getSelectedFiles();
                // Cap of 10: with 9 selected a tenth file is accepted; with 10 the add is refused,
                // a limit event is logged and showRefreshing shows the limit toast. The
                // file-select event is still tracked afterwards.
                if (selectedFiles.size() >= 10) {
                    Statistics.trackEvent("show_limit_tips");
                    ((IDriveFilePickerContract.IView) getView()).showRefreshing();
                } else {
                    ((IDriveFilePickerContract.IModel) getModel()).searchItems(nutFileInfo, dataCallback);
                }
            }
            //必须带cloud为event参数吗？
            DriveHitPoint.trackFileSelect(FileUtils.getExtension(nutFileInfo.getName()), action, "cloud");
        }

        @Override
        public void onBackClick() {
            goBack();
        }

        @Override
        public void onCloseClick() {
            // Close always ends the picker without sending, at any folder depth.
            finishPicking(false);
        }

        @Override
        public void onSelectCountClick() {
            // Passes a copy of the selection to the view, which forwards it to its ViewDependency.
            Set<NutFileInfo> selectedFiles = ((IDriveFilePickerContract.IModel) getModel()).getSelectedFiles();
            ((IDriveFilePickerContract.IView) getView()).updateSelection(new ArrayList<NutFileInfo>(selectedFiles));
        }
    }

}
