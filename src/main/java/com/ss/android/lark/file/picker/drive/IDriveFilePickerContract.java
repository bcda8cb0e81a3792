package com.ss.android.lark.file.picker.drive;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.drive.service.NutFileInfo;

import java.util.ArrayList;
import java.util.Set;

/**
 * Contract of the drive folder picker: browse the drive's folders and pick up to ten files.
 */
public interface IDriveFilePickerContract {

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showItems(IDriveFileContract.DriveItems driveItems);

        void showLoading();

        void showContent();

        void showLoadFailed();

        void showEmpty();

        void updateSendState(boolean enable, int count);

        /**
         * Ends the picker with the picked files; isSendImmediately tells the caller to send them.
         */
        void setSendEnabled(boolean isSendImmediately, ArrayList<NutFileInfo> sendFiles);

        /**
         * Shows the folder being browsed; shouldShowSendBtn is true at the starting folder.
         */
        void updateFileSelection(NutFileInfo folder, boolean shouldShowSendBtn);

        /**
         * Tells that no more files can be picked.
         */
        void showRefreshing();

        void updateSelection(ArrayList<NutFileInfo> latestSelections);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onSendClick();

            void onFolderClick(NutFileInfo folder);

            void onFileSelectChanged(boolean isSelect, NutFileInfo file);

            void onBackClick();

            void onCloseClick();

            void onSelectCountClick();
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {

        void loadRootItems(IGetDataCallback<IDriveFileContract.DriveItems> callback);

        void loadFolderItems(NutFileInfo folder, IGetDataCallback<IDriveFileContract.DriveItems> callback);

        void loadSubFolderItems(NutFileInfo file, IGetDataCallback<IDriveFileContract.DriveItems> callback);

        void searchItems(NutFileInfo file, IGetDataCallback<IDriveFileContract.DriveItems> callback);

        void loadRecentItems(IGetDataCallback<IDriveFileContract.DriveItems> callback);

        boolean isRootLevel();

        Set<NutFileInfo> getSelectedFiles();

        NutFileInfo getCurrentFolder();

        IDriveFileContract.DriveItems buildDriveItems(ArrayList<NutFileInfo> latestSelections);

        boolean hasMore();
    }
}
