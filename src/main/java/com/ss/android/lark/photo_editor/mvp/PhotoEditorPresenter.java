/*
 * Coordinates the editor: it creates the view and the model, and it connects them through a view
 * delegate. When the view reports an edited bitmap, the presenter shows loading and asks the model
 * to save it to the result path. On success it hides loading and passes the file to the activity's
 * PresenterDependency. On failure it hides loading and shows the message.
 */
package com.ss.android.lark.photo_editor.mvp;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.io.File;

public class PhotoEditorPresenter extends BasePresenter{

    private PresenterDependency dependency;
    private String resultPath;
    /**
     * The delegate is set on the view before setView and setModel, so it is already in place when
     * start runs the view.
     */
    public PhotoEditorPresenter(String imageUrl, String resultPath, Activity activity, PhotoEditorView.ViewDependency viewDependency, PresenterDependency presenterDependency) {
        this.resultPath = resultPath;
        this.dependency = presenterDependency;
        PhotoEditorView view = new PhotoEditorView(activity, imageUrl, viewDependency);
        PhotoEditorModel model = new PhotoEditorModel();
        view.setDelegate(createViewDelegate());
        setView(view);
        setModel(model);
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * The save callbacks cast getView and getModel to the contract types, which works only because
     * the constructor installed a PhotoEditorView and a PhotoEditorModel.
     */
    protected IPhotoEditorContract.IView.IViewDelegate createViewDelegate() {
        return new IPhotoEditorContract.IView.IViewDelegate() {
            @Override
            public void onSave(Bitmap bitmap) {
                ((IPhotoEditorContract.IView) PhotoEditorPresenter.this.getView()).showLoading();
                ((IPhotoEditorContract.IModel) PhotoEditorPresenter.this.getModel()).saveBitmap(bitmap, resultPath, new IPhotoEditorContract.IModel.OnSaveBitmapResultCallback() {
                    @Override
                    public void onSaveSuccess(File resultFile) {
                        ((IPhotoEditorContract.IView) PhotoEditorPresenter.this.getView()).hideLoading();
                        // A null dependency means a successful save just hides loading, and
                        // nothing is returned to the activity.
                        if (dependency != null) {
                            dependency.onResult(resultFile);
                        }
                    }

                    @Override
                    public void onSaveFailure(String message) {
                        ((IPhotoEditorContract.IView) PhotoEditorPresenter.this.getView()).hideLoading();
                        ((IPhotoEditorContract.IView) PhotoEditorPresenter.this.getView()).showMessage(message);
                    }
                });
            }
        };
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        // Each call builds a new delegate instance, separate from the one given to the view in the
        // constructor. All instances behave the same because they read the same fields.
        return createViewDelegate();
    }

    /**
     * The call is forwarded to the view, whose interceptBack always returns true.
     */
    public boolean isBackIntercepted() {
        return ((IPhotoEditorContract.IView) getView()).interceptBack();
    }

    public interface PresenterDependency {
        void onResult(File resultFile);
    }
}
