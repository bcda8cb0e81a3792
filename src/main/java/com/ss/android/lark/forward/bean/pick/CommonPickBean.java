/*
 * Models one selectable entry in the forward picker, either a chat or a single chatter, with the
 * fields both kinds share. PickChatBean and PickChatterBean extend it. The parsers fill it through
 * its setters, and each subclass's copy constructor reads it back through the getters. The
 * SourceType constants name where an entry came from.
 */
package com.ss.android.lark.forward.bean.pick;

import com.ss.android.lark.forward.bean.ForwardBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Abstract, so only the chat and chatter subclasses are instantiated, and each overrides
 * getViewType with its own value.
 */
public abstract class CommonPickBean extends ForwardBean {
    protected String targetId;

    @Deprecated
    protected String imageUrl;

    protected String avatarKey;

    protected String title;

    protected String subTitle;

    /**
     * Words matched in the title. The search parsers store the search result's own list by
     * reference, while the feed parser gives a fresh empty list.
     */
    protected List<String> titleHitTerms;

    protected List<String> subTitleHitTerms;

    protected boolean hidden = false;

    protected boolean crossTenant = false;

    /**
     * Feed parsing stores the feed entry's badge here, while search parsing leaves it at zero.
     */
    protected int position;

    protected String sourceType;


    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Deprecated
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


    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }

    public void setSourceType(String s) {
        sourceType = s;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * SOURCE retention drops the annotation at compile time, so only its string constants, used as
     * values for sourceType, matter at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
        /**
         * 来源为 Feed
         */
        String TYPE_FEED = "list";
        /**
         * 来源为 搜索
         */
        String TYPE_SEARCH = "search";

        /**
         * 来源为 选择列表-快捷
         */
        String TYPE_SHORTCUT = "shortcut";
    }

}
