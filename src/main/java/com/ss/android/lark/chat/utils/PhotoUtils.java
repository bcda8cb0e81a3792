/*
 * Converts image entities into photo-picker items and finds an item's position in a list of them.
 * toPhotoItems keeps each non-null image that has a key, using the key as path and the token as
 * label. indexOfPhoto matches first by equal non-empty labels through isSamePhoto, then by equal
 * non-empty paths whose tags are compatible.
 */
package com.ss.android.lark.chat.utils;

import android.text.TextUtils;

import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoUtils {

    /**
     * 将Image列表转换为PhotoItem列表
     */
    public static List<PhotoItem> toPhotoItems(List<Image> images) {
        // The result is always a new mutable list, never null, and is empty for null or empty
        // input.
        List<PhotoItem> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(images)) {
            return list;
        }
        for (Image image : images) {
            if (image == null) {
                Log.e("PhotoItem image is empty");
                continue;
            }
            // Null or keyless images are logged and dropped, so the result can be shorter than the
            // input.
            if (TextUtils.isEmpty(image.getKey())) {
                Log.e("PhotoItem secure key is empty");
                continue;
            }
            String path = image.getKey();
            String label = image.getToken();
            // The image's URLs are added as extra paths, and the token becomes the label that
            // indexOfPhoto compares first.
            PhotoItem photoItem = new PhotoItem()
                    .addPaths(image.getUrls())
                    .setPath(path)
                    .setSelectionMode(2)
                    .setLabel(label);
            list.add(photoItem);
        }
        return list;
    }

    /**
     * 查找PhotoItem的位置
     */
    public static int indexOfPhoto(List<PhotoItem> photos, PhotoItem photo) {
        if (CollectionUtils.isEmpty(photos) || photo == null) {
            return -1;
        }
        Object tag = photo.getTag();
        String path = photo.getPath();
        // At each index the label match is tried before the path match, and the first index that
        // passes either test is returned. Example: the photo has label "a" and path "p" with tag
        // Y, and the list is [{label "b", path "p", tag X}, {label "a"}]. Index 0 fails because X
        // and Y differ; index 1 matches by label, giving 1.
        for (int i = 0; i < photos.size(); i++) {
            PhotoItem item = photos.get(i);
            String itemPath = item.getPath();
            if (isSamePhoto(item, photo)) {
                return i;
            }
            if (!TextUtils.isEmpty(path) && TextUtils.equals(itemPath, path)) {
                Object itemTag = item.getTag();
                // Tags are compared by identity, not equals(); a null tag on either side counts as
                // a match.
                if (tag == null || itemTag == null || tag == itemTag) {
                    // same path, same tag or empty tag
                    return i;
                }
            }
        }
        return -1;
    }

    private static boolean isSamePhoto(PhotoItem a, PhotoItem b) {
        String labelA = a.getLabel();
        String labelB = b.getLabel();
        // Null or empty labels never match, so items without a token can only be found by path.
        return !TextUtils.isEmpty(labelA) && !TextUtils.isEmpty(labelB) && labelA.equals(labelB);
    }
}
