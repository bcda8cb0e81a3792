/*
 * Keeps a device contact for urgent calls in line with a user setting, and shows a prompt that
 * invites the user to turn it on. Switching off deletes the contact by its localized title.
 * Switching on first fetches a string list from the setting service through getIgnoredChats, then
 * stores it as the contact's phone numbers with the app icon as its photo, and records the choice
 * with setSoundOn. The prompt uses two UserSP flags: markTipsNeedShow sets the request flag, and
 * tryShowTips shows the dialog only while the request flag is set and the shown flag is not.
 */
package com.ss.android.lark.ding.service.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.contact.ContactManager;
import com.ss.android.lark.ding.service.IDingAddressBook;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.permission.PermissionsUtils;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.BitmapUtils;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.util.UIUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class DingAddressBookImpl implements IDingAddressBook {
    /**
     * Resolved once when the class is loaded, so the setting module must be registered before this
     * class is first used.
     */
    private static ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();

    /**
     * Asks for contacts permission, uploads with the given arguments when it is granted, and
     * toasts a failure message when it is denied. The activity is held weakly so a pending
     * permission result does not keep it alive; if the activity is gone by the time permission is
     * granted, nothing is uploaded.
     */
    private void requestPermissionAndUpload(final Activity activity, final boolean open, final IGetDataCallback callback) {
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        PermissionsUtils.requestContactsPermission(activity,new IGetPermissionCallback(){


            @Override
            public void onGranted() {
                final Activity ac = activityWeakReference.get();
                if(ac != null){
                    uploadAddressBook(open,callback);
                }
            }

            @Override
            public void onDenied() {
                // The toast is posted to the UI callback executor, and the activity is checked
                // again there because it may have been destroyed in between.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity ac = activityWeakReference.get();
                        if(null != ac)
                        {
                            UIToast.showToast((Context) ac, UIUtils.getString((Context) ac, com.ss.android.lark.utils.R.string.Lark_Legacy_PermissionFail));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void uploadAddressBook(boolean open, final IGetDataCallback callback) {
        // Switching off needs no server data: the contact is matched by its title and deleted, the
        // setting is stored as false, and the callback is never called on this path.
        if (!open) {
            ContactManager.Contact contact = new ContactManager.Contact();
            contact.setName(UIUtils.getString(CommonConstants.getAppContext(), com.ss.android.lark.utils.R.string.Lark_Legacy_DingTitle));
            new ContactManager(CommonConstants.getAppContext()).deleteContact(contact);
            settingService.setSoundOn(open);
            return;
        }
        // Switching on writes the contact only after the list arrives. On error, nothing is
        // written to contacts or settings, and the error goes to the callback.
        IGetDataCallback<List<String>> innerCallback = new IGetDataCallback<List<String>>() {
            @Override
            public void onSuccess(final List<String> data) {
                ContactManager.Contact contact = new ContactManager.Contact();
                contact.setName(UIUtils.getString(CommonConstants.getAppContext(), R.string.Lark_Legacy_DingTitle));
                contact.setPhoneNumbers(data);
                contact.setPhoto(bitmapToBytes(BitmapUtils.drawableToBitmap(UIUtils.getDrawable(CommonConstants.getAppContext(), R.mipmap.feishu))));
                new ContactManager(CommonConstants.getAppContext()).addContact(contact);
                // open is always true in this callback, since this callback is created only on the
                // switch-on path.
                settingService.setSoundOn(open);
                // callback may be null; the tips dialog's button starts an upload with no
                // callback.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        };
        settingService.getIgnoredChats(innerCallback);
    }

    @Override
    public boolean tryShowTips(Activity context) {
        // Returns true as soon as the dialog is scheduled, even though it is built later on the UI
        // thread and is skipped there if the activity is finishing.
        if (shouldShowTips()) {
            showTipsDialog(context);
            return true;
        }
        return false;
    }

    @Override
    public void markTipsNeedShow() {
        UserSP.getInstance().putBoolean("ding_address_book_tips_need_show", true);
    }

    /**
     * The shown flag takes precedence: once it is set, this returns false whatever the request
     * flag says.
     */
    private static boolean shouldShowTips() {
        boolean hasShow = UserSP.getInstance().getBoolean("ding_address_book_tips_showed", false);
        if (hasShow) {
            return false;
        } else {
            return UserSP.getInstance().getBoolean("ding_address_book_tips_need_show", false);
        }
    }

    private void showTipsDialog(final Activity activity) {
        // The shown flag is set only when the dialog is actually being built, so a null or
        // finishing activity leaves the prompt pending for a later call.
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                if(activity==null)
                {
                    return;
                }
                if(activity.isFinishing())
                {
                    return;
                }
                UserSP.getInstance().putBoolean("ding_address_book_tips_showed", true);
                String title = activity.getString(com.ss.android.lark.utils.R.string.Lark_Legacy_DingPhoneFirstRecTitle);
                String content = activity.getString(com.ss.android.lark.utils.R.string.Lark_Legacy_UrgentAddressBookTip);
                String ok = activity.getString(com.ss.android.lark.utils.R.string.Lark_Legacy_SettingRightnow);
                final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
                CommonDialog dialog = DialogUtils
                        .generateWhiteNormalDialog(activity, title, content,
                                ok, "", null);
                dialog.setMessageColor(activity.getResources().getColor(com.ss.android.lark.utils.R.color.lkui_grey_6));
                dialog.setMessageGravity(0x1);
                dialog.setNegativeButtonText(activity.getString(com.ss.android.lark.utils.R.string.Lark_Legacy_RemindMeLater));
                // The positive button requests permission and switches the upload on with no
                // callback; the weak reference is checked because the activity may be gone by the
                // time the button is tapped.
                dialog.setPositiveButton(ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activityWeakReference.get() != null) {
                            requestPermissionAndUpload(activityWeakReference.get(), true, null);
                        }
                    }
                });
            }
        });

    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value 100 has no effect.
     */
    private static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
