package com.ss.android.lark.push.rust.docfeed;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.rust.common.BaseNotification;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.entity.modeldata.DocModelData;

import java.util.Collections;
import java.util.Map;

/**
 * A document's notice (its channel is the document): the document's feed and messages, asked of the
 * doc service by the channel's id. A notice whose document is not known yields nothing.
 */
public class DocNotificationModel implements IPushNotificationModel<DocModelData> {

    @Override
    public DocModelData toModelData(Notice notice) {
        if (notice == null || notice.extra == null || notice.extra.channel == null) {
            return null;
        }
        String docId = notice.extra.channel.getId();
        IDocService docService = LarkModuleManager.getModule(IDocModule.class).getDocService();
        IDocService.DocFeedsResult result = docService.getDocFeedsResult(Collections.singletonList(docId));
        if (result == null || result.getFeeds() == null) {
            return null;
        }
        DocFeed docFeed = result.getFeeds().get(docId);
        if (docFeed == null) {
            return null;
        }
        Map<String, com.ss.android.lark.doc.entity.DocMessage> messages = result.getMessages();
        // isRead holds the offline-push flag (PushNotification.handleNotice)
        return new DocModelData(docFeed, messages, notice, notice.isRead);
    }

    /** Documents' notices are only shown; they have no cancel unit. */
    @Override
    public int getActionType(DocModelData modelData) {
        return BaseNotification.ActionType.SHOW;
    }
}
