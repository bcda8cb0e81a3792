package com.tt.miniapphost.host;

/** What a mini app asks the host to publish. */
public class PublishInfoModel {
    public String appId;
    public String title;
    public String content;
    public String imageUrl;
    public String schema;
}
