/*
 * Fills a BaseNotificationData for one doc notice. init copies the feed, message map, notice and
 * offline flag from DocModelData and wraps the feed and map in a DocNoticeWrapper. The getters
 * then derive the id, tag, tap intent, texts, sound and alert from those fields, so they depend on
 * init having run. build starts from an empty BaseNotificationData and hands it to the base class
 * fill.
 */
package com.ss.android.lark.push.rust.docfeed;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.doc.entity.DocMessage;
import com.ss.android.lark.module.R;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseShowUnitDataPacker;
import com.ss.android.lark.push.rust.entity.modeldata.DocModelData;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.util.OsVersionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Doc 展示单元的数据填充者
 */
public class DocShowUnitDataPacker extends BaseShowUnitDataPacker<DocModelData, BaseNotificationData> {

    private Notice notice;
    private boolean offlinePush;
    private DocFeed docFeed;
    private Map<String,DocMessage> docMessageMap;
    private DocNoticeWrapper noticeWrapper;

    public DocShowUnitDataPacker(DocModelData model) {
        super(model);
        // Placeholder map until init replaces it with the model's map.
        docMessageMap = new HashMap<>();
    }

    @Override
    protected void init() {
        docFeed = getModel().getDocFeed();
        docMessageMap = getModel().getDocMessageMap();
        notice = getModel().getNotice();
        offlinePush = getModel().isOfflinePush();
        noticeWrapper = new DocNoticeWrapper(docFeed,docMessageMap);
    }

    public BaseNotificationData build() {
        return fill(new BaseNotificationData());
    }

    @Override
    public int getNotificationId() {
        // The doc id must parse as a decimal long. It is cast to int, and its remainder by 10004
        // is multiplied by 10004: id 20010 gives 20010 % 10004 = 2, so 20008, and every id with
        // that remainder maps to the same value.
        return 10004 * (((int) Long.parseLong(docFeed.getId())) % 10004);
    }

    @Override
    protected String getTag() {
        // Uses the raw doc id string, whereas getNotificationId reduces it to a number.
        return docFeed.getId();
    }

    @Override
    public PendingIntent getContentIntent() {
        // Tapping opens the /main route with the doc url and id plus a flag asking it to jump to
        // the doc detail; CLEAR_TOP removes activities above an existing instance of the target.
        Intent intent = EasyRouter.build("/main")
                .withParam("key_doc_jump_detail", true)
                .withParam("key_doc_url", noticeWrapper.getUrl())
                .withParam("key_doc_id", noticeWrapper.getDocId())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .buildIntent(CommonConstants.getAppContext());
        // The request code is derived from the doc id, so each doc keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT only refreshes the extras of the same doc.
        return PendingIntent.getActivity(CommonConstants.getAppContext(), docFeed.getId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getTitle() {
        // The title is read from the notice's content field and falls back to the feed title when
        // that field is null or empty.
        String title = notice.content;
        if (TextUtils.isEmpty(title)) {
            title = noticeWrapper.getTitle();
        }
        return title;
    }

    @Override
    public String getContent() {
        // The content is read from the notice's title field and falls back to the text built from
        // the first doc message.
        String content = notice.title;
        if (TextUtils.isEmpty(content)) {
            content = noticeWrapper.getNoticeText();
        }
        return content;
    }

    @Override
    public int getSmallIcon() {
        return R.drawable.ic_notify;
    }

    @Override
    public Uri getSound() {
        // Points at the bundled notification raw resource; null is returned when the "normal"
        // strategy disallows sound for this offline flag.
        if (PushNotifyStrategy.shouldPlaySound("normal",offlinePush)) {
            return Uri.parse("android.resource://" + CommonConstants.getAppContext().getPackageName() + "/" + R.raw.notification);
        } else {
            return null;
        }
    }

    @Override
    public boolean shouldAlert() {
        return PushNotifyStrategy.shouldAlert("normal",offlinePush);
    }

    @Override
    public String getSubText() {
        // Repeats the content line as sub text.
        return getContent();
    }

    @Override
    protected int getLargeIcon() {
        return R.mipmap.app_launcher;
    }

    @Override
    protected String getChannelId() {
        // Notification channels exist only from Android 8.0, so earlier versions get no channel
        // id.
        if (!OsVersionUtils.isOreoOrAbove()) {
            return null;
        }
        return "normal";
    }

    @Override
    protected int getPriority() {
        // 0 equals Android's default notification priority.
        return 0;
    }
}
