/*
 * Holds one version offer as a serializable bean. The boxed setters store 0 for null, so the int
 * and long getters never fail on a missing value.
 */
package com.ss.android.lark.upgrade.service;

import java.io.Serializable;

/**
 * A version the server offers: its number, where to download it (and its checksum), its notes and
 * when it was released.
 */
public class VersionData implements Serializable {
    private int version;
    private String downloadUrl;
    private String downloadMd5;
    private String releaseNotes;
    private long releaseTime;

    public int getVersion() {
        return version;
    }

    /**
     * A version missing from the reply (null) is kept as 0: setVersion(null) followed by
     * getVersion() gives 0.
     */
    public void setVersion(Integer version) {
        this.version = version == null ? 0 : version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadMd5() {
        return downloadMd5;
    }

    public void setDownloadMd5(String downloadMd5) {
        this.downloadMd5 = downloadMd5;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    /**
     * Null becomes 0 here as well, so an unknown release time reads as 0.
     */
    public void setReleaseTime(Long releaseTime) {
        this.releaseTime = releaseTime == null ? 0 : releaseTime;
    }
}
