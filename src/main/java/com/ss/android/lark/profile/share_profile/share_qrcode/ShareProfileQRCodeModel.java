/*
 * Produces the share QR code bitmaps and saves them. fetchQRCode and resetQRCode each ask the
 * contact service for a token, turn it into an add-contact URL, encode that as a square QR bitmap
 * and report through the caller's callback. A token pushed from the server takes the same path but
 * ends at the Delegate instead. saveQRCodeImage writes a bitmap to the app's image folder on an IO
 * thread. create registers the push listener and destroy removes it and drops the delegate, so
 * pushes only reach the presenter between those two calls.
 */
package com.ss.android.lark.profile.share_profile.share_qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.qrcode.util.QRCodeUtil;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.mvp.BaseModel;

public class ShareProfileQRCodeModel extends BaseModel implements IShareProfileQRCodeContract.IModel {

    /**
     * Sizes are converted from dp to pixels once, when the class loads; all three QR paths use the
     * same 230dp square with a 2dp margin.
     */
    private static final int QR_WIDTH = UIHelper.dp2px(230);
    private static final int QR_HEIGHT = UIHelper.dp2px(230);
    private static final int QR_MARGIN = UIHelper.dp2px(2);

    IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    IContactService contactService = LarkModuleManager.getModule(IContactModule.class).getContactService();

    /**
     * Set by the presenter and cleared in destroy, after which pushed tokens produce no update.
     */
    private Delegate delegate;
    private PushAnnotationCollector pushCollector;

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Chatter getCurrentChatter() {
        return chatterService.getCurrentUser();
    }

    @Override
    public void fetchQRCode(final IGetDataCallback<Bitmap> callback) {
        // The callback is wrapped by the BaseModel callback manager before the contact service
        // receives it.
        contactService.getContactToken(getCallbackManager()
                .wrapCallback(new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String dataModel) {

                        Bitmap bitmap = QRCodeUtil.createQRCode(AppUrls.getAddContactUrl(dataModel), QR_WIDTH, QR_HEIGHT, QR_MARGIN);
                        // A null callback silently drops the result.
                        if (callback == null) {
                            return;
                        }

                        // A null bitmap from QRCodeUtil is reported as an error, so a caller's
                        // onSuccess only receives a non-null bitmap.
                        if (bitmap == null) {
                            callback.onError(new ErrorResult("this 2D code bitmap is null"));
                        } else {
                            callback.onSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onError(final ErrorResult error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }));
    }

    /**
     * 二维码重置
     */
    @Override
    public void resetQRCode(final IGetDataCallback<Bitmap> callback) {
        // Differs from fetchQRCode only in which contact service call supplies the token; the URL
        // and encoding are the same.
        contactService.getContactSettingToken(getCallbackManager()
                .wrapCallback(new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(final String dataModel) {

                        Bitmap bitmap = QRCodeUtil.createQRCode(AppUrls.getAddContactUrl(dataModel), QR_WIDTH, QR_HEIGHT, QR_MARGIN);
                        if (callback == null) {
                            return;
                        }

                        if (bitmap == null) {
                            callback.onError(new ErrorResult("this 2D code bitmap is null"));
                        } else {
                            callback.onSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onError(final ErrorResult error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }));

    }

    /**
     * 保存二维码图片
     */
    @Override
    public void saveQRCodeImage(final Bitmap bitmap, IGetDataCallback<String> callback) {
        // Goes through the same callback manager as the token requests before being used on the IO
        // result.
        final IGetDataCallback<String> wrappedCallback = getCallbackManager().wrapCallback(callback);

        RxScheduledExecutor.execInIO(() -> {
            // The file name is the current time in milliseconds; for example, a time of 1234 gives
            // the image folder path followed by 1234.jpg.
            String savePath = FileUtil.getImageDirPath(CommonConstants.getAppContext()) + System.currentTimeMillis() + ".jpg";
            return FileUtils.saveBitmap(bitmap, savePath);
        }, saveResult -> {
            if (wrappedCallback == null) {
                return;
            }
            if (!TextUtils.isEmpty(saveResult)) {
                wrappedCallback.onSuccess(saveResult);
            } else {
                wrappedCallback.onError(new ErrorResult("the image absolute path is empty"));
            }
        });
    }

    @Override
    public void create() {
        super.create();
        // Registers this object's @Push methods, such as onPushContactToken.
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Relies on create having run, since pushCollector is made there.
        pushCollector.unregisterListeners();
        delegate = null;
    }

    /**
     * Called for pushContactToken messages while the listeners are registered.
     */
    @Push("pushContactToken")
    public void onPushContactToken(JSONObject message) {
        if (message == null) {
            return;
        }

        // The new token is read from the login_contact_token key of the pushed JSON.
        String token = message.getString("login_contact_token");

        // Unlike the fetch and reset paths, this bitmap goes to the delegate without a null check.
        Bitmap bitmap = QRCodeUtil.createQRCode(AppUrls.getAddContactUrl(token), QR_WIDTH, QR_HEIGHT, QR_MARGIN);

        if (delegate != null) {
            delegate.onQRCodeUpdated(bitmap);
        }
    }
}
