/*
 * Holds the fields that every search hit carries. Each is set and read through plain accessors
 * with no checks and stays null until set. The file, document, message and help desk hit classes
 * extend it with fields of their own.
 */
package com.ss.android.lark.search.service.entity;

import java.util.List;

/**
 * Fields every search hit shares; the subclasses add those of their result type.
 */
public class BaseSearchInfo {
    private String id;
    private String imageUrl;
    private String avatarKey;
    private String title;
    private String subTitle;
    /**
     * The kind of hit as a SearchResultType, or null until set.
     */
    private SearchResultType type;
    /**
     * Query terms matched in the title. The list is stored as given, not copied, so later changes
     * by the caller show here.
     */
    private List<String> titleHitTerms;
    /**
     * Same as the title terms, but for the subtitle; also stored without a copy.
     */
    private List<String> subTitleHitTerms;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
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

    public SearchResultType getType() {
        return type;
    }

    public void setType(SearchResultType type) {
        this.type = type;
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
}
