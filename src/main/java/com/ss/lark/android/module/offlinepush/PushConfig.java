/*
 * Immutable push settings made only through Builder. build copies each builder field into a final
 * field, so later builder calls leave an existing config unchanged. The fields are
 * package-private, and OfflinePush reads appId, channel, appName, versionName and both listeners
 * directly. Only context, appId, appName, channel and networkClient have public getters. Nothing
 * is checked: unset ints stay 0, and unset references stay null.
 */
package com.ss.lark.android.module.offlinepush;

import android.content.Context;

import com.bytedance.common.utility.NetworkClient;

/**
 * How the offline push starts: the app, its push keys, the client its requests go through and the
 * app's listeners.
 */
public class PushConfig {
    /**
     * Package-private so OfflinePush can read these directly.
     */
    final Context context;
    final int appId;
    final String appName;
    final String channel;
    final String versionName;
    final int versionCode;
    final String pushAppId;
    final String pushAppKey;
    final NetworkClient networkClient;
    /**
     * May be null; OfflinePush.onNotificationClick then does nothing.
     */
    final OfflinePush.NotPassThroughNotificationClickListener notificationClickListener;
    /**
     * May be null; OfflinePush.onPushReceived then logs a warning and drops the push.
     */
    final OfflinePush.OffLinePushListener offlinePushListener;

    /**
     * Private, so Builder.build is the only way to create one; each field is copied once here.
     */
    private PushConfig(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        appName = builder.appName;
        channel = builder.channel;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        pushAppId = builder.pushAppId;
        pushAppKey = builder.pushAppKey;
        networkClient = builder.networkClient;
        notificationClickListener = builder.notificationClickListener;
        offlinePushListener = builder.offlinePushListener;
    }

    /**
     * Getters exist only for these fields; the rest are read inside the package.
     */
    public Context getContext() {
        return context;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public NetworkClient getNetworkClient() {
        return networkClient;
    }

    public static class Builder {
        private final Context context;
        /**
         * Every value but context is optional and defaults to 0 or null.
         */
        private int appId;
        private String appName;
        private String channel;
        private String versionName;
        private int versionCode;
        private String pushAppId;
        private String pushAppKey;
        private NetworkClient networkClient;
        private OfflinePush.NotPassThroughNotificationClickListener notificationClickListener;
        private OfflinePush.OffLinePushListener offlinePushListener;

        /**
         * The context is the only value the builder requires up front.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder appId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder pushAppId(String pushAppId) {
            this.pushAppId = pushAppId;
            return this;
        }

        public Builder pushAppKey(String pushAppKey) {
            this.pushAppKey = pushAppKey;
            return this;
        }

        public Builder networkClient(NetworkClient networkClient) {
            this.networkClient = networkClient;
            return this;
        }

        public Builder notificationClickListener(OfflinePush.NotPassThroughNotificationClickListener listener) {
            this.notificationClickListener = listener;
            return this;
        }

        public Builder offlinePushListener(OfflinePush.OffLinePushListener listener) {
            this.offlinePushListener = listener;
            return this;
        }

        /**
         * Each call returns a new config holding the builder's current values.
         */
        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
