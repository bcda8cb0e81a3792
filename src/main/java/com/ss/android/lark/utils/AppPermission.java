/*
 * Asks the user for one Android runtime permission and reports the outcome through a
 * PermissionResult callback. The three check helpers each fix a permission and its dialog texts,
 * then call the public checkPermission, which starts the private recursive overload with a retry
 * count of zero. If the permission is already held, the callback fires at once. Otherwise
 * RxPermissions requests it, and a denial opens a dialog built by generateWhiteNormalDialog whose
 * buttons either request again, open the app's settings screen, or give up. The callback gets the
 * grant result when the chain ends in a grant, a cancel or a trip to settings, and not while a
 * retry is pending.
 */
package com.ss.android.lark.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.permission.rxPermission.RxPermissions;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.util.NavigationUtils;
import com.ss.android.util.UIUtils;

import io.reactivex.functions.Consumer;

public class AppPermission {
    /**
     * Content text size applied to the denial dialog after generateWhiteNormalDialog has already
     * shown it.
     */
    private static final int DIALOG_CONTENT_TEXT_SIZE_17 = 17;

    /**
     * The flag is true when the permission was already held or the system request granted it, and
     * false when the user cancels the denial dialog or is sent to settings.
     */
    public interface PermissionResult {
        void permissionGranted(boolean granted);
    }

    // 检查说话权限
    public static void checkAudioPermission(Activity activity, PermissionResult result) {
        checkPermission(activity, result, Manifest.permission.RECORD_AUDIO,
                R.string.Lark_Legacy_NoAudioPermission, R.string.Lark_Legacy_ApplyAudioPermission);
    }

    // 检查访问相机权限
    public static void checkCameraPermission(Activity activity, PermissionResult result) {
        checkPermission(activity, result, Manifest.permission.CAMERA, R.string.Lark_Legacy_NoCameraPermission,
                R.string.Lark_Legacy_ApplyCameraPermission);
    }

    // 检查访问存储空间权限
    public static void checkStoragePermission(Activity activity, PermissionResult result) {
        checkPermission(activity, result, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string
                .Lark_Legacy_NoStoragePermission, R.string.Lark_Legacy_ApplyStoragePermission);
    }

    /**
     * 检查权限
     */
    public static void checkPermission(Activity activity, PermissionResult permissionCallBack, String permission,
            @StringRes int permissonTitleID, @StringRes int permissonDesID) {
        // The trailing 0 is the retry count, so after the first denial the user can still be asked
        // up to six more times.
        checkPermission(activity, permissionCallBack, permission, permissonTitleID, permissonDesID, 0);
    }

    private static void checkPermission(final Activity activity, final PermissionResult permissionCallBack, final
    String
            permission, final
                                        @StringRes int
                                                permissonTitleID, final
                                        @StringRes int
                                                permissonDesID, final int permCount) {
        // A new RxPermissions is bound to the activity on each call, including each retry, so
        // every retry checks the permission again before requesting it.
        RxPermissions rxPerm = new RxPermissions(activity);
        final boolean isGranted = rxPerm.isGranted(permission);
        //已经授予该权限
        if (isGranted) {
            //回调授权成功
            if (permissionCallBack != null) {
                permissionCallBack.permissionGranted(isGranted);
            }
        } else {
            //没有授予该权限，申请该权限
            rxPerm.request(new String[]{permission}).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    //授权成功与否的回调
                    if (!granted) {
                        // On a denial the positive button is Settings and the negative is Cancel.
                        // Both pass the local granted value to the callback, and it is false in
                        // this branch.
                        CommonDialog dialog = generateWhiteNormalDialog(
                                activity,
                                activity.getString(permissonTitleID),
                                activity.getString(permissonDesID),
                                activity.getString(R.string.Lark_Legacy_Settings),
                                activity.getString(R.string.Lark_Legacy_LarkCancel),
                                new DialogInterface.OnClickListener() {
                                    // shouldShowRequestPermissionRationale below is an API 23
                                    // Activity method, and TargetApi marks this handler as built
                                    // for that level.
                                    @TargetApi(Build.VERSION_CODES.M)
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        //仍可再次申请时重新申请，最多尝试 6 次
                                        if (activity.shouldShowRequestPermissionRationale(permission)
                                                && permCount < 6) {
                                            // Retry trace: the first call runs with permCount 0,
                                            // and each positive click re-requests with counts 1
                                            // through 6 while the system still allows a rationale.
                                            // The call running with count 6 fails the permCount <
                                            // 6 test, and so does any call where the rationale is
                                            // no longer allowed. Those open the app settings and
                                            // report false. The callback is not invoked on the
                                            // retry path, because the nested call reports the
                                            // result itself.
                                            checkPermission(activity, permissionCallBack, permission,
                                                    permissonTitleID, permissonDesID, permCount + 1);
                                        } else {
                                            //跳转到设置界面去手动开启权限
                                            NavigationUtils.openAppSettings(activity.getApplicationContext());
                                            //回调授权成功与否方法
                                            if (permissionCallBack != null)
                                                permissionCallBack.permissionGranted(granted);
                                        }
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    // Cancel ends the chain at once and reports the denial without
                                    // retrying.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //回调授权成功与否方法
                                        if (permissionCallBack != null)
                                            permissionCallBack.permissionGranted(granted);
                                    }
                                }
                        );
                        // Both cancel paths are turned off so the user cannot leave the dialog
                        // without pressing one of the buttons, and only a button press triggers
                        // the callback.
                        dialog.setContentTextSize(DIALOG_CONTENT_TEXT_SIZE_17);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    } else {
                        // Granted by the request, so true is reported right away.
                        if (permissionCallBack != null) {
                            permissionCallBack.permissionGranted(granted);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds and shows a two-button dialog, adapting each View click into a
     * DialogInterface.OnClickListener call that receives this dialog and a which value of 0. A
     * null listener gives that button no action from this code.
     */
    private static CommonDialog generateWhiteNormalDialog(Context context, String dialogTitle,
            String dialogContent, String btnPositiveTxt, String btnNegativeTxt, final DialogInterface
            .OnClickListener onPositiveClickListener, final DialogInterface.OnClickListener
            onNegativeClickListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(dialogTitle);
        dialog.setContentText(dialogContent);
        // When the title is empty, the content is restyled instead: the style and gravity values
        // go to CommonDialog as given, and the color comes from the lkui_grey_8 resource.
        if (TextUtils.isEmpty(dialogTitle)) {
            dialog.setContentTextStyle(1);
            dialog.setContentGravity(17);
            int color = UIUtils.getColor(context, R.color.lkui_grey_8);
            dialog.setContentTextColor(color);
        }

        dialog.setNegativeButton(btnNegativeTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNegativeClickListener != null) {
                    onNegativeClickListener.onClick(dialog, 0);
                }
            }
        });

        dialog.setPositiveButton(btnPositiveTxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onClick(dialog, 0);
                }
            }
        });

        // The dialog is shown before it is returned, so any changes the caller makes afterwards
        // apply to a dialog that is already visible.
        dialog.show();

        return dialog;
    }
}
