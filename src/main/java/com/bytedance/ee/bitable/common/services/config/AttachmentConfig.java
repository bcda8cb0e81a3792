package com.bytedance.ee.bitable.common.services.config;

/**
 * Where the base's attachments are uploaded, as the page's settings give it: the node token and
 * the mount point.
 */
public class AttachmentConfig {
    private String mountNodeToken = "";
    private String mountPoint = "";

    public String getMountNodeToken() {
        return mountNodeToken;
    }

    public void setMountNodeToken(String mountNodeToken) {
        this.mountNodeToken = mountNodeToken;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }
}
