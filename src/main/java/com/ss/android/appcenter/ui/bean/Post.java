package com.ss.android.appcenter.ui.bean;

import java.util.List;

/**
 * A moments post: its text, pictures, links or vote; status 128 is a self-introduction whose
 * content is a JSON SelfIntroductionContent.
 */
public class Post {
    private int id;
    private String content;
    private int status;
    private boolean anonymous;
    private List<Image> images;
    private List<Link> links;
    private Vote vote;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Link> getLinks() {
        return links;
    }

    public Vote getVote() {
        return vote;
    }
}
