/*
 * Maps a document url plus a flag to a type code between 0 and 3.
 */
package com.bytedance.ee.bear.at;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.domain.DomainService;

public class AtUtils {
    public static int computeAtType(DomainService domainService, String url, boolean flag) {
        int docTypeCode;
        // A null or empty url skips the lookup and counts as code 0.
        if (!TextUtils.isEmpty(url)) {
            docTypeCode = DocUtil.getDocTypeCode(domainService, url);
        } else {
            docTypeCode = 0;
        }
        // E.g. doc code 3 with flag false gives 2; any other code with flag true gives 1.
        if (docTypeCode == 3) {
            return !flag ? 2 : 3;
        }
        return flag ? 1 : 0;
    }
}
