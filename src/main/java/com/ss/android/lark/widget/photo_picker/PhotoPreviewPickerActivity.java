/*
 * start and getIntent pack the photos, the first selection, the opened position and the cap into
 * the intent. onCreate restores the selection, saved state before intent, builds a bar with the
 * box and the send button, and puts an ImagePagerFragment over the photos into the container. The
 * photo being shown is passed in through handleSelectCheckBox; toggleCurrent edits the selected
 * list, which alone decides the box, the send label and the result.
 */
package com.ss.android.lark.widget.photo_picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.lark.widgets.R;

import java.util.ArrayList;

/**
 * Previews photos already chosen (e.g. in the keyboard's photo panel) full screen: the box of the
 * shown one takes it out of (or back into) the selection, "send" hands the selection back under
 * "SELECTED_PHOTOS"/"KEY_SELECTED_MEDIA"/"KEY_HAS_VIDEO", as the picker does.
 */
public class PhotoPreviewPickerActivity extends BaseFragmentActivity {
    public static final String EXTRA_PHOTOS = "PHOTOS";
    public static final String EXTRA_SELECTED = "SELECTED_MEDIA";
    public static final String EXTRA_CURRENT = "CURRENT_ITEM";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    /**
     * The selection this screen owns; contains and remove match by Photo's equals.
     */
    private final ArrayList<Photo> selected = new ArrayList<>();
    private CheckBox checkBox;
    private Button sendButton;
    private Photo current;
    private int maxCount;

    public static void start(Activity activity, ArrayList<Photo> photos, ArrayList<Photo> selected, int position,
                             int maxCount, int requestCode) {
        activity.startActivityForResult(getIntent(activity, photos, selected, position, maxCount), requestCode);
    }

    public static Intent getIntent(Context context, ArrayList<Photo> photos, ArrayList<Photo> selected, int position, int maxCount) {
        return new Intent(context, PhotoPreviewPickerActivity.class)
                .putExtra(EXTRA_PHOTOS, photos)
                .putExtra(EXTRA_SELECTED, selected)
                .putExtra(EXTRA_CURRENT, position)
                .putExtra(EXTRA_MAX_COUNT, maxCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<Photo> photos = (ArrayList<Photo>) intent.getSerializableExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // Saved state wins over the intent, so toggles made before a recreation are kept.
        ArrayList<Photo> given = (ArrayList<Photo>) (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SELECTED)
                ? savedInstanceState.getSerializable(EXTRA_SELECTED) : intent.getSerializableExtra(EXTRA_SELECTED));
        // With no selection given, every photo starts selected.
        selected.addAll(given != null ? given : photos);
        // Unlike in the picker, the cap is not clamped: a cap of 0 lets photos be removed but
        // never added.
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
        int position = intent.getIntExtra(EXTRA_CURRENT, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        checkBox = new CheckBox(this);
        checkBox.setOnClickListener(v -> toggleCurrent());
        bar.addView(checkBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(this);
        sendButton.setId(R.id.picker_send);
        sendButton.setOnClickListener(v -> finishWithSelection());
        bar.addView(sendButton);
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.picker_container);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateSendButton();
        // Added only when the container is empty (after recreation the restored fragment is
        // already there) and only with photos, since the clamp would give -1 for an empty list;
        // position 7 with 5 photos opens at 4, and -1 opens at 0.
        if (getSupportFragmentManager().findFragmentById(R.id.picker_container) == null && !photos.isEmpty()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.picker_container, ImagePagerFragment.newInstance(photos, Math.min(Math.max(position, 0), photos.size() - 1)))
                    .commitNow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_SELECTED, new ArrayList<>(selected));
    }

    /** The preview shows this photo: its box tells whether it is selected. */
    public void handleSelectCheckBox(Photo photo) {
        current = photo;
        // Null shows an unchecked box, and toggleCurrent then does nothing.
        checkBox.setChecked(photo != null && selected.contains(photo));
    }

    private void toggleCurrent() {
        if (current == null) {
            return;
        }
        // Removing is always allowed, adding only below the cap: with maxCount 9 and 9 selected,
        // the click adds nothing.
        if (selected.contains(current)) {
            selected.remove(current);
        } else if (selected.size() < maxCount) {
            selected.add(current);
        }
        // The CheckBox flipped itself on click; setting it from the list undoes a refused add.
        checkBox.setChecked(selected.contains(current));
        updateSendButton();
    }

    private void updateSendButton() {
        // Shows the count without the cap, e.g. the send text plus " (3)".
        sendButton.setText(getString(R.string.__picker_send) + (selected.isEmpty() ? "" : " (" + selected.size() + ")"));
        sendButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        ArrayList<String> paths = new ArrayList<>();
        boolean hasVideo = false;
        for (Photo photo : selected) {
            paths.add(photo.getPath());
            hasVideo |= photo.isVideo();
        }
        // Same keys as PhotoPickerActivity; paths follow the order in which photos entered the
        // selection, and hasVideo is true if any selected one is a video.
        setResult(Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS, paths)
                .putExtra(PhotoPickerActivity.KEY_SELECTED_MEDIA, new ArrayList<>(selected))
                .putExtra(PhotoPickerActivity.KEY_HAS_VIDEO, hasVideo));
        finish();
    }
}
