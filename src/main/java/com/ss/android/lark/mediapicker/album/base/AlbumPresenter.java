/*
 * Connects the album view and model: the constructor installs a ViewDelegate on the view, so the
 * view's select, confirm and done events reach the model. The presenter's public methods change
 * the model and then push its lists back to the view. The model holds the state, and each view
 * call made after a model change reads the updated lists. Loading is asynchronous, and loadMedia
 * only forwards the model callback's result to showFolders.
 */
package com.ss.android.lark.mediapicker.album.base;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.ss.android.lark.mediapicker.callback.ErrorListener;
import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.ErrorResult;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public class AlbumPresenter {
    private final IAlbumContract.IModel model;
    final IAlbumContract.IView view;

    public AlbumPresenter(IAlbumContract.IView view, IAlbumContract.IModel model) {
        this.view = view;
        this.model = model;
        // The delegate is installed during construction, so view events can reach the model as
        // soon as the presenter exists.
        this.view.setDelegate(new ViewDelegate());
    }

    public void loadMedia(LoaderManager loaderManager, Context context) {
        model.loadMedia(loaderManager, context, new ILoadMediaCallback() {
            @Override
            public void onLoaded(List<LocalMediaFolder> folders, List<LocalMedia> mediaList, List<LocalMedia> selected) {
                view.showFolders(folders, mediaList, selected);
            }
        });
    }

    public void updateSelection(boolean isOriginalChecked, List<LocalMedia> selected) {
        view.setLoading(isOriginalChecked);
        // filterMedia replaces the selection and renumbers it; the live list it returns is what
        // the view then shows.
        model.filterMedia(selected);
        view.showMedia(model.filterMedia(selected));
    }

    public void refreshSelected() {
        view.updateSelected(model.getSelectedMedia());
    }

    public List<LocalMedia> getSelectedMedia() {
        return model.getSelectedMedia();
    }

    public void onEditInfoChanged(EditInfo editInfo) {
        model.setEditInfo(editInfo);
        // After an edit the whole grid list and the selection are rebound, so the thumbnails pick
        // up the new path.
        view.showSelectedMedia(model.getMediaList(), model.getSelectedMedia());
    }

    /**
     * 清掉已选，只提交单个媒体
     *
     * @param mediaToAdd 媒体
     */
    public void addMedia(LocalMedia mediaToAdd) {
        List<LocalMedia> medias = new ArrayList<>();
        medias.add(mediaToAdd);

        // The model's selection is cleared, and the view is then given a fresh one-item list
        // rather than the model's list.
        model.release();
        view.updateSelected(medias);
    }

    /**
     * 清掉已选
     */
    public void clearSelection() {
        model.release();
        // After release the model's selection is empty, so an empty list is sent on.
        view.showAlbumMedia(model.getSelectedMedia());
    }

    public void refreshMedia() {
        view.dismissProgress();
    }

    public boolean isOriginalChecked() {
        // In BaseAlbumGridView this reports the state of the original-image check box.
        return view.isAlbumVisible();
    }

    public class ViewDelegate implements IAlbumContract.IView.Delegate {
        @Override
        public void onLoad() {
            List<LocalMedia> selected = model.getSelectedMedia();
            // Nothing is reported for an empty selection, so confirming with nothing picked does
            // nothing.
            if (selected != null && !selected.isEmpty()) {
                view.updateSelected(selected);
            }
        }

        @Override
        public boolean onSelect(LocalMedia media) {
            // On rejection the listener passes the code, -1 or -2, to setSelectedCount, which
            // picks the message.
            boolean shouldSelect = model.validateMedia(media, new ErrorListener() {
                @Override
                public void onError(ErrorResult errorResult) {
                    view.setSelectedCount(errorResult.code);
                }
            });
            // Both the grid and the selection listeners are refreshed whether or not the toggle
            // succeeded.
            view.showMedia(model.getSelectedMedia());
            view.showAlbumMedia(model.getSelectedMedia());
            // The adapter uses this as the select view's new selected state.
            return shouldSelect;
        }

        @Override
        public void onDone() {
            // The selection is cleared and the grid is redrawn with the now empty list.
            model.release();
            view.showMedia(model.getSelectedMedia());
        }
    }
}
