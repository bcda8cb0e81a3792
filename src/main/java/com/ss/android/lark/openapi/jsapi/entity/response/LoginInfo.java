/*
 * Carries device and app details for a sign-in page as a plain serializable bean. Callers fill it
 * through setters and read it back through getters, with no checks and no derived values. Unset
 * numbers read 0, and unset strings and the session list read null. Sessions groups the session
 * strings kept for one contact point and is fixed once built.
 */
package com.ss.android.lark.openapi.jsapi.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * What the sign-in web page learns of the device and the app (biz.account.getLoginInfo): the
 * app, the device, the language and the sessions kept on the device, by contact point.
 */
public class LoginInfo implements Serializable {
    /**
     * Both number fields default to 0 when never set, so a 0 read here cannot be told apart from
     * an explicit 0.
     */
    private int appId;
    private int terminalType;
    private String deviceName;
    private String deviceOs;
    private String deviceModel;
    private String locale;
    /**
     * Null until setSessions is called, and entries for the same contact point are not merged
     * here.
     */
    private List<Sessions> sessions;
    private String stagingFeatureId;
    private String xldcFlowControl;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public List<Sessions> getSessions() {
        return sessions;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes show in this
     * object; null is stored as null.
     */
    public void setSessions(List<Sessions> sessions) {
        this.sessions = sessions;
    }

    public String getStagingFeatureId() {
        return stagingFeatureId;
    }

    public void setStagingFeatureId(String stagingFeatureId) {
        this.stagingFeatureId = stagingFeatureId;
    }

    public String getXldcFlowControl() {
        return xldcFlowControl;
    }

    public void setXldcFlowControl(String xldcFlowControl) {
        this.xldcFlowControl = xldcFlowControl;
    }

    /**
     * The sessions kept for one contact point.
     */
    public static class Sessions implements Serializable {
        /**
         * Both values are set only by the constructor, and there are no setters, so a Sessions
         * never changes after it is built.
         */
        private String contactPoint;
        private List<String> sessions;

        public Sessions(String contactPoint, List<String> sessions) {
            this.contactPoint = contactPoint;
            this.sessions = sessions;
        }

        public String getContactPoint() {
            return contactPoint;
        }

        public List<String> getSessions() {
            return sessions;
        }
    }
}
