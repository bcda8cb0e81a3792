package com.ss.android.lark.widget.photo_picker;

import android.os.Bundle;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.widget.photo_picker.animation.BaseExitAnimation;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.lark.widget.photo_picker.utils.AnimationHelper;
import com.ss.android.lark.widget.photo_picker.utils.PreviewHelper;
import com.ss.android.lark.widgets.R;

import java.util.List;

/**
 * The full-screen gallery of a chat's pictures and videos (PhotoPreview.start): the pager fragment of
 * its layout shows the items handed over (through TransmitHelper), opened at the given one, with the
 * menu (save, jump to chat, forward, QR code) and the paging to older/newer pictures of the
 * listeners in the intent.
 */
public class PhotoPreviewActivity extends BaseFragmentActivity {
    static final String EXTRA_ITEMS_KEY = "photo_items";
    static final String EXTRA_INDEX = "current_index";
    static final String EXTRA_MUTE = "mute";
    static final String EXTRA_MENU_LISTENER = "menu_listener";
    static final String EXTRA_LOAD_MORE_LISTENER = "load_more_listener";
    static final String EXTRA_SHOW_SAVE_BUTTON = "show_save_button";

    private ImagePagerFragment pagerFragment;
    private BaseExitAnimation exitAnimation;
    private boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        List<PhotoItem> items = PreviewHelper.getPhotoItemsFromIntent(this, EXTRA_ITEMS_KEY);
        if (items.isEmpty()) {
            finish();
            return;
        }
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), items.size() - 1));
        pagerFragment = PreviewHelper.setupPreviewFragment(this, items, index, EXTRA_SHOW_SAVE_BUTTON,
                getIntent().getBooleanExtra(EXTRA_MUTE, false),
                (ImagePagerFragment.OnDialogMenuClickListener) getIntent().getSerializableExtra(EXTRA_MENU_LISTENER),
                (ImagePagerFragment.OnLoadMoreListener) getIntent().getSerializableExtra(EXTRA_LOAD_MORE_LISTENER));
        exitAnimation = AnimationHelper.buildExitAnimation(pagerFragment, getIntent(), savedInstanceState);
    }

    /** Back plays the way back into the picture the gallery was opened from, then closes. */
    @Override
    public void onBackPressed() {
        if (exitAnimation != null && !exiting) {
            exiting = true;
            exitAnimation.exit(this);
        } else if (!exiting) {
            super.onBackPressed();
        }
    }

    public ImagePagerFragment getPagerFragment() {
        return pagerFragment;
    }
}
