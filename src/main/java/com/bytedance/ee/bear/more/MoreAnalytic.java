package com.bytedance.ee.bear.more;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.share.DocInfo;

import java.util.HashMap;

/**
 * Reports the clicks of the document's "more" sheet: the event with the document it concerns.
 */
public class MoreAnalytic {
    private final AnalyticService analyticService;

    public MoreAnalytic(AnalyticService analyticService) {
        this.analyticService = analyticService;
    }

    /**
     * Without document data (not yet loaded) the event goes out without the document's fields.
     */
    public void reportClickEvent(DocInfoData data, String event) {
        if (analyticService == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "more");
        DocInfo docInfo = data == null ? null : data.getDocInfo();
        if (docInfo != null) {
            params.put("file_id", docInfo.getToken());
            if (docInfo.getType() != null) {
                params.put("file_type", docInfo.getType().name().toLowerCase());
            }
        }
        analyticService.trackEventExt(event, params);
    }
}
