package com.tt.miniapphost.entity;

/**
 * A mini app to load ahead of use: type 1 downloads the package named here straight away, any
 * other type asks for the app's meta first.
 */
public class PreLoadAppEntity {
    private String appid;
    private String appversion;
    private String appurl;
    private String appmd5;
    private int apptype;
    private int downloadtype;

    public PreLoadAppEntity(String appid, int apptype, int downloadtype) {
        this.appid = appid;
        this.apptype = apptype;
        this.downloadtype = downloadtype;
    }

    public PreLoadAppEntity(String appid, String appversion, String appurl, String appmd5, int apptype, int downloadtype) {
        this(appid, apptype, downloadtype);
        this.appversion = appversion;
        this.appurl = appurl;
        this.appmd5 = appmd5;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getAppmd5() {
        return appmd5;
    }

    public int getApptype() {
        return apptype;
    }

    public int getDownloadtype() {
        return downloadtype;
    }
}
