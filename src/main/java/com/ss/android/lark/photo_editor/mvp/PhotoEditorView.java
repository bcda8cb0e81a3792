/*
 * Shows the editing UI for one image file. start reads the image's dimensions without decoding its
 * pixels, then computes a target size that fits the container and is halved when still large. It
 * loads a bitmap of that size asynchronously and builds an IPhotoEditor inside the container once
 * the bitmap arrives. When editing ends, a null bitmap closes the screen through ViewDependency,
 * and a non-null bitmap goes to the presenter's delegate to be saved. Editor events go to
 * Statistics, with or without parameters. The loading dialog and the container exist only after
 * start has run initViews.
 */
package com.ss.android.lark.photo_editor.mvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.SimpleTarget;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.StatusBarUtil;
import com.ss.android.lark.widget.dialog.CommonLoadingDialog;
import com.ss.android.photoeditor.PhotoEditor;
import com.ss.android.photoeditor.base.IPhotoEditor;
import com.ss.android.photoeditor.hitpoint.HitPointHelper;
import com.ss.android.util.DeviceUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class PhotoEditorView implements IPhotoEditorContract.IView {
    private Activity activity;
    private FrameLayout container;
    private IPhotoEditor editor;
    private CommonLoadingDialog loadingDialog;
    private String imagePath;
    private ViewDependency dependency;
    private Bitmap bitmap;
    private IViewDelegate delegate;

    /**
     * The constructor only stores its arguments. All view lookups happen in start.
     */
    public PhotoEditorView(Activity activity, String imagePath, ViewDependency dependency) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.dependency = dependency;
    }

    @Override
    public void showMessage(String message) {
        UIToast.showToast(activity, message);
    }

    @Override
    public void showLoading() {
        // loadingDialog stays null until initViews runs in start, so calls made earlier do
        // nothing.
        if (loadingDialog != null) loadingDialog.show(activity);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void setDelegate(IViewDelegate delegate) {
        this.delegate = delegate;
    }

    @SuppressLint("CheckResult")
    @Override
    public void start() {
        // initViews must come before setupStatusBar, which uses the container field that initViews
        // assigns.
        initViews();
        setupStatusBar();
        View container = activity.findViewById(com.ss.android.lark.module.R.id.photoeditor_container);
        File file = new File(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // The container may not be laid out yet, giving a width or height of 0. computeTargetSize
        // then falls back to the screen size.
        int[] size = computeTargetSize(container, options.outWidth, options.outHeight);
        final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                PhotoEditorView.this.bitmap = bitmap;
                startEditor(PhotoEditorView.this.bitmap);
            }
        };
        // The bitmap arrives later in onResourceReady, so the editor is built only after loading
        // finishes.
        ImageLoader.createRequestCreator(activity).load(file)
                .asBitmap()
                .override(size[0], size[1])
                .into(target);
    }

    // Fits the image into the container and halves the result when it is still large compared to the screen
    private static int[] computeTargetSize(View root, int sourceWidth, int sourceHeight) {
        int[] target = new int[2];
        int containerWidth = root.getWidth();
        int containerHeight = root.getHeight();
        int screenWidth = DeviceUtils.getScreenWidth(root.getContext());
        int screenHeight = DeviceUtils.getScreenHeight(root.getContext());
        if(containerWidth <= 0) {
            containerWidth = screenWidth;
        }
        if(containerHeight <= 0) {
            containerHeight = screenHeight;
        }
        // The original size is kept only when both dimensions are strictly smaller than the
        // container. A source exactly as wide as the container is still scaled.
        if(sourceHeight < containerHeight && sourceWidth < containerWidth) {
            target[0] = sourceWidth;
            target[1] = sourceHeight;
        } else {
            float aspect = (float)sourceWidth / (float)sourceHeight;
            float scale = (float)containerHeight * aspect;
            // scale is the width when fitting to the container height. It exceeds containerWidth
            // exactly when the image is relatively wider than the container, so such images take
            // the full width and the others the full height.
            if(scale > (float)containerWidth) {
                target[0] = containerWidth;
                target[1] = (int) ((float) containerWidth / aspect);
            } else {
                target[1] = containerHeight;
                target[0] = (int) scale;
            }
        }
        // For example, with a 1080x1920 container and screen and a 4000x3000 source, aspect is
        // 1.333 and scale is 2560, which is above 1080. That gives 1080x810. Since 1080 > 540 and
        // 810 > 480, the result is halved to 540x405.
        if(target[0] > screenWidth / 2 && target[1] > screenHeight / 4) {
            target[0] /= 2;
            target[1] /= 2;
        }
        return target;

    }

    private void startEditor(Bitmap bitmap) {
        // onEndEdit with null closes the screen without saving. Any other bitmap is sent to the
        // presenter's delegate, which saves it.
        editor = new PhotoEditor.Builder()
                .setActivity(activity)
                .setContainer(container)
                .setBitmap(bitmap)
                .setStatisticsProvider(new HitPointHelper.IStatisticsProvider() {
                    @Override
                    public void onEvent(@NotNull String eventName, @Nullable JSONObject bundle) {
                        if(bundle == null) {
                            Statistics.trackEvent(eventName);
                        } else {
                            Statistics.trackEventWithParams(eventName, bundle);
                        }
                    }
                })
                .build()
                .setOnEndEditCallback(new IPhotoEditor.IOnEndEditCallback() {
                    @Override
                    public void onEndEdit(Bitmap bitmap) {
                        if(bitmap == null){
                            dependency.onClose();
                        }else {
                            delegate.onSave(bitmap);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // editor stays null if the bitmap never finished loading before destroy.
        if (editor != null) {
            editor.release();
        }
    }

    @Override
    public boolean interceptBack() {
        // Returning true for every back press leaves closing entirely to the editor's end-edit
        // callback.
        return true;
    }

    private void initViews() {
        loadingDialog = new CommonLoadingDialog();
        container = (FrameLayout) activity.findViewById(com.ss.android.lark.module.R.id.photoeditor_container);
    }

    private void setupStatusBar() {
        // This needs the container found by initViews, so it must run after that call.
        StatusBarUtil.setTranslucentForImageView(activity, 178 , container);
    }

    public interface ViewDependency {
        void onClose();
    }
}
