package com.bytedance.ee.bitable.common.statemachine.model;

/**
 * The signed-in user who opened the page: who they are (for the JS core's session and the
 * screens' water mark) and the device.
 */
public class UserInfo {
    public String name;
    public String avatarUrl;
    public String tenantName;
    public String email;
    public String mobile;
    public String session;
    public String deviceId;
    public String userId;
    public String tenantId;

    @Override
    public String toString() {
        return "UserInfo{userId='" + userId + "', name='" + name + "', tenantId='" + tenantId + "'}";
    }
}
