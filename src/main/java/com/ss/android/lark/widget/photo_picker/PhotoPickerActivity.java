/*
 * Builds its own bar (switch button, preview box, send button) and fragment container in code,
 * adds a PhotoPickerFragment, and replaces the grid adapter's check listener so every selection
 * change is capped at maxCount and updates the send label. The selection itself lives in the
 * fragment; this activity only reads and toggles it. A preview is pushed onto the back stack over
 * the grid, its box writes through to the fragment, and an empty back stack hides the box again.
 * Both the send button and a camera result end in finishWithPhotos, which builds the result
 * intent.
 */
package com.ss.android.lark.widget.photo_picker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.event.OnItemCheckListener;
import com.ss.android.lark.widget.photo_picker.fragment.PhotoPickerFragment;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.lark.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker screen: the device's pictures (and videos when asked) from the media store in a
 * grid by folder (PhotoPickerFragment); a tap previews them full screen (ImagePagerFragment, with the
 * selection box of the shown one), "send" hands the selected ones back to the caller: their paths
 * under "SELECTED_PHOTOS", the photos under "KEY_SELECTED_MEDIA" and whether one is a video under
 * "KEY_HAS_VIDEO". The camera tile takes one picture and hands it back at once.
 */
public class PhotoPickerActivity extends BaseFragmentActivity {
    /**
     * Intent extras read in onCreate; PhotoPicker.PhotoPickerBuilder writes the first five, and
     * the size of EXTRA_ORIGINAL_PHOTOS also sets the first send label.
     */
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    public static final String EXTRA_GRID_COLUMN = "column";
    public static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    /**
     * Result extras written by finishWithPhotos; PhotoPreviewPickerActivity returns its selection
     * under the same keys, so a caller can read either screen's result the same way.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_MEDIA = "KEY_SELECTED_MEDIA";
    public static final String KEY_HAS_VIDEO = "KEY_HAS_VIDEO";

    /**
     * Request code of the camera intent from takeOnlyPhoto; onActivityResult ignores every other
     * code.
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    private PhotoPickerFragment pickerFragment;
    private Button sendButton;
    private CheckBox previewCheckBox;
    /**
     * Item shown in the preview, set by handleSelectCheckBox and cleared when the back stack
     * empties; the preview box acts on it.
     */
    private PhotoItem previewItem;
    private int maxCount;
    /**
     * Media store row the camera writes into, saved in onSaveInstanceState so the camera result
     * can still be matched after recreation.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the pending camera row first: if the activity was recreated while the camera app
        // was open, onActivityResult still needs it.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        Intent intent = getIntent();
        // Clamped to at least 1, so an extra of 0 or a negative value still allows one pick; a
        // missing extra gives 9.
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_COUNT, 9));
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        boolean showVideo = intent.getBooleanExtra(EXTRA_SHOW_VIDEO, false);
        boolean previewEnabled = intent.getBooleanExtra(EXTRA_PREVIEW_ENABLED, true);
        int column = intent.getIntExtra(EXTRA_GRID_COLUMN, 4);
        ArrayList<Photo> originalPhotos = (ArrayList<Photo>) intent.getSerializableExtra(EXTRA_ORIGINAL_PHOTOS);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button switchButton = new Button(this);
        switchButton.setText(R.string.__picker_all_image);
        bar.addView(switchButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        previewCheckBox = new CheckBox(this);
        // The box only belongs to the preview, so it starts hidden until handleSelectCheckBox
        // shows it.
        previewCheckBox.setVisibility(View.GONE);
        previewCheckBox.setOnClickListener(v -> onPreviewCheckClicked());
        bar.addView(previewCheckBox);
        sendButton = new Button(this);
        sendButton.setId(R.id.picker_send);
        sendButton.setOnClickListener(v -> finishWithSelection());
        bar.addView(sendButton);
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.picker_container);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Look the fragment up by tag first: after recreation the fragment manager has already
        // restored it, and adding another would stack two grids.
        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("picker");
        if (pickerFragment == null) {
            pickerFragment = PhotoPickerFragment.newInstance(showCamera, false, showVideo, previewEnabled, column,
                    maxCount, true, originalPhotos);
            // commitNow, not commit, so the fragment is attached before getPhotoGridAdapter is
            // called below.
            getSupportFragmentManager().beginTransaction().add(R.id.picker_container, pickerFragment, "picker").commitNow();
        }
        // The fragment hands its own listener to the adapter only in onCreate, which has run by now
        // for a new fragment and for one kept over a rebuild, so the listener goes to the adapter.
        pickerFragment.getPhotoGridAdapter().setItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, Photo photo, int selectedItemCount) {
                // Returning false refuses the check: with maxCount 9, a reported count of 10 is
                // rejected and the label keeps its old text.
                if (selectedItemCount > maxCount) {
                    return false;
                }
                updateSendButton(selectedItemCount, true);
                return true;
            }
        });
        // Hands the bar's first button to the fragment; nothing in this class gives it a click
        // listener.
        pickerFragment.setSwitchBtn(switchButton);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // A count of 0 means the preview was popped and only the grid is left; clearing
            // previewItem keeps a later box click from acting on a photo that is no longer shown.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                previewItem = null;
                previewCheckBox.setVisibility(View.GONE);
            }
        });
        // Seeds the label with the preselected photos: three originals and maxCount 9 read as the
        // send text plus " (3/9)".
        updateSendButton(originalPhotos == null ? 0 : originalPhotos.size(), true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", cameraUri);
    }

    /** True when as many as may be picked are selected already. */
    public boolean isOverFlow() {
        // True at the cap, not only past it: with maxCount 1, one selected photo already counts;
        // false before the fragment exists.
        return pickerFragment != null && pickerFragment.getPhotoGridAdapter().getSelectedCount() >= maxCount;
    }

    public void updateSendButton(int count, boolean enable) {
        sendButton.setText(getString(R.string.__picker_send) + (count > 0 ? " (" + count + "/" + maxCount + ")" : ""));
        // Disabled whenever count is 0, even if enable is true, so an empty selection cannot be
        // sent.
        sendButton.setEnabled(enable && count > 0);
    }

    /** Takes one picture with the camera; it is handed back as the pick. */
    public void takeOnlyPhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // An empty image row is inserted first so the camera writes into an entry whose uri is
        // known here; a null insert means no row, and no camera is started.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** Shows the preview over the grid; back returns to the grid. */
    public void addImagePagerFragment(ImagePagerFragment fragment) {
        // Added over the grid, not replacing it, and put on the back stack, so back pops the
        // preview and the back-stack listener in onCreate hides the box.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.picker_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** The preview shows this item: its box tells (and toggles) whether it is selected. */
    public void handleSelectCheckBox(PhotoItem item) {
        previewItem = item;
        // previewItem is still set to a missing or photo-less item, so box clicks then do nothing.
        if (item == null || item.getPhoto() == null) {
            previewCheckBox.setVisibility(View.GONE);
            return;
        }
        previewCheckBox.setVisibility(View.VISIBLE);
        previewCheckBox.setChecked(pickerFragment.isSelected(item.getPhoto()));
    }

    private void onPreviewCheckClicked() {
        if (previewItem == null || previewItem.getPhoto() == null) {
            return;
        }
        // The fragment applies the toggle by its own rules; by this point the CheckBox has already
        // flipped itself on click.
        pickerFragment.handleCheckedChanged(previewItem.getIndex(), previewItem.getPhoto());
        // Re-reading the real state flips the box back when the fragment refused the toggle.
        previewCheckBox.setChecked(pickerFragment.isSelected(previewItem.getPhoto()));
    }

    private void finishWithSelection() {
        List<Photo> selected = pickerFragment.getPhotoGridAdapter().getSelectedPhotos();
        // Copied into an ArrayList, the type finishWithPhotos stores as the media extra.
        finishWithPhotos(new ArrayList<>(selected));
    }

    private void finishWithPhotos(ArrayList<Photo> photos) {
        ArrayList<String> paths = new ArrayList<>();
        boolean hasVideo = false;
        // Paths keep the photos' order; hasVideo becomes true if any one is a video, so two photos
        // and one video give three paths and true.
        for (Photo photo : photos) {
            paths.add(photo.getPath());
            hasVideo |= photo.isVideo();
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
        data.putExtra(KEY_SELECTED_MEDIA, photos);
        data.putExtra(KEY_HAS_VIDEO, hasVideo);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO || cameraUri == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Camera cancelled or failed: the empty row inserted by takeOnlyPhoto is deleted so no
            // blank entry stays in the media store.
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
            return;
        }
        String path = null;
        // The projection puts DATA at index 1, which getString(1) reads as the file path;
        // try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(1);
            }
        }
        if (path == null) {
            // No path was found, so the uri string is used as the path.
            path = cameraUri.toString();
        }
        ArrayList<Photo> photos = new ArrayList<>();
        // The id is the uri's last segment, parsed by ContentUris and narrowed to int; the single
        // photo is returned at once, bypassing the grid.
        photos.add(new Photo((int) android.content.ContentUris.parseId(cameraUri), path));
        finishWithPhotos(photos);
    }
}
