package com.tt.miniapphost.entity;

/** What a mini app shares through the host. */
public class TmaShareContent {
    public String appId;
    public String title;
    public String description;
    public String imageUrl;
    public String query;
    public String schema;
}
