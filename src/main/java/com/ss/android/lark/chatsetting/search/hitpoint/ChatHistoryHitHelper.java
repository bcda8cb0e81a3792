/*
 * Static helpers that report file-tab actions in chat history. Each sends the tab name "files",
 * the chat id and an action name to ChatHistoryHitPoint.
 */
package com.ss.android.lark.chatsetting.search.hitpoint;

import com.ss.android.lark.statistics.chathistory.ChatHistoryHitPoint;

public class ChatHistoryHitHelper {

    /**
     * 文件Tab下，打开文件
     */
    public static void openFile(String chatId){
        ChatHistoryHitPoint.INSTANCE.report("files", chatId, "open_file");
    }


    /**
     * 文件Tab下，下载文件
     */
    public static void downloadFile(String chatId){
        ChatHistoryHitPoint.INSTANCE.report("files", chatId, "download_file");
    }
}
