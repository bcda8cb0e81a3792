/*
 * Supports the image preview screen: it configures the pager fragment already placed in the
 * activity, reads the photo list handed to that activity, and turns a photo into message image
 * content. Both intent readers cast the context to Activity and read its launch intent.
 * setupPreviewFragment also needs a FragmentActivity whose layout holds R.id.photoPagerFragment.
 * If the fragment is absent, the lookup returns null and the first call on it throws.
 */
package com.ss.android.lark.widget.photo_picker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.TransmitHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览
 */

public class PreviewHelper {
    /**
     * @param key          默认为true，true 为需要添加保存按钮
     * @param mute         true 默认静音播放
     */
    public static ImagePagerFragment setupPreviewFragment(Context context, List<PhotoItem> photos, int currentIndex,
            String key, boolean mute,
            ImagePagerFragment.OnDialogMenuClickListener listener,
            ImagePagerFragment.OnLoadMoreListener loadMoreListener) {
        final ImagePagerFragment imagePagerFragment = (ImagePagerFragment)
                ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);

        Intent intent = ((Activity) context).getIntent();
        // The caller-named extra defaults to true when absent, so the save button shows unless the
        // intent sets it to false.
        boolean ifNeedShowSaveButton = intent.getBooleanExtra(key, true);
        if (ifNeedShowSaveButton) {
            imagePagerFragment.showSaveButton();
        }
        if (listener != null) {
            imagePagerFragment.setOnItemClickListener(listener);
        }

        if (loadMoreListener != null) {
            imagePagerFragment.setOnLoadMoreListener(loadMoreListener);
        }

        // These extra names are fixed: save-image and jump-chat default to shown, and forward
        // defaults to hidden.
        boolean isShowSaveImage = ((Activity) context).getIntent().getBooleanExtra("show_save_image", true);
        boolean isShowJumpChat = ((Activity) context).getIntent().getBooleanExtra("show_jump_chat", true);
        boolean isShowForward = ((Activity) context).getIntent().getBooleanExtra("show_show_forward", false);
        imagePagerFragment.setShowSaveImageBtn(isShowSaveImage);
        // The edit button follows the save-image flag and has no flag of its own.
        imagePagerFragment.setShowEditBtn(isShowSaveImage);
        imagePagerFragment.setShowJumpChatBtn(isShowJumpChat);
        imagePagerFragment.setShowForwardItem(isShowForward);
        // Photos are set first; then the current item is muted if requested, the pager is moved to
        // currentIndex, and listeners are bound last.
        imagePagerFragment.setPhotos(photos, currentIndex);

        if (mute) {
            imagePagerFragment.mutePlayCurrent();
        }

        ((ImagePagerFragment) imagePagerFragment).getViewPager().setCurrentItem(currentIndex);
        ((ImagePagerFragment) imagePagerFragment).bindListener();
        return imagePagerFragment;
    }

    public static List<PhotoItem> getPhotoItemsFromIntent(Context context, String key) {
        String itemsJson = ((Activity) context).getIntent().getStringExtra(key);
        // The string extra is only a key; the TransmitHelper singleton returns the object stored
        // under it.
        Object items = TransmitHelper.getInstance().get(itemsJson);
        List<PhotoItem> photoItems = new ArrayList<>();
        // A missing extra or any non-ArrayList value yields an empty list; elements are copied
        // into a new list without checking their type.
        if (items != null && items instanceof ArrayList) {
            photoItems.addAll(((ArrayList<PhotoItem>) items));
        }
        return photoItems;
    }

    /**
     * 转换为 ImageContent
     */
    public static ImageContent toImageContent(@NonNull PhotoItem photoItem) {
        ImageContent imageContent = new ImageContent();
        ImageSet imageSet = new ImageSet();
        Image image = new Image();
        // All the photo's paths become the thumbnail URLs, while its single path serves as both
        // the thumbnail key and the image set key; only the thumbnail is filled.
        image.setUrls(photoItem.getPaths());
        image.setKey(photoItem.getPath());
        imageSet.setThumbnail(image);
        imageSet.setKey(photoItem.getPath());
        imageSet.setMessageIdentity(photoItem.getMessageIdentity());
        imageContent.setImageSet(imageSet);
        return imageContent;
    }
}
