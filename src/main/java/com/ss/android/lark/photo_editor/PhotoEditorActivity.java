/*
 * Runs the photo editor screen and returns the edited image's file path to whoever launched it.
 * onCreate reads a Photo and an output path from the intent, and it finishes at once if either is
 * missing or empty. Otherwise it builds a PhotoEditorPresenter and starts it, handing over two
 * callbacks. The view callback closes the screen with no result. The presenter callback sets
 * RESULT_OK with the saved file's absolute path and then finishes. Back presses and teardown go
 * through the presenter.
 */
package com.ss.android.lark.photo_editor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.photo_editor.mvp.PhotoEditorPresenter;
import com.ss.android.lark.photo_editor.mvp.PhotoEditorView;
import com.ss.android.lark.widget.photo_picker.entity.Photo;

import java.io.File;

@Route("/photo/editor")
public class PhotoEditorActivity extends BaseFragmentActivity {
    private static final String TAG = "PhotoEditorActivity";

    private PhotoEditorPresenter mPresenter;
    private String mImageUri;
    private String mResultPath;

    /**
     * The view calls this when editing ends without a bitmap, so the screen finishes and no result
     * is set.
     */
    private PhotoEditorView.ViewDependency mViewDependency = new PhotoEditorView.ViewDependency() {
        @Override
        public void onClose() {
            finish();
        }
    };

    /**
     * This runs on the main thread once the model has written the file. The path goes back under
     * "key_result_path", the same key that supplied the requested output path in the launching
     * intent.
     */
    private PhotoEditorPresenter.PresenterDependency mPresenterDependency = new PhotoEditorPresenter.PresenterDependency() {
        @Override
        public void onResult(File resultFile) {
            Intent intent = new Intent();
            intent.putExtra("key_result_path", resultFile.getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        // handleIntent must run first because it fills mImageUri and mResultPath for the
        // presenter. On failure the early return leaves mPresenter null.
        if (!handleIntent()) {
            finish();
            return;
        }
        mPresenter = new PhotoEditorPresenter(mImageUri, mResultPath, this, mViewDependency, mPresenterDependency);
        mPresenter.start();

    }

    @Override
    public void onBackPressed() {
        // PhotoEditorView.interceptBack always returns true, so the default back handling never
        // runs here. The screen closes only through the editor's end-edit callbacks.
        if (!mPresenter.isBackIntercepted()) {
            super.onBackPressed();
        }
    }

    /**
     * This returns false if the Photo extra is missing, if its path is empty, or if the result
     * path is empty. The two fields are assigned only when it returns true.
     */
    private boolean handleIntent() {
        Intent intent = getIntent();
        Photo photo = (Photo) intent.getSerializableExtra("key_image_url");
        if (null == photo) {
            return false;
        }
        String imageUrl = photo.getPath();
        String saveResultPath = intent.getStringExtra("key_result_path");
        Log.i(TAG, "imageUrl = " + imageUrl);
        Log.i(TAG, " saveResultPath = " + saveResultPath);

        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(saveResultPath)) {
            return false;
        }
        mImageUri = imageUrl;
        mResultPath = saveResultPath;
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because the presenter is never created when handleIntent rejects the
        // intent.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(new int[]{0, 0});
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(new int[]{0, 0});
    }
}
