/*
 * Sends file analytics events (open, save, downloading, forward, share, preview) for chat
 * messages. Each report method hands the work to the core thread pool, so callers return at once.
 * The task looks up the chat, reads the message's FileContent and sends the file extension, the
 * size divided by 1024, "single" for P2P chats or "group" otherwise, and method-specific fields.
 * Methods that take a sourceType drop the event when getSourceName maps it to an empty string.
 */
package com.ss.android.lark.file.detail;

import android.text.TextUtils;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.download.service.FileDownloadState;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.file.FileHitPoint;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.thread.CoreThreadPool;

public class FileHitPointUtil {
    /**
     * Fetched once when the class is first used and shared by every report task.
     */
    private static IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();

    public static void reportFileOpen(final Message message, final int sourceType) {
        CoreThreadPool.getDefault().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String sourceName = getSourceName(sourceType);
                if (TextUtils.isEmpty(sourceName)) {
                    return;
                }
                Chat chat = chatService.getChat(message.getChatId());
                // The cast assumes the message carries file content; any other content type throws
                // inside the pool task.
                FileContent fileContent = (FileContent) message.getMessageContent();
                // getSize() is divided by 1024 with truncation, so 2,560,000 becomes 2500 and 1023
                // becomes 0.
                FileHitPoint.INSTANCE.sendFileOpen(FileUtils.getFileExtension(fileContent.getName()),fileContent.getSize()/1024L,chat.getType() == Chat.Type.P2P ? "single" : "group", sourceName);

            }
        });

    }

    public static void reportFileSave(final Message message, final boolean original) {
        CoreThreadPool.getDefault().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                FileContent fileContent = (FileContent) message.getMessageContent();
                Chat chat = chatService.getChat(message.getChatId());
                // original is sent as "T" or "F"; this report has no source filter, so it is sent
                // whenever the task runs.
                FileHitPoint.INSTANCE.sendFileSave(FileUtils.getFileExtension(fileContent.getName()),fileContent.getSize()/1024L,chat.getType() == Chat.Type.P2P ? "single" : "group",original?"T":"F");

            }
        });
    }

    public static void reportFileDownloading(final Message message,final int sourceType, FileDownloadState state, final String progress) {
        // Only the DOWNLOADING state is reported; every other state returns before any task is
        // queued.
        if (state != FileDownloadState.DOWNLOADING) {
            return;
        }

        CoreThreadPool.getDefault().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String sourceName = getSourceName(sourceType);
                if (TextUtils.isEmpty(sourceName)) {
                    return;
                }
                Chat chat = chatService.getChat(message.getChatId());
                FileContent fileContent = (FileContent) message.getMessageContent();
                // progress is passed through unchanged as the caller's string.
                FileHitPoint.INSTANCE.sendFileDownloading(FileUtils.getFileExtension(fileContent.getName()),fileContent.getSize()/1024L,chat.getType() == Chat.Type.P2P ? "single" : "group",progress,sourceName);

            }
        });



    }

    public static void reportFileForward(final Message message,final int sourceType) {
        CoreThreadPool.getDefault().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String sourceName = getSourceName(sourceType);
                if (TextUtils.isEmpty(sourceName)) {
                    return;
                }
                Chat chat = chatService.getChat(message.getChatId());
                FileContent fileContent = (FileContent) message.getMessageContent();
                FileHitPoint.INSTANCE.sendFileForward(FileUtils.getFileExtension(fileContent.getName()),fileContent.getSize()/1024L,chat.getType() == Chat.Type.P2P ? "single" : "group",sourceName);

            }
        });
    }

    /**
     * shareType is sent as given, once the source filter passes.
     */
    public static void reportFileShare(final Message message,final int sourceType, final String shareType) {
        CoreThreadPool.getDefault().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String sourceName = getSourceName(sourceType);
                if (TextUtils.isEmpty(sourceName)) {
                    return;
                }
                Chat chat = chatService.getChat(message.getChatId());
                FileContent fileContent = (FileContent) message.getMessageContent();
                FileHitPoint.INSTANCE.sendFileShare(FileUtils.getFileExtension(fileContent.getName()),fileContent.getSize()/1024L,chat.getType() == Chat.Type.P2P ? "single" : "group",shareType,sourceName);

            }
        });
    }

    /**
     * Unlike the other reports, this one takes the content and chat id directly, needs no message,
     * and skips quietly when the chat lookup returns null.
     */
    public static void reportFilePreview(final FileContent content, final String chatId, final String scene) {
        CoreThreadPool.getDefault().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Chat chat = chatService.getChat(chatId);
                if (chat == null) return;
                FileHitPoint.INSTANCE.sendFilePreview(FileUtils.getFileExtension(content.getName()),content.getSize()/1024L,chat.getType() == Chat.Type.P2P ? "single" : "group",scene);

            }
        });
    }

    /**
     * Maps a source code to the event's source label: 1 main, 2 thread, 3 chat_history, 4 search,
     * 5 pin, 6 favorites. Anything else, such as 0 or 7, yields an empty string, which callers
     * treat as "do not report".
     */
    private static String getSourceName(final int sourceType) {
        String value = "";
        switch (sourceType) {
            case 1:
                value = "main";
                break;
            case 2:
                value = "thread";
                break;
            case 3:
                value = "chat_history";
                break;
            case 4:
                value = "search";
                break;
            case 5:
                value = "pin";
                break;
            case 6:
                value = "favorites";
                break;
            default:
                value = "";

        }
        return  value;
    }
}
