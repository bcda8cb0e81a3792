package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.contract.share.ShareDocInfo;

import com.bytedance.ee.bear.contract.create.DocumentCreateInfo;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;

import java.util.List;

import io.reactivex.Flowable;

import com.bytedance.ee.bear.binder.annotation.NoRegister;
import com.bytedance.ee.bear.binder.annotation.RemoteService;

/**
 * The document lists (recent, starred, personal folders).
 */
@RemoteService
public interface ListDataService {

    void clearUserData();

    void notifyListAdd();

    void registerChangeCallback(BinderListDataChangeCallback callback);

    void unRegisterChangeCallback(BinderListDataChangeCallback callback);

    /** Tells the lists that the home page should load again. */
    void refreshHomePage();

    /** Tells the lists that sharing changed a folder. */
    void notifyListUpdateFolderItem(ShareDocInfo shareDocInfo);

    /**
     * Tells the lists that the nodes have moved into the folder targetToken.
     */
    void notifyListMoveChange(List<String> nodes, String targetToken);

    /** Pins a document to the top of the home page. */
    void pinDoc(String token, String type);

    void unpinDoc(String token, String type);

    /** The token of the user's personal root folder, as the last list load gave it. */
    String getPersonalDirToken();

    /**
     * Creates a folder named name under the folder parentToken on the docs server; the lists hear
     * of it once the server takes it.
     */
    Flowable<DocumentCreateInfo> createFolder(String parentToken, String name);

    /**
     * A new empty document, sheet or survey under parentToken on the docs server.
     */
    Flowable<DocumentCreateInfo> createDoc(String parentToken);

    Flowable<DocumentCreateInfo> createSheet(String parentToken);

    Flowable<DocumentCreateInfo> createSurvey(String parentToken);

    /**
     * Creates an empty document on the device under a fake token, to be synced later.
     */
    Flowable<OfflineDoc> createOfflineDoc(String parentToken);

    /**
     * Drops a document created on the device that was never synced.
     */
    Flowable<Boolean> deleteOfflineDoc(String fakeToken);

    /**
     * Deletes the node on the docs server for everyone.
     */
    void deleteDoc(String token, String objToken, IDeleteDocCallback callback);

    /**
     * Takes the node out of the user's own lists only.
     */
    void removeDoc(String token, String objToken, IDeleteDocCallback callback);

    /**
     * Deletes a document created on the device that the server never saw.
     */
    void delOfflineDoc(String fakeToken, IDeleteDocCallback callback);

    /**
     * Keeps the first count documents of the recent list on the device for offline reading.
     */
    void preloadRecentListData(int count);

    /**
     * Keeps the first count starred documents on the device for offline reading.
     */
    void preloadStarListData(int count);

    /**
     * Keeps the pinned documents on the device for offline reading.
     */
    void preloadQuickAccessOfflineDocs();

    /**
     * Marks the document objToken as kept on the device.
     */
    void setDocDataCached(String objToken);

    void starDoc(String token, String type);

    /**
     * Adds the document to a folder: opens the folder picker for the document, which sits in the
     * folder parentToken (null when not known).
     */
    void addDoc(String token, String parentToken, String type);

    /**
     * Deletes on the docs server the document known only by its obj token (as the editor knows
     * it); the lists hear of it once the server takes it.
     */
    void deleteDocByObjToken(String objToken, int type, BinderIDeleteDocCallback callback);

    /**
     * Renames the document on the docs server; the lists hear of the new name once the server
     * takes it.
     */
    void renameSheet(String token, String name);

    void unstarDoc(String token, String type);

    @NoRegister
    @RemoteService
    interface ListDataChangeCallback {
        /** A document was added to a list. */
        void onAdd();

        void onDelete(String token, String type);

        void onRename(String token, String newName);

        /** The nodes were moved into the target folder. */
        void onMove(List<String> nodes, String targetFolder);

        /** Sharing changed a folder of the lists. */
        void updateDocFolderItem(ShareDocInfo shareDocInfo);

        /** The home lists should load again. */
        void onRefreshHome();

        void onPin(String token);

        void onUnpin(String token);

        void onStar(String token);

        void onUnstar(String token);
    }

    @NoRegister
    @RemoteService
    interface IDeleteDocCallback {
        void onPreExecute();

        void onOfflinePostExecute(boolean success);

        void onPostExecuteSuccess();

        void onPostExecuteFail();
    }
}
