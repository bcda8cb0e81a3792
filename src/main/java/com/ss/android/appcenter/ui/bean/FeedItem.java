package com.ss.android.appcenter.ui.bean;

import com.ss.android.appcenter.ui.adapter.MultiItemEntity;

/**
 * The latest post of a moments app as the home's moments card shows it: the post, its author, the
 * unread count, and the app it opens. Item type 1 and 2 are the two moments apps, 0 a loading card.
 */
public class FeedItem implements MultiItemEntity {
    private int itemType;
    private Post post;
    private User user;
    private int unReadNum;
    private AppInfo appInfo;
    private String title;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
