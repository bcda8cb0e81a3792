/*
 * Defines the contract between the editor's view, presenter and model. The view sends an edited
 * bitmap to its delegate's onSave. The model writes a bitmap to a path and answers through a
 * success or failure callback. The view also offers loading, message and back-interception hooks.
 */
package com.ss.android.lark.photo_editor.mvp;

import android.graphics.Bitmap;

import java.io.File;

public interface IPhotoEditorContract {
    interface IView extends com.ss.android.mvp.IView<IView.IViewDelegate>{
        boolean interceptBack();
        void showMessage(String message);
        void showLoading();
        void hideLoading();
        interface IViewDelegate extends com.ss.android.mvp.IView.IViewDelegate{
            void onSave(Bitmap bitmap);
        }
    }
    interface IModel extends com.ss.android.mvp.IModel{
        /**
         * The callback reports either the written File or a message the user can read.
         */
        void saveBitmap(Bitmap bitmap, String resultPath, OnSaveBitmapResultCallback callback);
        interface OnSaveBitmapResultCallback{
            void onSaveSuccess(File resultFile);
            void onSaveFailure(String message);
        }
    }
}
