package com.ss.android.lark.chatsetting.search.fragment.bean;

import java.util.List;

/**
 * One row of a chat history tab, as the search gives it: its id, title and subtitle with the
 * terms the search hit in each, and its position in the chat. getType says which binder shows it
 * (1 message, 2 file, 3 doc).
 */
public abstract class ChatHistoryItem {
    private String id;
    private String title;
    private String subTitle;
    private List<String> titleHitTerms;
    private List<String> subTitleHitTerms;
    private int position;

    public abstract int getType();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<String> getTitleHitTerms() {
        return titleHitTerms;
    }

    public void setTitleHitTerms(List<String> titleHitTerms) {
        this.titleHitTerms = titleHitTerms;
    }

    public List<String> getSubTitleHitTerms() {
        return subTitleHitTerms;
    }

    public void setSubTitleHitTerms(List<String> subTitleHitTerms) {
        this.subTitleHitTerms = subTitleHitTerms;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
