package com.ss.lark.signinsdk.entity;

import java.io.Serializable;

/**
 * Routing hints of test environments: the staging feature id (sent as X-Request-ID) and the
 * flow control value. Both are "" outside those environments.
 */
public class AccessControlInfo implements Serializable {
    private String stagingFeatureId;
    private String xldcFlowControl;

    public AccessControlInfo(String stagingFeatureId, String xldcFlowControl) {
        this.stagingFeatureId = stagingFeatureId;
        this.xldcFlowControl = xldcFlowControl;
    }

    public String getStagingFeatureId() {
        return stagingFeatureId;
    }

    public String getXldcFlowControl() {
        return xldcFlowControl;
    }
}
