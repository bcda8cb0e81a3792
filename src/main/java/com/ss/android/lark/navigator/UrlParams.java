/*
 * Holds immutable options for opening a URL, built only through Builder. The display flags, title
 * and source feed the web page. The params map carries key-value pairs that the docs handler
 * merges into doc URLs. build() fills that map from the builder's from, chat type, message type
 * and bot id, then copies every field into the new object.
 */
package com.ss.android.lark.navigator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * Url打开参数
 */
public class UrlParams {

    public final boolean initBack;
    public final boolean showTitleBg;
    public final boolean showTitle;
    public final boolean sameWindow;

    @Nullable
    public final INavigatorModule.Source source;
    @Nullable
    public final String title;
    public final boolean convertDriveUrl;
    @NonNull
    public final HashMap<String, String> params;

    private UrlParams(Builder builder) {
        this.title = builder.title;
        this.sameWindow = builder.sameWindow;
        this.showTitle = builder.showTitle;
        this.initBack = builder.initBack;
        this.showTitleBg = builder.showTitleBg;
        this.convertDriveUrl = builder.convertDriveUrl;
        this.source = builder.source;
        this.params = builder.params;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Starts empty and receives the query entries only when build() runs, so setters called
         * after a build affect only the next build's entries.
         */
        private final HashMap<String, String> params = new HashMap<>();
        /**
         * showTitle, initBack, showTitleBg and convertDriveUrl are true unless a setter changes
         * them. Of these four, only the title is settable here, so the flags keep those defaults.
         */
        private boolean showTitle = true;
        private boolean initBack = true;
        private boolean showTitleBg = true;
        private boolean convertDriveUrl = true;
        @Nullable
        private INavigatorModule.Source source;
        private boolean sameWindow;
        private String title;
        /**
         * Defaults to the LARK origin, so even a plain navigate call sends "from" with the value
         * "lark".
         */
        private String from = DOCS_FROM.LARK;
        private boolean meeting;
        private boolean single;
        private boolean richText;
        private String botId;

        private Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSameWindow(boolean sameWindow) {
            this.sameWindow = sameWindow;
            return this;
        }

        public Builder setSource(INavigatorModule.Source source) {
            this.source = source;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setMeeting(boolean meeting) {
            this.meeting = meeting;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public Builder setRichText(boolean richText) {
            this.richText = richText;
            return this;
        }

        public Builder setBotId(String botId) {
            this.botId = botId;
            return this;
        }

        /**
         * Skips both null and empty strings, so setFrom(null) or an unset botId leaves that key
         * out of the map.
         */
        private void putIfNotEmpty(@NonNull HashMap<String, String> map, @NonNull String key, @Nullable String value) {
            if (!TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }

        public UrlParams build() {
            // Meeting takes precedence over single. Since the default is already "single",
            // chat_type is "meeting" only when setMeeting(true) was called, even if
            // setSingle(true) was too.
            String chatType = "single";
            if (this.meeting) {
                chatType = "meeting";
            } else if (this.single) {
                chatType = "single";
            }
            putIfNotEmpty(params, "from", from);
            // chat_type and message_type are always non-empty, so every built map holds them;
            // message_type is "richtext" only when setRichText(true) was called.
            putIfNotEmpty(params, "chat_type", chatType);
            putIfNotEmpty(params, "message_type", richText ? "richtext" : "text");
            putIfNotEmpty(params, "botId", botId);
            return new UrlParams(this);
        }
    }

    //来源类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface DOCS_FROM {
        String MESSAGE = "message";
        String LARK = "lark";
        String QUICK_SEARCH = "docs_search_quick";
        String DEFAULT_SEARCH = "docs_default_quick";
        String CALENDAR = "calendar";
        String APPCENTER = "appcenter";
        String GROUP_NOTICE = "group_tab_notice";
        String PIN = "pin";
        String WEB = "web";
        String MAIL = "mail";
        String USER_PROTOCOL = "userprotocol";
        String SELF_SIGNATURE = "self_signature";
    }
}
