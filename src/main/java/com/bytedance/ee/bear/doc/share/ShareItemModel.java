/*
 * Holds the text fields of one share item together with the ShareCallback used for its menu
 * actions; it carries data only, and toString prints every field for logging.
 */
package com.bytedance.ee.bear.doc.share;

public class ShareItemModel {

    private String shareId;
    private String title;
    private String url;
    private String content;
    private String topic;

    /**
     * The callback reached through this model is the handler that replies to the JS side via
     * sendId.
     */
    private ShareCallback menuCallback;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public ShareCallback getMenuCallback() {
        return menuCallback;
    }

    public void setMenuCallback(ShareCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    @Override
    public String toString() {
        // Fields are printed as-is, so unset ones appear as null; the callback appears through its
        // own toString.
        return "ShareItemModel{" +
                "id='" + shareId + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", topic='" + topic + '\'' +
                ", menuCallback=" + menuCallback +
                '}';
    }
}
