/*
 * Prefetches audio files for chat messages so they can play without a wait. preloadAudioMessages
 * runs preloadAudio on each message. preloadAudio first rules out non-audio, disabled, keyless,
 * in-progress or already-present files. It then asks the download service for the file and records
 * the state, progress and local path on the message's AudioContent from the callbacks.
 */
package com.ss.android.lark.chat.impl;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.OnUpdateProgressListener;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.download.service.IDownloadModule;
import com.ss.android.lark.download.service.IDownloadService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.FileUtil;

import java.io.File;
import java.util.List;

public class AudioMessageHelper {

    /**
     * Resolved once when the class is first loaded, then shared by every preload.
     */
    static IDownloadService downloadService = LarkModuleManager.getModule(IDownloadModule.class).getDownloadService();

    public static void preloadAudioMessages(List<MessageInfo> messageInfos) {
        if (messageInfos == null) {
            return;
        }
        for (MessageInfo info : messageInfos) {
            preloadAudio(info.getMessage());
        }
    }

    public static void preloadAudio(final Message message) {
        if (shouldSkipDownload(message)) {//判断音频是否已存在或不合法
            return;
        }
        final AudioContent audioContent = message.getMessageContent();
        UIGetDataCallback<String> callback = new UIGetDataCallback<>(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String downloadPath) {
                // A success with an empty path is treated as not downloaded, so the content
                // returns to the DOWNLOAD state.
                if (TextUtils.isEmpty(downloadPath)) {
                    audioContent.setFileState(AudioContent.AudioState.DOWNLOAD);
                } else {
                    audioContent.setProgress(100);
                    audioContent.setFileState(AudioContent.AudioState.DONE);
                    audioContent.setLocalFilePath(downloadPath);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.d(errorResult.getErrorMsg(), errorResult.getException());
                audioContent.setFileState(AudioContent.AudioState.DOWNLOAD);
            }
        });
        OnUpdateProgressListener listener = (total, percent) -> {
            // Skips the update when total is 0 or unknown, which avoids dividing by zero. For
            // percent 512 and total 2048, the progress becomes 512*100/2048 = 25.
            if (total > 0L) {
                audioContent.setProgress((int) (percent * 100L / total));
            }
        };
        downloadService.downloadWithUi(message, FileUtil.getRustAudioDirPath(CommonConstants.getAppContext()), callback, listener);
    }

    private static boolean shouldSkipDownload(Message message) {
        if (message == null) {
            return true;
        } else if (message.getType() != Message.Type.AUDIO || message.isMessageDisable()) {
            return true;
        } else {
            return isAudioFileReady(message);
        }
    }

    private static boolean isAudioFileReady(Message message) {
        AudioContent audioContent = message.getMessageContent();
        if (audioContent == null) {
            return true;//非法音频
        } else if (audioContent.getFileState() == AudioContent.AudioState.DOWNLOADING) {
            return true;
        } else if (TextUtils.isEmpty(audioContent.getKey())) {
            return true;
        } else {
            String localPath = audioContent.getLocalFilePath();
            // The expected path is built from the key, which is passed as both arguments.
            String path = FileUtil.getAudioFilePath(CommonConstants.getAppContext(), audioContent.getKey(), audioContent.getKey());
            // A stored local path decides the outcome alone: if its file is gone, this returns
            // false and the audio is downloaded again. The key-based path is only checked when no
            // local path is stored, and if it exists it is saved on the content.
            if (!TextUtils.isEmpty(localPath)) {
                return new File(localPath).exists();
            } else if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                audioContent.setLocalFilePath(path);
                return true;
            }
            return false;
        }
    }
}
