/*
 * Holds the album picker's state: the folder list, the media of the first folder, the selection in
 * pick order, and edits keyed by media id. loadMedia fills folders and medias from
 * MediaStoreHelper's callback and reapplies stored edit paths, so reloaded items show their edited
 * files. validateMedia toggles one item into or out of the selection after a type check and a
 * count check. updateNumbers keeps each selected item's number equal to its 1-based position.
 * setConfig must run before loadMedia or validateMedia, since both read config, and the getters
 * return the live lists rather than copies.
 */
package com.ss.android.lark.mediapicker.album.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.callback.ErrorListener;
import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.ErrorResult;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.entity.LocalMediaFolder;
import com.ss.android.lark.mediapicker.store.MediaStoreHelper;
import com.ss.android.lark.mediapicker.utils.MediaMimeType;

import java.util.ArrayList;
import java.util.List;

public class AlbumModel implements IAlbumContract.IModel {
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private List<LocalMedia> medias = new ArrayList<>();
    /**
     * Selection in pick order; the first item's MIME type decides which type may be added next and
     * which limit applies.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private MediaPickerConfig config;
    /**
     * Edits keyed by media id, kept across reloads so applyEditInfos can reapply them; the
     * capacity of 2 is only an initial size.
     */
    private SparseArray<EditInfo> editInfos = new SparseArray<>(2);

    @Override
    public void setConfig(MediaPickerConfig config, @Nullable ArrayList<LocalMedia> selected) {
        // Copies into the existing list, so references to the selection handed out earlier still
        // see the new contents.
        selectedMedia.clear();
        if (selected != null) {
            selectedMedia.addAll(selected);
        }
        // Numbers the preselected items by their order, e.g. two preselected items become 1 and 2.
        updateNumbers();

        this.config = config;
    }

    @Override
    public void loadMedia(LoaderManager loaderManager, Context context, final ILoadMediaCallback callback) {
        Bundle bundle = new Bundle();
        // The loader flags are read from config, so setConfig must have run before this call.
        bundle.putBoolean("SHOW_GIF", config.enableCrop);
        bundle.putBoolean("SHOW_VIDEO", config.enablePreview);
        MediaStoreHelper.loadMediaFolders(loaderManager, context, bundle, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResult(List<LocalMediaFolder> localMediaFolders) {
                // Both lists are cleared first, so a reload replaces rather than appends; an empty
                // result leaves them empty and the callback is still called.
                folders.clear();
                medias.clear();
                if (!localMediaFolders.isEmpty()) {
                    folders.addAll(localMediaFolders);
                    // The first folder is the default one, so its media becomes the current grid
                    // list.
                    LocalMediaFolder defaultFolder = localMediaFolders.get(0);
                    medias.addAll(defaultFolder.getLocalMedia());
                    applyEditInfos(medias);
                }
                if (callback != null) {
                    callback.onLoaded(folders, medias, selectedMedia);
                }
            }
        });
    }

    /**
     * Swaps in the edited file path for each item that has an entry in editInfos; items without
     * one keep their path.
     */
    private void applyEditInfos(List<LocalMedia> medias) {
        for (LocalMedia media : medias) {
            EditInfo editInfo = editInfos.get(media.getId());
            if (editInfo != null) {
                media.setPath(editInfo.path);
            }
        }
    }

    @Override
    public List<LocalMedia> filterMedia(List<LocalMedia> selected) {
        // Replaces the whole selection, renumbers it, and returns the same live list.
        selectedMedia.clear();
        selectedMedia.addAll(selected);
        updateNumbers();
        return selectedMedia;
    }

    @Override
    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    @Override
    public List<LocalMedia> getMediaList() {
        return medias;
    }

    @Override
    public boolean validateMedia(LocalMedia media, ErrorListener errorListener) {
        // An empty selection gives "", which skips the type check, so a first pick of any type is
        // allowed.
        String chooseMimeType = selectedMedia.size() > 0 ? selectedMedia.get(0).getMimeType() : "";
        if (!TextUtils.isEmpty(chooseMimeType) && !MediaMimeType.isSameType(chooseMimeType, media.getMimeType())) {
            // Code -1 reports a mixed-type pick before the selection changes, e.g. tapping a video
            // while an image is selected stops here.
            errorListener.onError(new ErrorResult(-1, ""));
            return false;
        }
        boolean isSelected = isSelected(media);
        // A full selection only blocks adding; an already selected item can still be removed.
        if ((isSelectionFull(selectedMedia, config) && !isSelected)) {
            errorListener.onError(new ErrorResult(-2, ""));
            return false;
        }
        if (isSelected) {
            // The item is found by id, then removed and the rest renumbered, e.g. removing #2 of
            // three makes the old #3 become #2.
            for (LocalMedia localMedia : selectedMedia) {
                if (localMedia.getId() == media.getId()) {
                    selectedMedia.remove(media);
                    updateNumbers();
                    break;
                }
            }
        } else {
            // The new item's number is the new size, e.g. the third pick gets 3; the others keep
            // their numbers.
            selectedMedia.add(media);
            media.setNum(selectedMedia.size());
        }
        // True means the item was added; false means it was removed or rejected.
        return !isSelected;
    }

    @Override
    public void setEditInfo(EditInfo editInfo) {
        // Stored first so a later loadMedia reapplies the path even when the item is in neither
        // list now.
        editInfos.put(editInfo.mediaId, editInfo);
        // 遍历所有的列表，为匹配的 LocalMedia 更新 path
        for (LocalMedia media : medias) {
            if (media.getId() == editInfo.mediaId) {
                media.setPath(editInfo.path);
                break;
            }
        }
        // The selected items are updated as well; each loop stops at the first matching id.
        for (LocalMedia media : selectedMedia) {
            if (media.getId() == editInfo.mediaId) {
                media.setPath(editInfo.path);
                break;
            }
        }
    }

    @Override
    public void release() {
        // Only the selection is emptied; folders, media and edit infos stay.
        selectedMedia.clear();
    }

    /**
     * Matches by id rather than by object, so a reloaded copy of a selected item still counts as
     * selected.
     */
    private boolean isSelected(LocalMedia checkedMedia) {
        for (LocalMedia media : selectedMedia) {
            if (media.getId() == checkedMedia.getId()) {
                return true;
            }
        }
        return false;
    }

    private void updateNumbers() {
        // 选择以后更新文件序号
        for (int i = 0, count = selectedMedia.size(); i < count; i++) {
            LocalMedia media = selectedMedia.get(i);
            media.setNum(i + 1);
        }
    }

    /**
     * An empty selection is never full; a video selection is compared with minCount and any other
     * with maxCount, e.g. nine images with maxCount 9 gives true.
     */
    private boolean isSelectionFull(List<LocalMedia> selectedMedia, MediaPickerConfig config) {
        String chooseMimeType = selectedMedia.size() > 0 ? selectedMedia.get(0).getMimeType() : "";
        if (TextUtils.isEmpty(chooseMimeType)) {
            return false;
        }
        if (MediaMimeType.isVideo(chooseMimeType)) {
            return selectedMedia.size() >= config.minCount;
        } else {
            return selectedMedia.size() >= config.maxCount;
        }
    }
}
