package com.ss.android.lark.mediapicker.dependency;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

/**
 * The host's image loader. Parcelable, so that the picker can keep it across a restart of its
 * process.
 */
public interface IPickerImageLoader extends Parcelable {
    void load(Context context, String path, ImageView imageView, LoadOption option);

    void loadBitmap(Context context, String path, View view, LoadOption option,
                    ImageLoader.DownLoadImageCallback<Bitmap> callback);

    void load(Context context, String path, ImageView imageView, LoadOption option,
              ImageLoader.DownLoadImageCallback<Drawable> callback);
}
