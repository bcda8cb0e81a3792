/*
 * Shows a local image file in one of two stacked children: GIF files go to a plain ImageView
 * through the image loader, and other images go to a SubsamplingScaleImageView with a downsampled
 * bitmap preview. loadImage records the file path as a view tag and checks the file type on an IO
 * thread. It then routes to loadNormalImage on the UI thread, or to loadLargeImage, which measures
 * the file on the IO thread and posts its view work to the UI thread. Each posted step compares
 * the tag with its own file and stops if the view has since been given another file. The optional
 * listener is told when a preview or image is ready.
 */
package com.ss.android.lark.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.DiskCacheStrategy;
import com.ss.android.lark.image.api.DrawableImageViewTarget;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.api.SimpleTarget;
import com.ss.android.lark.utils.BitmapUtils;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.Objects;

import java.io.File;

public class LargeImageView extends FrameLayout {
    /**
     * Read in loader callbacks; while it is null, nobody is notified.
     */
    OnLoadPreviewListener loadPreviewListener;
    private ImageView imageView;
    private SubsamplingScaleImageView subsamplingView;

    public interface OnLoadPreviewListener {
        void onPreviewLoaded();
    }

    public LargeImageView(@NonNull Context context) {
        this(context, null);
    }

    public LargeImageView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LargeImageView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    private void initViews() {
        this.imageView = new ImageView(getContext());
        this.subsamplingView = new SubsamplingScaleImageView(getContext());
        // Both children fill the frame; each load makes one of them visible and hides the other.
        addView(this.imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(this.subsamplingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void loadImage(final IRequestCreator requestCreator, final File file, final int placeholderRes, final int errorRes) {
        // A null file does nothing, leaving the previous tag and image in place.
        if (file != null) {
            // The tag is written before the async work starts, so a later loadImage call
            // overwrites it and stale callbacks detect this through isDifferentFile.
            setTag(com.ss.android.lark.widgets.R.id.large_image_file_tag, file.getPath());
            RxScheduledExecutor.justInIO(new Runnable() {
                @Override
                public void run() {
                    // The type check reads the file, which is why it runs on the IO thread. The
                    // GIF branch posts to the UI thread itself, while loadLargeImage stays on this
                    // thread until its own post.
                    if (ImageUtils.ImageType.TYPE_GIF == ImageUtils.getFileImageType(file)) {
                        UICallbackExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDifferentFile(file)) {
                                    loadNormalImage(requestCreator, file, placeholderRes, errorRes);
                                }
                            }
                        });
                    } else {
                        loadLargeImage(requestCreator, file);
                    }
                }
            });
        }
    }

    /**
     * Whether the view has been bound to another file since the load started.
     */
    private boolean isDifferentFile(File file) {
        // Compares the stored tag with this file's path; any other value, including null, counts
        // as a different file.
        return !Objects.equals(getTag(com.ss.android.lark.widgets.R.id.large_image_file_tag), file.getPath());
    }

    private void loadLargeImage(final IRequestCreator requestCreator, final File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so outWidth and outHeight are filled without allocating pixels;
        // on a failed decode both are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        final ImageSource uri = ImageSource.uri(Uri.fromFile(file));
        uri.dimensions(width, height);
        final int[] targetSize = calculateTargetSize(this.subsamplingView, width, height);
        final float minScale = calculateMinScale(this.subsamplingView, width);
        // Bounds of -1 x -1 pass through calculateTargetSize unchanged, because they are smaller
        // than any view, and become the screen size here.
        fillDefaultSize(targetSize);
        // The rotation degree is read from the file here on the IO thread and applied to both the
        // preview and the view.
        final int pictureDegree = BitmapUtils.readPictureDegree(file.getPath());
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Drops the result if the view was given another file while the IO work ran.
                if (isDifferentFile(file)) {
                    return;
                }
                imageView.setVisibility(View.GONE);
                subsamplingView.setMaxScale(calculateMaxScale(subsamplingView, width, height));
                // Uses integer division, so only images at least four times as tall as wide take
                // this branch: 1000x4000 gives 4, while 1000x3999 gives 3.
                if (height / width > 3) {
                    subsamplingView.setMinimumScaleType(3);
                    subsamplingView.setMinScale(minScale);
                }
                subsamplingView.setVisibility(View.VISIBLE);
                // The preview is the file decoded through the caller's request creator at the
                // target size; the subsampling view reads full detail from uri itself.
                requestCreator.load(file).asBitmap().override(targetSize[0], targetSize[1]).intoTarget(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        if (isDifferentFile(file)) {
                            return;
                        }
                        // The preview bitmap is rotated by the negative degree, and then the view
                        // applies pictureDegree to both the preview and the source.
                        ImageSource preview = ImageSource.bitmap(rotateBitmap(-pictureDegree, bitmap));
                        subsamplingView.setOrientation(pictureDegree);
                        subsamplingView.setImage(uri, preview);
                        // Centres at source x = sWidth/2 (integer division) and y = 1, so the
                        // image opens at its top edge at minScale.
                        subsamplingView.setScaleAndCenter(minScale, new PointF(subsamplingView.getSWidth() / 2, 1.0f));
                        if (loadPreviewListener != null) {
                            loadPreviewListener.onPreviewLoaded();
                        }
                    }
                });
            }
        });
    }

    private void fillDefaultSize(int[] size) {
        // Non-positive entries are replaced by the screen width or height.
        if (size[0] <= 0) {
            size[0] = DeviceUtils.getScreenWidth(getContext());
        }
        if (size[1] <= 0) {
            size[1] = DeviceUtils.getScreenHeight(getContext());
        }
    }

    private void loadNormalImage(IRequestCreator requestCreator, File file, int placeholderRes, int errorRes) {
        this.imageView.setVisibility(View.VISIBLE);
        this.subsamplingView.setVisibility(View.GONE);
        // Builds its own request through ImageLoader with full disk caching. Placeholder and error
        // resources are set only when non-zero, with 0 meaning none.
        IRequestCreator load = ImageLoader.createRequestCreator(getContext()).load(file);
        if (placeholderRes != 0) {
            load.placeholderRes(placeholderRes);
        }
        if (errorRes != 0) {
            load.errorRes(errorRes);
        }
        load.diskCacheStrategy(DiskCacheStrategy.ALL);
        load.intoTarget(new DrawableImageViewTarget(this.imageView) {
            @Override
            public void onResourceReady(Object resource) {
                notifyPreviewLoaded((Drawable) resource);
            }

            public void notifyPreviewLoaded(Drawable drawable) {
                if (LargeImageView.this.loadPreviewListener != null) {
                    LargeImageView.this.loadPreviewListener.onPreviewLoaded();
                }
            }
        });
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // Forwarded to both children as well as this frame, so taps reach the listener through
        // whichever child is visible.
        super.setOnClickListener(onClickListener);
        this.imageView.setOnClickListener(onClickListener);
        this.subsamplingView.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener onLongClickListener) {
        super.setOnLongClickListener(onLongClickListener);
        this.imageView.setOnLongClickListener(onLongClickListener);
        this.subsamplingView.setOnLongClickListener(onLongClickListener);
    }

    public static float calculateMaxScale(View view, int width, int height) {
        float f;
        float f2;
        int screenWidth = DeviceUtils.getScreenWidth(view.getContext());
        int screenHeight = DeviceUtils.getScreenHeight(view.getContext());
        float f3 = ((float) width) / ((float) screenWidth);
        float f4 = ((float) height) / ((float) screenHeight);
        // A ratio below 1 (image smaller than the screen in that axis) becomes 1.5 divided by the
        // ratio, and a ratio of 1 or more is used as is; the result is at least 2. With a
        // 1080x1920 screen, a 540x960 image gives 3.0, a 4320x1920 image gives 4.0, and a
        // 1080x1920 image gives 2.0.
        if (f3 < 1.0f) {
            f = 1.5f / f3;
        } else {
            f = f3;
        }
        if (f4 < 1.0f) {
            f2 = 1.5f / f4;
        } else {
            f2 = f4;
        }
        return Math.max(Math.max(f, f2), 2.0f);
    }

    public static float calculateMinScale(View view, int width) {
        int screenWidth = DeviceUtils.getScreenWidth(view.getContext());
        // The scale at which the image width fills the screen width: 1080 / 540 gives 2.0 and 1080
        // / 4320 gives 0.25.
        return ((float) screenWidth) / ((float) width);
    }

    private static int[] calculateTargetSize(View view, int imageWidth, int imageHeight) {
        int[] size = new int[2];
        int width = view.getWidth();
        int height = view.getHeight();
        int screenWidth = DeviceUtils.getScreenWidth(view.getContext());
        int screenHeight = DeviceUtils.getScreenHeight(view.getContext());
        // Before layout the view reports 0, so the screen size is used in its place.
        if (width <= 0) {
            width = screenWidth;
        }
        if (height <= 0) {
            height = screenHeight;
        }
        // An image strictly smaller than the bounds in both axes keeps its own size.
        if (imageHeight < height && imageWidth < width) {
            size[0] = imageWidth;
            size[1] = imageHeight;
        } else {
            // f3 is greater than f2 exactly when the aspect ratio is above 1, so wider-than-tall
            // images fit the width and all others fit the height. With 1080x1920 bounds, 4000x3000
            // gives 1080x810 and 1000x4000 gives 480x1920.
            float f = ((float) imageWidth) / ((float) imageHeight);
            float f2 = (float) height;
            float f3 = f * f2;
            if (f3 > f2) {
                size[0] = width;
                size[1] = (int) (((float) width) / f);
            } else {
                size[1] = height;
                size[0] = (int) f3;
            }
        }
        // A result wider than half the screen and taller than a quarter of it is halved, so
        // 1080x810 becomes 540x405 while 480x1920 stays as it is.
        if (size[0] > screenWidth / 2 && size[1] > screenHeight / 4) {
            size[0] = size[0] / 2;
            size[1] = size[1] / 2;
        }
        return size;
    }

    public OnLoadPreviewListener getLoadPreviewListener() {
        return this.loadPreviewListener;
    }

    public void setLoadPreviewListener(OnLoadPreviewListener onLoadPreviewListener) {
        this.loadPreviewListener = onLoadPreviewListener;
    }

    private static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Returns a filtered copy rotated by degree; for 90 or -90 its width and height swap.
        matrix.postRotate((float) degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
