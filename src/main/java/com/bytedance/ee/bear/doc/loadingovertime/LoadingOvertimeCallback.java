package com.bytedance.ee.bear.doc.loadingovertime;

/**
 * Told of the page's report that opening the document took too long.
 */
public interface LoadingOvertimeCallback {
    void loadingOvertime(LoadingOvertimeModel loadingOvertimeModel);
}
