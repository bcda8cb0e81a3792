/*
 * Connects a preview screen's model and view. The constructor hands the view a ViewDelegate, so
 * view events flow into the delegate, which queries or updates the model and pushes the results
 * back to the view. refreshView shows the model's initial data, and the remaining public methods
 * pass view or model state on to the caller. Both collaborators are fixed at construction and
 * shared with the inner delegate.
 */
package com.ss.android.lark.mediapicker.preview.base;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.ss.android.lark.mediapicker.callback.ErrorListener;
import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.ErrorResult;
import com.ss.android.lark.mediapicker.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * View交互处理
 */

public class PreviewPresenter {

    private final IPreviewContract.IModel model;
    private final IPreviewContract.IView view;

    public PreviewPresenter(IPreviewContract.IModel model, IPreviewContract.IView view) {
        this.model = model;
        this.view = view;
        // Because the delegate is an inner class, every callback the view sends through it reaches
        // this presenter's model and view.
        view.setDelegate(new ViewDelegate());
    }

    public void refreshView() {
        view.showInitData(model.getInitData());
    }

    /**
     * Passed to the view unchanged; the presenter does no result handling of its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        view.onActivityResult(requestCode, resultCode, data);
    }

    public class ViewDelegate implements IPreviewContract.IView.Delegate {

        @Override
        public void onPageSelected(int position) {
            List<LocalMedia> medias = model.getMedias();
            // When the model already holds media, only the view's selection display is refreshed
            // and the page index goes unused.
            if (medias.size() > 0) {
                view.updateSelected(medias);
            } else {
                // Nothing selected yet: select the current page first
                canSelect(position);
                // Read again because canSelect may have changed the model's list.
                medias = model.getMedias();
                view.updateSelected(medias);
            }
        }

        @Override
        public boolean canSelect(int position) {
            // The model reports a failed toggle through the listener, and the view then jumps to
            // the index carried in the error. Whatever the outcome, the media list is shown again
            // and the model's result is returned.
            boolean selected = model.toggleSelection(position, new ErrorListener() {
                @Override
                public void onError(ErrorResult errorResult) {
                    view.setCurrentItem(errorResult.index);
                }
            });
            view.showMedias(model.getMedias());
            return selected;
        }

        @Override
        public void onEditClick(int position) {
            // Three separate model queries on the same position each drive one view flag.
            // isMediaSelected sets loading, canEdit sets send enabled, and isImage sets the
            // original check box.
            boolean loading = model.isMediaSelected(position);
            view.setLoading(loading);

            boolean editable = model.canEdit(position);
            view.setSendEnabled(editable);

            boolean original = model.isImage(position);
            view.setOriginalChecked(original);
        }

        @Override
        public void onOriginalChanged(boolean isOrigin) {
            // The flag is not passed on; the view only receives the current media list again.
            List<LocalMedia> medias = model.getMedias();

            view.showMedias(medias);
        }

        @Override
        public void onEditFinished(EditInfo editInfo) {
            // The model takes the edit before the view applies it.
            model.applyEdit(editInfo);
            view.applyEdit(editInfo);
        }

        @Nullable
        @Override
        public LocalMedia getMedia(int index) {
            return model.getMedia(index);
        }
    }

    public boolean isEditMode() {
        return view.isOriginal();
    }

    public ArrayList<LocalMedia> getSelectedMedia() {
        // Wrapping the list in a new ArrayList lets callers change the result without touching the
        // model's own list.
        return new ArrayList<>(model.getMedias());
    }

    public boolean isPlaying() {
        return view.isFinished();
    }

}
