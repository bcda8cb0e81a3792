package com.ss.android.lark.chatsetting.group.info.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.dto.chat.ChatQRCodeTokenResponse;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.qrcode.util.QRCodeUtil;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.mvp.BaseModel;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The group's QR code: the join link the chat service gives for the group, drawn as a QR code, and
 * until when it is valid; the picture of the card written to a file for saving or sharing.
 */
public class GroupQRCodeModel extends BaseModel {
    private static final int QR_SIZE = UIHelper.dp2px(230);
    private static final int QR_MARGIN = UIHelper.dp2px(2);
    /** Asks for the group's current link, not a new one. */
    private static final int KEEP_CURRENT_CODE = 0;

    private final IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    private long expireTime;

    /** The link's QR code; expireTime then says until when it is valid (seconds). */
    public void fetchQRCode(String chatId, final IGetDataCallback<Bitmap> callback) {
        chatService.fetchChatQRCodeToken(chatId, KEEP_CURRENT_CODE, getCallbackManager().wrapAndAddGetDataCallback(
                new IGetDataCallback<ChatQRCodeTokenResponse>() {
                    @Override
                    public void onSuccess(ChatQRCodeTokenResponse response) {
                        Bitmap bitmap = TextUtils.isEmpty(response.getUrl()) ? null
                                : QRCodeUtil.createQRCode(response.getUrl(), QR_SIZE, QR_SIZE, QR_MARGIN);
                        if (bitmap == null) {
                            callback.onError(new ErrorResult("the group has no QR code link"));
                            return;
                        }
                        expireTime = response.getExpireTime();
                        callback.onSuccess(bitmap);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        callback.onError(errorResult);
                    }
                }));
    }

    public long getExpireTime() {
        return expireTime;
    }

    /** Writes the picture as a PNG under the app's files and answers its path on the UI thread. */
    public void saveQRCodeImage(final Bitmap bitmap, IGetDataCallback<String> callback) {
        final IGetDataCallback<String> wrapped = getCallbackManager().wrapAndAddGetDataCallback(callback);
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<String>() {
            @Override
            public String produce() {
                File dir = new File(CommonConstants.getAppContext().getFilesDir(), "group_qrcode");
                File file = new File(dir, System.currentTimeMillis() + ".png");
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return "";
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : "";
                } catch (Exception e) {
                    return "";
                }
            }
        }, new RxScheduledExecutor.Consumer<String>() {
            @Override
            public void consume(String path) {
                if (TextUtils.isEmpty(path)) {
                    wrapped.onError(new ErrorResult("the QR code picture could not be written"));
                } else {
                    wrapped.onSuccess(path);
                }
            }
        });
    }
}
