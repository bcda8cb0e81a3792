package com.ss.android.photoeditor.base;

import android.graphics.Bitmap;

/**
 * An editing session on one picture, shown in the container it was built with.
 */
public interface IPhotoEditor {

    interface IOnEndEditCallback {
        /**
         * @param bitmap the edited picture, or null when editing was cancelled
         */
        void onEndEdit(Bitmap bitmap);
    }

    IPhotoEditor setOnEndEditCallback(IOnEndEditCallback callback);

    /** Removes the editor's views from the container and drops its pictures. */
    void release();
}
