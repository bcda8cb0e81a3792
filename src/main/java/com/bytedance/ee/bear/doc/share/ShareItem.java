/*
 * Serializable holder of the share request, whose fields ShareHandler copies into its share model
 * and into the share screen's extras.
 */
package com.bytedance.ee.bear.doc.share;

import java.io.Serializable;

/**
 * What the page asks to share (biz.util.share): the document's token and type, its url, and the
 * title, text and topic the share shows.
 */
public class ShareItem implements Serializable {

    private String token;
    /**
     * Defaults to 2 when the page sends no type; ShareHandler passes the value as the "type" extra
     * to the share screen.
     */
    private int type = 2;
    private String url;
    private String title;
    private String content;
    private String topic;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        // Content and topic are left out of this text, which ShareHandler writes to its log.
        return "ShareItem{token='" + token + "', type=" + type + ", url='" + url + "', title='" + title + "'}";
    }
}
