package com.bytedance.ee.bitable.common.statemachine.handler;

import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;

/**
 * Shows and hides the abnormal state of the document (deleted, no permission, changed by others).
 */
public interface IUISynergyAbnormalHandler {

    void showAbnormalView(int type, AbnormalInfo abnormalInfo);

    void closeAbnormalView(int type);
}
