/*
 * Shows one still image as a gallery page: it inflates a zoomable view and a plain fallback view,
 * shows a loading spinner, then posts a load through UICallbackExecutor. The load resolves the
 * image file on an IO task through the image module, then either hands the file to the zoomable
 * view or, when no file comes back, switches to the plain view with a broken-image icon. The
 * spinner is hidden by whichever comes first: the zoomable view reporting its preview loaded, or
 * that failure. A tap goes back, a long press reports the item to the adapter's listener, and
 * onRefreshCurrentPage swaps in a new item and repeats the load.
 */
package com.ss.android.lark.widget.photo_picker.gallery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.api.DiskCacheStrategy;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.service.ListenerParams;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.LargeImageView;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.fragment.OnOuterEventListener;
import com.ss.android.lark.widget.photo_picker.utils.AndroidLifecycleUtils;
import com.ss.android.lark.widget.photo_picker.utils.PhotoUtils;
import com.ss.android.lark.widgets.R;

import java.io.File;

/**
 * 画廊模式下 使用fragment做viewpager的child
 */
public class ImageGalleryFragment extends BaseFragment implements OnOuterEventListener {

    private LargeImageView scaleImageView;
    private ImageView normalImageView;
    /**
     * Current item; replaced by onRefreshCurrentPage and read by the posted load task when it
     * runs.
     */
    private PhotoItem photoItem;
    private GalleryPagerAdapter.OnItemLongClickListener onItemLongClickListener;
    private IRequestCreator mRequestCreator;
    /**
     * Spinner view, set to null once hidden so that it is hidden at most once per view.
     */
    private View mLoading;
    /**
     * Forces the spinner visible only on this instance's first onCreateView; a later view
     * re-creation leaves it as the layout declares.
     */
    private boolean isShown = false;

    public static ImageGalleryFragment getInstance(IRequestCreator requestCreator,
                                            PhotoItem item,
                                            GalleryPagerAdapter.OnItemLongClickListener onItemLongClickListener) {
        // The item, request creator and listener are kept only in fields. The arguments Bundle
        // stays empty, so a page the system recreates has none of them.
        ImageGalleryFragment galleryFragment = new ImageGalleryFragment();
        galleryFragment.setArguments(new Bundle());
        galleryFragment.setRequestCreator(requestCreator);
        galleryFragment.setPhotoItem(item);
        galleryFragment.setOnItemLongClickListener(onItemLongClickListener);
        return galleryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A page the system restored on its own has no item: the adapter builds fresh pages, so
        // this one gets no view.
        if (photoItem == null) {
            return null;
        }
        final Context context = container.getContext();
        View view = inflater.inflate(R.layout.image_gallery_layout,container,false);
        scaleImageView = (LargeImageView) view.findViewById(R.id.scale_image_view);
        normalImageView = (ImageView) view.findViewById(R.id.normal_image);
        mLoading = view.findViewById(R.id.loading);
        if(!isShown) {
            isShown = true;
            mLoading.setVisibility(View.VISIBLE);
        }
        // The load is posted rather than run inline; postShowPhoto checks the context before
        // loading.
        postShowPhoto(context, photoItem.getDisplayPath());

        View.OnClickListener singleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap acts as back unless the activity is already finishing.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    ((Activity) context).onBackPressed();
                }
            }
        };
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(photoItem);
                }
                // Returns true even without a listener, so the long press is always consumed.
                return true;
            }
        };
        // Only the zoomable view gets click handlers; the plain fallback view has none.
        scaleImageView.setOnClickListener(singleClickListener);
        scaleImageView.setOnLongClickListener(longClickListener);
        return view;
    }

    public void setOnItemLongClickListener(GalleryPagerAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private void postShowPhoto(final Context context, final String displayPath) {
        UICallbackExecutor.postToExecutor(new Runnable() {
            @Override
            public void run() {
                // Skips the load if the context is no longer alive when the posted task runs.
                if (AndroidLifecycleUtils.isContextAlive(context)) {
                    // Reads the photoItem field at run time, while the display path was captured
                    // when the task was posted.
                    showPhotoItem(scaleImageView, photoItem, displayPath);
                }
            }
        });
    }

    private void showPhotoItem(final LargeImageView view, final PhotoItem item, final String displayPath) {
        view.setVisibility(View.VISIBLE);
        normalImageView.setVisibility(View.GONE);
        final IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);
        // This callback and the null-file branch both hide the spinner; whichever runs first nulls
        // mLoading, so the other does nothing.
        view.setLoadPreviewListener(new LargeImageView.OnLoadPreviewListener() {
            @Override
            public void onPreviewLoaded() {
                if (mLoading != null) {
                    mLoading.setVisibility(View.GONE);
                    mLoading = null;
                }
            }
        });
        // produce runs through execInIO, and the File it returns, possibly null, is passed to
        // consume.
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<File>() {

            @Override
            public File produce() {
                // The return value of this chain is dropped; getImageFile below receives
                // mRequestCreator itself.
                mRequestCreator.
                        placeholderRes(R.drawable.__picker_ic_photo_black_48dp).
                        errorRes(R.drawable.__picker_ic_broken_image_black_48dp).
                        diskCacheStrategy(DiskCacheStrategy.ALL);
                // Looks the file up by display path, original path and the key from
                // PhotoUtils.getImageKey.
                File cacheFile = imageModule.getImageFile(mRequestCreator, displayPath, item.getPath(),
                        PhotoUtils.getImageKey(item), new ListenerParams(true, false));
                return cacheFile;
            }
        }, new RxScheduledExecutor.Consumer<File>() {

            @Override
            public void consume(File file) {
                // A null file hides the spinner and shows the error image in the plain view.
                if (file != null) {
                    // Uses the same placeholder and error drawables that were configured on the
                    // request creator.
                    view.loadImage(mRequestCreator, file,
                            R.drawable.__picker_ic_photo_black_48dp,
                            R.drawable.__picker_ic_broken_image_black_48dp);
                } else {
                    if (mLoading != null) {
                        mLoading.setVisibility(View.GONE);
                        mLoading = null;
                    }
                    // Swaps views: the zoomable view is hidden and the plain one shows the
                    // broken-image drawable.
                    view.setVisibility(View.GONE);
                    normalImageView.setVisibility(View.VISIBLE);
                    normalImageView.setImageResource(R.drawable.__picker_ic_broken_image_black_48dp);
                }
            }
        });
    }

    public void setPhotoItem(PhotoItem photoItem) {
        this.photoItem = photoItem;
    }

    public void setRequestCreator(IRequestCreator requestCreator) {
        this.mRequestCreator = requestCreator;
    }

    /**
     * Image pages ignore outer scroll and finish events.
     */
    @Override
    public void onPageScrolled(float positionOffset) {

    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onRefreshCurrentPage(PhotoItem newPhotoItem) {
        // The view and listeners from onCreateView are reused; the long-press listener reads this
        // field, so it reports the new item too.
        photoItem = newPhotoItem;
        postShowPhoto(getContext(), photoItem.getDisplayPath());
    }
}
