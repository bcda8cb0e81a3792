/*
 * Reports what the user does with one document's comment to the analytics service, under three
 * event names. Show and mention-selection reports go through report, which subscribes a reporter
 * consumer to getCommentInfo. That Flowable emits either the cached CommentInfo or a new one built
 * from the constructor's fields and the logged-in user's ids, which StoreCommentInfo's map step
 * caches. The reporter then adds its single key and value to the info's params and tracks them.
 * Copy reports skip the info and send only their own params.
 */
package com.bytedance.ee.bear.doc.comment;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.doc.widget.edittext.at.At;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the user does with the comments of one document: showing the comment input or the
 * @ list, selecting a mention, copying a comment. Each report carries the comment's info (the
 * document, its type, whether the comment is on the whole document, the user), which is made once
 * and kept (StoreCommentInfo).
 */
public class CommentAnalytic {
    private static final String TAG = "CommentAnalytic";

    private final AnalyticService analyticService;
    private final NetService netService;
    private final AccountService accountService;
    private final String docToken;
    private final String commentId;
    private final String fileType;
    private final boolean isWhole;

    /**
     * Stored by the map step of getCommentInfo, so the latest one wins.
     */
    CommentInfo commentInfo;

    /**
     * Any service may be null: a null accountService leaves the user ids null, and a null
     * analyticService drops every event in track.
     */
    public CommentAnalytic(AnalyticService analyticService, NetService netService, AccountService accountService,
            String docToken, String commentId, String fileType, boolean isWhole) {
        this.analyticService = analyticService;
        this.netService = netService;
        this.accountService = accountService;
        this.docToken = docToken;
        this.commentId = commentId;
        this.fileType = fileType;
        this.isWhole = isWhole;
    }

    /**
     * The comment input or the @ list was shown.
     */
    public void reportShow() {
        report(new EventReporter(this, "action", "show_comment"));
    }

    public void reportAtSelected(At at) {
        // A null at is reported as "-1"; otherwise at.id becomes a decimal string, so id 3 is sent
        // as "3".
        report(new ActionReporter(this, "mention_type", String.valueOf(at == null ? -1 : at.id)));
    }

    public void reportCopy(String source, String replyId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("reply_id", replyId);
        params.put("file_id", token);
        // Sent without the comment info, so file_id here is the token passed in, not docToken.
        track("client_comment_copy", params);
    }

    void reportEvent(String key, String value, CommentInfo info) {
        // toParams returns a fresh map on each call, so adding the key never changes the cached
        // info. A key equal to one of the six info keys overrides that value for this event only.
        Map<String, String> params = info.toParams();
        params.put(key, value);
        track("client_comment", params);
    }

    void reportAction(String key, String value, CommentInfo info) {
        Map<String, String> params = info.toParams();
        params.put(key, value);
        track("client_comment_action", params);
    }

    private void report(Consumer<Object> reporter) {
        // No scheduler is set, so with Flowable.just the reporter runs on the calling thread
        // before subscribe returns. Failures in building or reporting are logged under TAG rather
        // than thrown.
        getCommentInfo().subscribe(reporter, throwable -> Log.logError(TAG, "report", throwable));
    }

    private Flowable<Object> getCommentInfo() {
        if (commentInfo != null) {
            return Flowable.just(commentInfo);
        }
        CommentInfo info = new CommentInfo();
        info.fileId = docToken;
        info.fileType = fileType;
        info.commentId = commentId;
        info.isWhole = isWhole;
        // The blocking account lookup runs on the caller's thread while the info is built, before
        // any Flowable exists. When no account is found, userId and tenantId stay null.
        AccountService.Account account = accountService == null ? null : accountService.findLoginUserBlocked();
        if (account != null) {
            info.userId = account.userId;
            info.tenantId = account.tenantId;
        }
        // The info is cached only when a subscriber receives it. Because report subscribes at
        // once, the next report takes the early return above.
        return Flowable.<Object>just(info).map(new StoreCommentInfo(this));
    }

    private void track(String event, Map<String, String> params) {
        if (analyticService != null) {
            analyticService.trackEventExt(event, params);
        }
    }

    /**
     * What each report says of the comment.
     */
    public static class CommentInfo {
        String fileId;
        String fileType;
        String commentId;
        boolean isWhole;
        String userId;
        String tenantId;

        /**
         * Always puts the same six keys, even when a value is null; is_whole becomes "1" or "0".
         */
        Map<String, String> toParams() {
            Map<String, String> params = new HashMap<>();
            params.put("file_id", fileId);
            params.put("file_type", fileType);
            params.put("comment_id", commentId);
            params.put("is_whole", isWhole ? "1" : "0");
            params.put("user_id", userId);
            params.put("tenant_id", tenantId);
            return params;
        }
    }

    /**
     * Raw Function used as the map step: it writes each info it sees into the owner's commentInfo
     * and passes it on unchanged.
     */
    static class StoreCommentInfo implements Function {
        final CommentAnalytic commentAnalytic;

        StoreCommentInfo(CommentAnalytic analytic) {
            this.commentAnalytic = analytic;
        }

        @Override
        public Object apply(Object o) throws Exception {
            return storeInfo((CommentAnalytic.CommentInfo) o);
        }

        public CommentAnalytic.CommentInfo storeInfo(CommentAnalytic.CommentInfo info) throws Exception {
            this.commentAnalytic.commentInfo = info;
            return info;
        }
    }

    /**
     * Sends under client_comment; ActionReporter is identical except that it sends under
     * client_comment_action.
     */
    static final class EventReporter implements Consumer {
        private final CommentAnalytic analytic;
        private final String key;
        private final String value;

        EventReporter(CommentAnalytic analytic, String key, String value) {
            this.analytic = analytic;
            this.key = key;
            this.value = value;
        }

        @Override
        public void accept(Object commentInfo) throws Exception {
            this.analytic.reportEvent(this.key, this.value, (CommentAnalytic.CommentInfo) commentInfo);
        }
    }

    static final class ActionReporter implements Consumer {
        private final CommentAnalytic analytic;
        private final String key;
        private final String value;

        ActionReporter(CommentAnalytic analytic, String key, String value) {
            this.analytic = analytic;
            this.key = key;
            this.value = value;
        }

        @Override
        public void accept(Object commentInfo) throws Exception {
            this.analytic.reportAction(this.key, this.value, (CommentAnalytic.CommentInfo) commentInfo);
        }
    }
}
