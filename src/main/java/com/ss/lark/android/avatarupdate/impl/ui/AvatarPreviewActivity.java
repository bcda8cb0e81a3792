/*
 * Sets up the own-avatar screen. The left title-bar button finishes the activity. The view gets
 * the avatar key from the "avatar_key" extra, and the activity supplies its binding and a
 * single-photo picker. The presenter wraps a model over ChatterAvatarUpdateAPI and that view. The
 * picker's result comes back through onActivityResult to the view's onPhotoPicked, and the
 * presenter is destroyed with the activity.
 */
package com.ss.lark.android.avatarupdate.impl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.widget.photo_picker.PhotoPicker;
import com.ss.android.lark.widget.photo_picker.PhotoPickerActivity;
import com.ss.lark.android.avatarupdate.impl.R;
import com.ss.lark.android.avatarupdate.impl.update_api.ChatterAvatarUpdateAPI;

import java.util.ArrayList;

/**
 * One's own avatar (route /avatar, from one's own card, with the avatar under avatar_key): a photo
 * picked here becomes the new avatar.
 */
@Route("/avatar")
public class AvatarPreviewActivity extends BaseFragmentActivity {
    /**
     * The request code that ties the picker's result back to onActivityResult.
     */
    private static final int PICK_AVATAR = 1;

    private AvatarPreviewPresenter mPresenter;
    private AvatarPreviewView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_preview);
        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mView = new AvatarPreviewView(this, getIntent().getStringExtra("avatar_key"), new AvatarPreviewView.ViewDependency() {
            @Override
            public void bindView(AvatarPreviewView view) {
                // Binds the view's fields from this activity's layout, so it only works after
                // setContentView above.
                ButterKnife.bind(view, AvatarPreviewActivity.this);
            }

            @Override
            public void pickPhoto() {
                // Single mode with a count of 1 means one path is expected back.
                PhotoPicker.builder().setPickType(PhotoPicker.PICK_PHOTO).setSingleMode(true).setPhotoCount(1)
                        .start(AvatarPreviewActivity.this, PICK_AVATAR);
            }
        });
        mPresenter = new AvatarPreviewPresenter(new AvatarPreviewModel(new ChatterAvatarUpdateAPI()), mView);
        mPresenter.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick, or a missing result.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
        if (photos != null && !photos.isEmpty()) {
            // Only the first path is used; an empty list is dropped.
            mView.onPhotoPicked(photos.get(0));
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own destroy runs.
        mPresenter.destroy();
        super.onDestroy();
    }
}
