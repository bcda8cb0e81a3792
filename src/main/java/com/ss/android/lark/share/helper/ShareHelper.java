/*
 * Sends shared text, images and files as messages into one chat, each kind independently of the
 * others. share checks the payload and dispatches to shareText, shareImages and shareFiles in that
 * order. The first two do their work on the io scheduler and return at once, while file messages
 * are sent on the caller's thread before share returns. Each message carries a position from
 * getChatPosition, read from the chat service when that message is built. The two services sit in
 * static fields shared by all calls.
 */
package com.ss.android.lark.share.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.dto.message.params.FileMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.ImageMessageParams;
import com.ss.android.lark.chatsetting.group.info.qrcode.GroupQrcodeShareUtils;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.service.ImageFileInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.share.entity.ShareData;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.rxjava.ReportErrorConsumer;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.List;

/**
 * 分享帮助类
 */
public class ShareHelper {
    /**
     * Looked up once in the static initializer when the class is first loaded, and reused by every
     * later call; messageService below is handled the same way.
     */
    private static IChatService chatService;
    private static IMessageService messageService;

    static {
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    }

    /**
     * 分享
     */
    public static void share(ShareData shareData, final Chat chat) {
        // A null or empty payload shows the unsupported-type toast and sends nothing. Otherwise
        // text, images and files are each sent only when present, so a payload with text and two
        // images yields three messages.
        if (shareData == null || shareData.isEmpty()) {
            UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_Legacy_ShareUnsupportTypeError);
            return;
        }
        String content = shareData.getContent();
        List<String> images = shareData.getImages();
        List<String> files = shareData.getFiles();

        if (!TextUtils.isEmpty(content)) {
            shareText(content, chat);
        }
        if (!CollectionUtils.isEmpty(images)) {
            shareImages(images, chat);
        }
        if (!CollectionUtils.isEmpty(files)) {
            shareFiles(files, chat);
        }
    }

    /**
     * 分享文本
     */
    @SuppressLint("CheckResult")
    private static void shareText(final String content, final Chat chat) {
        // The position is computed inside create, so the chat-service lookup also runs on the io
        // thread, and the message request is sent from that same thread. An exception from
        // getChatPosition or from sending reaches the error consumer, which toasts and logs.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> emitter.onNext(getChatPosition(chat)))
                .subscribeOn(LarkRxSchedulers.io())
                .subscribe(position -> messageService.sendMessageRequest(TextMessageParams.validate()
                        .withChatId(chat.getId())
                        .withPosition(position)
                        .setContent(RichTextCreator.createFromText(content))
                        .build()), throwable -> {
                    UIToast.showToastRes(CommonConstants.getAppContext(),
                            R.string.Lark_Legacy_ShareFailed);
                    Log.e("send share text failed: " + throwable.getMessage());
                });
    }


    /**
     * 发送图片信息
     *
     * @param images 图片信息 存储的是图片路径
     * @param chat   发送到那个聊天窗口
     */
    @SuppressLint("CheckResult")
    private static void shareImages(final List<String> images, final Chat chat) {
        final Context context = CommonConstants.getAppContext();
        // Each path becomes an inner observable that emits once the image module reports its file
        // info. flatMap merges these, so messages go out in the order the loads finish, not in
        // list order.
        Observable.fromIterable((Iterable<String>) images)
                .flatMap(path -> Observable.create((ObservableOnSubscribe<ImageFileInfo>) emitter -> {
                    LarkModuleManager.getModule(IImageModule.class).loadImageFileInfo(context, path, false, new IGetDataCallback<ImageFileInfo>() {
                        @Override
                        public void onSuccess(ImageFileInfo data) {
                            emitter.onNext(data);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            // An error from any one load terminates the merged stream, so images
                            // whose info has not yet arrived are not sent.
                            emitter.onError(errorResult);
                        }
                    });
                }))
                .subscribeOn(LarkRxSchedulers.io())
                .subscribe(data -> {
                    String path = data.getPath();
                    // An empty resolved path skips only this image with an upload-failure toast;
                    // the stream keeps running for the remaining images.
                    if (TextUtils.isEmpty(path)) {
                        UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_Legacy_UploadImageFail);
                        Log.e("send share image failed: image path is empty");
                        return;
                    }
                    GroupQrcodeShareUtils.handleSharedImage(path);
                    // The position is read separately for each image at the moment it is sent.
                    messageService.sendMessageRequest(ImageMessageParams.builder()
                            .withChatId(chat.getId())
                            .withPosition(getChatPosition(chat))
                            .setImagePath(path)
                            .setWidth(data.getWidth())
                            .setHeight(data.getHeight())
                            .build());
                }, new ReportErrorConsumer() {
                    @Override
                    public void error(Throwable throwable) {
                        UIToast.showToastRes(CommonConstants.getAppContext(),
                                R.string.Lark_Legacy_PhotoSendFail);
                        Log.e("send share image failed: " + throwable.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private static void shareFiles(final List<String> files, Chat chat) {
        // The position is read once before the loop, so every file in one call carries the same
        // position; three files give three messages with identical positions.
        int position = getChatPosition(chat);
        for (String f : files) {
            // The file name is the last segment of the given path, and FileUtils derives the key
            // and type from the same File object.
            File file = new File(f);
            messageService.sendMessageRequest(FileMessageParams.builder()
                    .withChatId(chat.getId())
                    .withPosition(position)
                    .setFileName(file.getName())
                    .setFilePath(file.getPath())
                    .setFileKey(FileUtils.getFileKey(file))
                    .setFileType(FileUtils.getFileType(file))
                    .build());
        }
    }

    // 取会话最后一条消息的位置，没有消息时用会话记录的位置
    private static int getChatPosition(Chat chat) {
        // Runs on the io thread when called from shareText and shareImages, and on the caller's
        // thread when called from shareFiles.
        Message message = chatService.getLastMessage(chat.getId());
        return message == null ? chat.getLastMessagePosition() : message.getPosition();
    }
}
