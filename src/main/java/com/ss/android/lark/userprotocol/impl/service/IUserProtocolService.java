/*
 * Declares the contract for fetching the newest user policy and recording the user's agreement to
 * a given version, with GetNewestPoliciesResult as the plain holder the fetch delivers. Both calls
 * are asynchronous: results and failures arrive through the IGetDataCallback passed in, and the
 * version string read from a fetched result is what the agreement call takes.
 */
package com.ss.android.lark.userprotocol.impl.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.richtext.RichText;

/**
 * User Protocol Service.
 */
public interface IUserProtocolService {
    /**
     * 最新协议查询结果
     */
    class GetNewestPoliciesResult {
        /**
         * Boxed Boolean, so it stays null until set; callers that unbox it must handle null.
         */
        private Boolean needSign;
        private String version;
        private String title;
        /**
         * Rich text already converted from the raw response content, ready for display.
         */
        private RichText displayContent;
        private Boolean hasUpdated;
        private String terms;
        private String privacy;

        public Boolean getNeedSign() {
            return needSign;
        }

        public void setNeedSign(Boolean needSign) {
            this.needSign = needSign;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public RichText getDisplayContent() {
            return displayContent;
        }

        public void setDisplayContent(RichText displayContent) {
            this.displayContent = displayContent;
        }

        public void setHasUpdated(Boolean hasUpdated) {
            this.hasUpdated = hasUpdated;
        }

        public String getTerms() {
            return terms;
        }

        public void setTerms(String terms) {
            this.terms = terms;
        }

        public String getPrivacy() {
            return privacy;
        }

        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

    }

    /**
     * 获取最新的协议
     */
    void getNewestPolicies(IGetDataCallback<GetNewestPoliciesResult> callback);

    /**
     * 设置同意协议
     */
    void sendAffirmNewestPolicies(String version, IGetDataCallback<String> callback);
}
