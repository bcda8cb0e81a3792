/*
 * Combines a DocFeed with a map of its DocMessages to supply notification text. The constructor
 * resolves the feed's message ids against the map into an ordered list. getNoticeText formats a
 * localized line from the first resolved message only, while getTitle, getUrl and getDocId read
 * the feed and return an empty string when it is null.
 */
package com.ss.android.lark.push.rust.docfeed;

import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.doc.entity.DocMessage;
import com.ss.android.lark.module.R;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * des : Doc通知的中间类
 */

public class DocNoticeWrapper {
    /**
     * May be null; the getters below fall back to an empty string then.
     */
    DocFeed docFeed;
    /**
     * Messages in the order of the feed's message ids, built once in the constructor.
     */
    List<DocMessage> docMessages;

    public DocNoticeWrapper(DocFeed docFeed, Map<String, DocMessage> docMessageMap) {
        this.docFeed = docFeed;
        // docFeed is assigned first because buildMessages reads its message id list.
        this.docMessages = buildMessages(docMessageMap);
    }

    public String getNoticeText() {
        if (docMessages == null || docMessages.isEmpty()) {
            return "";
        }
        // Only the first message decides the text; later messages are ignored.
        DocMessage docMessage = docMessages.get(0);
        DocMessage.Type type = docMessage.getType();
        String fromName = docMessage.getFromName();
        String content = docMessage.getContent();
        // Without an application context no string resource can be formatted, so an empty string
        // is returned.
        if (CommonConstants.getAppContext() == null) {
            return "";
        }
        String message = "";
        Map<String, String> arguments;
        // COMMENT and REPLY templates fill both name and content; SOLVE, SHARE, MENTION and REOPEN
        // fill only the name; any other type leaves message empty.
        switch (type) {
            case COMMENT:
                arguments = new HashMap<String, String>();
                arguments.put("name", fromName);
                arguments.put("content", content);
                message = UIHelper.mustacheFormat(R.string.Lark_Legacy_FeedDocMessageCommentTp, arguments);
                break;
            case REPLY:
                arguments = new HashMap<String, String>();
                arguments.put("name", fromName);
                arguments.put("content", content);
                message = UIHelper.mustacheFormat(R.string.Lark_Legacy_FeedDocMessageReplayTp, arguments);
                break;
            case SOLVE:
                message = UIHelper.mustacheFormat(R.string.Lark_Legacy_FeedDocMessageSolveTp, "name", fromName);
                break;
            case SHARE:
                message = UIHelper.mustacheFormat(R.string.Lark_Legacy_FeedDocMessageShareTp, "name", fromName);
                break;
            case MENTION:
                message = UIHelper.mustacheFormat(R.string.Lark_Legacy_FeedDocMessageAtTp, "name", fromName);
                break;
            case REOPEN:
                message = UIHelper.mustacheFormat(R.string.Lark_Legacy_FeedDocMessageReopen, "name", fromName);
                break;
        }
        return message;
    }

    public String getTitle() {
        return docFeed != null ? docFeed.getTitle() : "";
    }

    /**
     * Walks the feed's id list in order and keeps each id the map resolves: ids [a, b, c] with a
     * map holding only a and c yield [message a, message c]. A null map or an empty id list gives
     * an empty list, and an id listed twice adds its message twice.
     */
    public List<DocMessage> buildMessages(Map<String, DocMessage> docMessageMap) {
        if (docMessageMap == null) {
            return new ArrayList<>();
        }
        List<String> messageIds = docFeed.getDocMessageIds();
        if (messageIds == null || messageIds.isEmpty()) {
            return new ArrayList<>();
        }
        List<DocMessage> docMessages = new LinkedList<>();
        DocMessage docMessage;
        for (String messageId : messageIds) {
            docMessage = docMessageMap.get(messageId);
            if (docMessage != null) {
                docMessages.add(docMessage);
            }
        }
        return docMessages;
    }

    public String getUrl() {
        if (docFeed == null) {
            return "";
        }
        return docFeed.getUrl();
    }

    public String getDocId() {
        if (docFeed == null) {
            return "";
        }
        return docFeed.getId();
    }
}
