/*
 * Reports share and permission screen events through one static Companion. The three report
 * overloads all go through reportEvent. It merges the caller's values, the document's id and type,
 * and the account's user and tenant ids into one map, then passes that map with the event name to
 * the analytics service.
 */
package com.bytedance.ee.bear.contract.share;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what users do on the share and permission screens: the event with the document and the
 * user it concerns, plus the screen's own values.
 */
public class ShareAnalytic {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void report(AnalyticService analytic, AccountService.Account account, DocInfo docInfo, String event) {
            reportEvent(analytic, account, docInfo, event, null);
        }

        public void report(AnalyticService analytic, AccountService.Account account, DocInfo docInfo, String event,
                           Map<String, ?> params) {
            reportEvent(analytic, account, docInfo, event, params);
        }

        public void report(AnalyticService analytic, AccountService.Account account, String event, Map<String, ?> params) {
            reportEvent(analytic, account, null, event, params);
        }

        public void reportEvent(AnalyticService analytic, AccountService.Account account, DocInfo docInfo, String event,
                                Map<String, ?> params) {
            // Without an analytics service the event is dropped silently.
            if (analytic == null) {
                return;
            }
            HashMap<String, Object> data = new HashMap<>();
            if (params != null) {
                // The caller's values go in first, so a caller key named file_id, file_type,
                // user_id or tenant_id is overwritten by the document or account value.
                data.putAll(params);
            }
            if (docInfo != null) {
                data.put("file_id", docInfo.getToken());
                if (docInfo.getType() != null) {
                    // The type is sent as its enum constant name in lower case; a document with no
                    // type gets only file_id.
                    data.put("file_type", docInfo.getType().name().toLowerCase());
                }
            }
            if (account != null) {
                data.put("user_id", account.userId);
                data.put("tenant_id", account.tenantId);
            }
            analytic.trackEventExt(event, data);
        }
    }
}
