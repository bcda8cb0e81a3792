package com.ss.android.lark.widget.photo_picker.utils;

import android.text.TextUtils;

import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.media.MediaImageSet;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the images of messages into the gallery's photo items: an item's path is the image key, its
 * paths the image's download addresses, its label the image token; media items keep their media
 * extra.
 */
public class PhotoUtils {

    /** One item per image set, from its original picture (else its middle, else its thumbnail). */
    public static List<PhotoItem> toPhotoItems(List<? extends ImageSet> imageSets) {
        List<PhotoItem> items = new ArrayList<>();
        if (imageSets == null) {
            return items;
        }
        for (ImageSet imageSet : imageSets) {
            PhotoItem item = toPhotoItem(imageSet);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public static List<PhotoItem> convertToPhotoItems(List<? extends ImageSet> imageSets) {
        return toPhotoItems(imageSets);
    }

    public static List<PhotoItem> mediaToPhotoItems(List<MediaImageSet> mediaImageSets) {
        return toPhotoItems(mediaImageSets);
    }

    /** One item per address, the address being its path. */
    public static List<PhotoItem> fromUrls(List<String> urls) {
        List<PhotoItem> items = new ArrayList<>();
        if (urls == null) {
            return items;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                items.add(new PhotoItem().setPath(url));
            }
        }
        return items;
    }

    /** The key the item's picture is cached under: its path (the image key for message images). */
    public static String getImageKey(PhotoItem item) {
        return item == null ? null : item.getPath();
    }

    public static int indexOfPhoto(List<PhotoItem> photos, PhotoItem photo) {
        return com.ss.android.lark.chat.utils.PhotoUtils.indexOfPhoto(photos, photo);
    }

    private static PhotoItem toPhotoItem(ImageSet imageSet) {
        if (imageSet == null) {
            return null;
        }
        Image image = imageSet.getOrigin() != null ? imageSet.getOrigin()
                : imageSet.getMiddle() != null ? imageSet.getMiddle() : imageSet.getThumbnail();
        String key = image != null && !TextUtils.isEmpty(image.getKey()) ? image.getKey() : imageSet.getKey();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        List<String> urls = image != null && image.getUrls() != null ? image.getUrls() : Collections.<String>emptyList();
        PhotoItem item = new PhotoItem()
                .addPaths(urls)
                .setPath(key)
                .setLabel(image != null ? image.getToken() : null)
                .setMessageIdentity(imageSet.getMessageIdentity());
        if (imageSet instanceof MediaImageSet) {
            item.setMediaExtra(((MediaImageSet) imageSet).getMediaExtra());
        }
        return item;
    }
}
