package com.bytedance.ee.bitable.business.mainpage;

/**
 * Hears that the opening of a base was reported as finished (success, failure or cancel).
 */
public interface ReportOpenFinishListener {
    void onOpenFinish();
}
