package com.bytedance.ee.bear.contract.share;

import java.io.Serializable;

/**
 * What sharing changed on a folder of the lists: its token, the share space it now belongs to and
 * the share's version. Sent to the lists' change callbacks, also across processes.
 */
public class ShareDocInfo implements Serializable {

    private final String token;
    private final String spaceId;
    private final int shareVersion;

    public ShareDocInfo(String token, String spaceId, int shareVersion) {
        this.token = token;
        this.spaceId = spaceId;
        this.shareVersion = shareVersion;
    }

    public String getToken() {
        return token;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public int getShareVersion() {
        return shareVersion;
    }
}
