/*
 * Holds the settings the store opens with as an immutable value. A Builder collects them through
 * chained setters, and build() copies each one into the final fields of a new StoreContext.
 * Nothing is checked at build time: unset strings stay null, envType stays 0 and the listener may
 * be null, so readers must cope with those.
 */
package com.ss.android.lark.store.service;

import android.content.Context;

/**
 * What the SDK's store opens with: the user, the environment, the device and where its files live.
 */
public class StoreContext {
    /**
     * Hears whether the store opened for the signed-in account (false: at a start, the stored account is
     * another one).
     */
    public interface OnAccountChangeListener {
        void onAccountChanged(boolean accountChanged);
    }

    private final Context context;
    private final String userId;
    private final int envType;
    private final String langCode;
    private final String deviceId;
    private final String userAgent;
    /**
     * StoreService.init creates this folder when it is missing, and clearDatabase deletes the
     * plain files directly inside it but not its subfolders. A null path skips both.
     */
    private final String dbPath;
    /**
     * Created at init just like dbPath; clearDatabase leaves it alone.
     */
    private final String journalDirPath;
    /**
     * May be null; the store then opens without telling anyone whether the account fits.
     */
    private final OnAccountChangeListener accountChangedListener;

    /**
     * Private, so a StoreContext only comes from Builder.build(). Fields are copied one by one, so
     * changing the builder afterwards leaves this context as it was.
     */
    private StoreContext(Builder builder) {
        context = builder.context;
        userId = builder.userId;
        envType = builder.envType;
        langCode = builder.langCode;
        deviceId = builder.deviceId;
        userAgent = builder.userAgent;
        dbPath = builder.dbPath;
        journalDirPath = builder.journalDirPath;
        accountChangedListener = builder.accountChangedListener;
    }

    public Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    public int getEnvType() {
        return envType;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getDbPath() {
        return dbPath;
    }

    public String getJournalDirPath() {
        return journalDirPath;
    }

    public OnAccountChangeListener getAccountChangedListener() {
        return accountChangedListener;
    }

    public static class Builder {
        private Context context;
        private String userId;
        /**
         * Stays 0 unless setEnvType is called.
         */
        private int envType;
        private String langCode;
        private String deviceId;
        private String userAgent;
        private String dbPath;
        private String journalDirPath;
        private OnAccountChangeListener accountChangedListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setEnvType(int envType) {
            this.envType = envType;
            return this;
        }

        public Builder setLangCode(String langCode) {
            this.langCode = langCode;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setDbPath(String dbPath) {
            this.dbPath = dbPath;
            return this;
        }

        public Builder setJournalDirPath(String journalDirPath) {
            this.journalDirPath = journalDirPath;
            return this;
        }

        public Builder setAccountChangedListener(OnAccountChangeListener listener) {
            this.accountChangedListener = listener;
            return this;
        }

        /**
         * Each call makes a new context from the builder's current values, so one builder can
         * produce several contexts that differ by the setter calls made between builds.
         */
        public StoreContext build() {
            return new StoreContext(this);
        }
    }
}
