/*
 * Launches the photo picker, as a single-photo picker or a multi-select grid, after making sure
 * the needed photo permissions are held. Each public request method checks two permissions. If
 * either is missing, it requests the whole set and starts its private launcher only when the
 * result is true. Otherwise it starts the launcher right away. Both launchers cast the context to
 * Activity and start with request code 233, so a non-Activity context throws ClassCastException.
 */
package com.ss.android.lark.widget.photo_picker.utils;

import android.app.Activity;
import android.content.Context;

import com.ss.android.lark.permission.PermissionsConstant;
import com.ss.android.lark.permission.rxPermission.RxPermissions;
import com.ss.android.lark.widget.photo_picker.PhotoPicker;

import io.reactivex.functions.Consumer;

/**
 * 选择图片
 */

public class PhotoSelectHelper {

    /**
     * Photo limit for the multi picker; nothing in this class assigns it, so it stays at 1.
     */
    private static int maxCount = 1;

    /**
     * One photo with no camera tile; the other builder options are not set here.
     */
    private static void launchSinglePicker(Context context) {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .start((Activity) context, 233);
    }

    /**
     * Photos only, with no camera or video, no preview or edit, a three-column grid and up to
     * maxCount selections.
     */
    private static void launchMultiPicker(Context context) {
        PhotoPicker.builder()
                .setPhotoCount(maxCount)
                .setShowCamera(false)
                .setShowVideo(false)
                .setPreviewEnabled(false)
                .setEditEnabled(false)
                .setSingleMode(false)
                .setGridColumnCount(3)
                .start((Activity) context, 233);
    }

    public static void requestSinglePicker(final Context context) {
        RxPermissions permissions = new RxPermissions((Activity) context);
        // Only entries 0 and 1 are checked, so the array needs at least two entries; when both are
        // granted, no request is shown.
        boolean check = permissions.isGranted(PermissionsConstant.SELECT_PHOTO_PERMISSIONS[0])
                && permissions.isGranted(PermissionsConstant.SELECT_PHOTO_PERMISSIONS[1]);
        if (!check) {
            // On a false result nothing is launched and the caller gets no signal.
            permissions.request(PermissionsConstant.SELECT_PHOTO_PERMISSIONS)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            handleResult(aBoolean);
                        }

                        public void handleResult(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                launchSinglePicker(context);
                            }
                        }
                    });
        } else {
            launchSinglePicker(context);
        }
    }

    public static void requestMultiPicker(final Context context) {
        RxPermissions permissions = new RxPermissions((Activity) context);
        // Same flow as requestSinglePicker, but with the multi-photo permission set and the multi
        // launcher.
        boolean check = permissions.isGranted(PermissionsConstant.SELECT_MULTI_PHOTO_PERMISSIONS[0])
                && permissions.isGranted(PermissionsConstant.SELECT_MULTI_PHOTO_PERMISSIONS[1]);
        if (!check) {
            permissions.request(PermissionsConstant.SELECT_MULTI_PHOTO_PERMISSIONS)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            handleResult(aBoolean);
                        }

                        public void handleResult(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                launchMultiPicker(context);
                            }
                        }
                    });
        } else {
            launchMultiPicker(context);
        }
    }
}
