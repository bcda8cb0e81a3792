/*
 * Tracks messages being saved to Nut. Running the task records its message in SavingToNutManager.
 * reportStoreProgress later sends the save result to analytics, removes the message from the
 * manager and posts a SaveToNutProgressChangeEvent.
 */
package com.ss.android.lark.file.detail;

import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.event.SaveToNutProgressChangeEvent;
import com.ss.android.lark.statistics.drive.DriveHitPoint;

import org.json.JSONException;

public class QueryStoreProgressTask implements Runnable {
    private Message message;

    public QueryStoreProgressTask(Message message) {
        this.message = message;
    }

    @Override
    public void run() {
        SavingToNutManager.getInstance().add(message);
    }

    /**
     * 上报 Drive 保存结果，并通知保存进度变更
     */
    public static void reportStoreProgress(Message message, int errorCode) throws JSONException {
        // The message must carry FileContent, or the cast throws.
        FileContent content = (FileContent) message.getMessageContent();
        // Any nonzero errorCode counts as "fail".
        String catalogValue = errorCode == 0 ? "success" : "fail";
        DriveHitPoint.sendSaveResult(content.getMime(),catalogValue,content.getSize());

        SaveToNutProgressChangeEvent event = new SaveToNutProgressChangeEvent(message, errorCode);
        SavingToNutManager.getInstance().removeMessage(message.getId());
        EventBus.getDefault().trigger(event);
    }
}
