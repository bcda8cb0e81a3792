package com.tt.miniapphost.entity;

/**
 * An extra resource of the runtime to load ahead of use: its id and where to download it.
 */
public class PreloadExtSrcEntity {
    private String extsrcuid;
    private String extsrcurl;

    public PreloadExtSrcEntity(String extsrcuid, String extsrcurl) {
        this.extsrcuid = extsrcuid;
        this.extsrcurl = extsrcurl;
    }

    public String getExtsrcuid() {
        return extsrcuid;
    }

    public String getExtsrcurl() {
        return extsrcurl;
    }
}
