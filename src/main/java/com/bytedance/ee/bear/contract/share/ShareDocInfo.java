package com.bytedance.ee.bear.contract.share;

import java.io.Serializable;

/**
 * What sharing changed on a folder of the lists: its token, the share space it now belongs to and
 * the share's link token. Sent to the lists' change callbacks, also across processes.
 */
public class ShareDocInfo implements Serializable {

    private final String token;
    private final String spaceId;
    private final String linkToken;

    public ShareDocInfo(String token, String spaceId, String linkToken) {
        this.token = token;
        this.spaceId = spaceId;
        this.linkToken = linkToken;
    }

    public String getToken() {
        return token;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getLinkToken() {
        return linkToken;
    }
}
