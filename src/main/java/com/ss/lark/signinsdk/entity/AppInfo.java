/*
 * An immutable record of the host app's id, name and user agent, built only through its Builder
 * and Serializable, so it can travel in an Intent or Bundle.
 */
package com.ss.lark.signinsdk.entity;

import java.io.Serializable;

/**
 * The host app as the sign-in server knows it: its application id, name and web user agent.
 */
public class AppInfo implements Serializable {
    private int applicationId;
    private String appName;
    private String userAgent;

    private AppInfo(Builder builder) {
        applicationId = builder.applicationId;
        appName = builder.appName;
        userAgent = builder.userAgent;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public String getAppName() {
        return appName;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static class Builder {
        private int applicationId;
        private String appName;
        private String userAgent;

        /**
         * All three values are required up front; none is checked, so a null name or agent passes
         * through.
         */
        public Builder(int applicationId, String appName, String userAgent) {
            this.applicationId = applicationId;
            this.appName = appName;
            this.userAgent = userAgent;
        }

        public AppInfo build() {
            return new AppInfo(this);
        }
    }
}
