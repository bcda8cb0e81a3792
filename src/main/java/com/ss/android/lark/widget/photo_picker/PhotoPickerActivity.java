package com.ss.android.lark.widget.photo_picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkPhotoPickerView;
import com.ss.android.lark.widget.photo_picker.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The full photo picker: the keyboard's picture panel over the whole screen, with the options
 * {@link PhotoPicker} sets; "send" hands the picked paths back to the caller.
 */
public class PhotoPickerActivity extends FragmentActivity {
    private LarkPhotoPickerView pickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle options = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        pickerView = new LarkPhotoPickerView(this);
        pickerView.setShowGif(options.getBoolean(PhotoPicker.EXTRA_SHOW_GIF, true));
        pickerView.setShowVideo(options.getBoolean(PhotoPicker.EXTRA_SHOW_VIDEO, false));
        pickerView.setShowCamera(options.getBoolean(PhotoPicker.EXTRA_SHOW_CAMERA, true));
        pickerView.setMaxCount(options.getInt(PhotoPicker.EXTRA_MAX_COUNT, 9));
        pickerView.setPhotoPickerListener(new LarkPhotoPickerView.PhotoPickerListener() {
            @Override
            public void onOverMaxCount(int maxPhotoCount) {
                Toast.makeText(PhotoPickerActivity.this, UIHelper.mustacheFormat(
                        com.ss.android.lark.widgets.R.string.Lark_Legacy_PickerOverMaxCountTips,
                        "max_count", Integer.toString(maxPhotoCount)), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int resId) {
                Toast.makeText(PhotoPickerActivity.this, resId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSend(List<Photo> photos, boolean isOriginPhoto) {
                ArrayList<String> paths = new ArrayList<>();
                for (Photo photo : photos) {
                    paths.add(photo.getPath());
                }
                Intent result = new Intent();
                result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
                result.putExtra(PhotoPicker.KEY_ORIGINAL, isOriginPhoto);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(pickerView);
        pickerView.loadMedia();
    }
}
