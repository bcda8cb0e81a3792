/*
 * Declares the picture work the app asks of one implementation: plain and encrypted uploads,
 * preparing the file to send, showing pictures and avatars in image views, and a blocking fetch of
 * a cached file. Asynchronous results come back through IGetDataCallback. Only loadFileSync, and
 * getImageFile which calls it, return a value, and they may block the caller. Every default method
 * except getImageFile passes its arguments unchanged to one abstract method, so changing an
 * abstract method changes every name routed to it.
 */
package com.ss.android.lark.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.EncryptImageData;
import com.ss.android.lark.image.service.ImageFileInfo;
import com.ss.android.lark.image.service.ListenerParams;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.module.api.IModule;

import java.io.File;

/**
 * Showing, preparing and uploading pictures. The default methods are the names other screens call
 * the same operations by.
 */
public interface IImageModule extends IModule {
    /**
     * Uploads the picture at path and answers the resulting Image through the callback;
     * uploadImage is the only other route to it.
     */
    void uploadImageFromPath(String path, IGetDataCallback<Image> callback);

    /**
     * Compresses (unless original) and uploads a picture with encryption; answers its token.
     */
    void encryptAndUploadImage(Context context, String path, boolean original, boolean isEnterprise,
                               OnUpdateProgressListener listener, IGetDataCallback<EncryptImageData> callback);

    /**
     * The file to send for a picture (compressed unless original) with its size.
     */
    void loadImageFileInfo(Context context, String path, boolean original, IGetDataCallback<ImageFileInfo> callback);

    /**
     * Reached directly or through the loadImage that takes an Image and LoadParams.
     */
    void displayImage(Context context, ImageView imageView, Image image, LoadParams loadParams);

    /**
     * Both loadImage with a key and the five-argument loadAvatar end here, so for the same key and
     * size they behave alike.
     */
    void displayAvatar(Context context, String avatarKey, ImageView imageView, int width, int height);

    /**
     * Blocks until the picture's file is cached; null on failure.
     */
    @Nullable
    File loadFileSync(IRequestCreator creator, String path, String type, boolean original, ListenerParams listenerParams);

    /**
     * loadLocalAvatar ends here; unlike the next method, it receives no new avatar key.
     */
    void displayAvatarWithBitmap(Context context, String oldKey, Bitmap bitmap, ImageView imageView, int width, int height);

    /**
     * The bitmap form of loadAvatar and loadAvatarWithPlaceholder both end here with identical
     * arguments, so they cannot differ in behaviour.
     */
    void displayAvatarWithBitmapAndKey(Context context, String oldKey, Bitmap bitmap, String avatarKey,
                                       ImageView imageView, int width, int height);

    /**
     * Same upload under a second name; the callback receives whatever uploadImageFromPath answers.
     */
    default void uploadImage(String path, IGetDataCallback<Image> callback) {
        uploadImageFromPath(path, callback);
    }

    default void loadEncryptImageData(Context context, String path, boolean original, boolean isEnterprise,
                                      OnUpdateProgressListener listener, IGetDataCallback<EncryptImageData> callback) {
        encryptAndUploadImage(context, path, original, isEnterprise, listener, callback);
    }

    default void getImageFileInfo(Context context, String path, boolean original, IGetDataCallback<ImageFileInfo> callback) {
        loadImageFileInfo(context, path, original, callback);
    }

    /**
     * Answers the same ImageFileInfo through the same call as getImageFileInfo; no bitmap is
     * handed back.
     */
    default void decodeImage(Context context, String path, boolean original, IGetDataCallback<ImageFileInfo> callback) {
        loadImageFileInfo(context, path, original, callback);
    }

    default void loadImage(Context context, ImageView imageView, Image image, LoadParams loadParams) {
        displayImage(context, imageView, image, loadParams);
    }

    /**
     * Shows the picture named by key at width x height dp, as an avatar is shown.
     */
    default void loadImage(Context context, String key, ImageView imageView, int width, int height) {
        displayAvatar(context, key, imageView, width, height);
    }

    /**
     * Same call as the key form of loadImage above.
     */
    default void loadAvatar(Context context, String avatarKey, ImageView imageView, int width, int height) {
        displayAvatar(context, avatarKey, imageView, width, height);
    }

    default void loadAvatar(Context context, String oldKey, Bitmap bitmap, String avatarKey, ImageView imageView,
                            int width, int height) {
        displayAvatarWithBitmapAndKey(context, oldKey, bitmap, avatarKey, imageView, width, height);
    }

    default void loadAvatarWithPlaceholder(Context context, String oldKey, Bitmap bitmap, String avatarKey,
                                           ImageView imageView, int width, int height) {
        displayAvatarWithBitmapAndKey(context, oldKey, bitmap, avatarKey, imageView, width, height);
    }

    default void loadLocalAvatar(Context context, String oldKey, Bitmap bitmap, ImageView imageView, int width, int height) {
        displayAvatarWithBitmap(context, oldKey, bitmap, imageView, width, height);
    }

    /**
     * The cached file of a picture: its original by key when a key is given, else the display path.
     */
    @Nullable
    default File getImageFile(IRequestCreator creator, String displayPath, String path, String imageKey,
                              ListenerParams listenerParams) {
        // A non-empty key asks for the original. With imageKey "k1" the call is
        // loadFileSync(creator, displayPath, "k1", true, listenerParams). With null or "" it is
        // original false, and that same null or "" is passed as the type.
        boolean original = imageKey != null && !imageKey.isEmpty();
        return loadFileSync(creator, displayPath, imageKey, original, listenerParams);
    }
}
