/*
 * Holds the metadata maps from one search response, one map per result kind (chatters, chats,
 * messages, docs, emails, threads, boxes, oncalls, doc feeds), each keyed by a String. Fields
 * start null and are filled by plain setters; ModelParserSearch.toMetaSet and toLocalMetaSet fill
 * them straight from the response's maps. No map is copied, so the set shares its maps with the
 * response it came from.
 */
package com.ss.android.lark.search.service.impl.meta;

import com.bytedance.lark.pb.SearchBoxMeta;
import com.bytedance.lark.pb.SearchChatMeta;
import com.bytedance.lark.pb.SearchChatterMeta;
import com.bytedance.lark.pb.SearchDocFeedMeta;
import com.bytedance.lark.pb.SearchDocMeta;
import com.bytedance.lark.pb.SearchEmailMeta;
import com.bytedance.lark.pb.SearchMessageMeta;
import com.bytedance.lark.pb.SearchOncallMeta;
import com.bytedance.lark.pb.SearchThreadMeta;

import java.util.Map;

public class SearchMetaSet {
    /**
     * 人矩阵
     */
    private Map<String, SearchChatterMeta> chatterMetas;
    /**
     * 群矩阵
     */
    private Map<String, SearchChatMeta> chatMetas;
    /**
     * 消息矩阵
     */
    private Map<String, SearchMessageMeta> messageMetas;
    /**
     * 文档矩阵
     */
    private Map<String, SearchDocMeta> docMetas;
    /**
     * 邮件矩阵
     */
    private Map<String, SearchEmailMeta> emailMetas;
    /**
     * Thread矩阵
     */
    private Map<String, SearchThreadMeta> threadMetas;
    /**
     * Box矩阵
     */
    private Map<String, SearchBoxMeta> boxMetas;
    /**
     * 值班矩阵
     */
    private Map<String, SearchOncallMeta> oncallMetas;
    /**
     * 云文档Feed矩阵
     */
    private Map<String, SearchDocFeedMeta> docFeedMetas;

    /**
     * Returns the stored map itself, or null if setChatterMetas was never called; the other
     * getters behave the same way.
     */
    public Map<String, SearchChatterMeta> getChatterMetas() {
        return chatterMetas;
    }

    /**
     * Stores the caller's map by reference, so later changes to that map are visible through the
     * getter.
     */
    public void setChatterMetas(Map<String, SearchChatterMeta> chatterMetas) {
        this.chatterMetas = chatterMetas;
    }

    public Map<String, SearchChatMeta> getChatMetas() {
        return chatMetas;
    }

    public void setChatMetas(Map<String, SearchChatMeta> chatMetas) {
        this.chatMetas = chatMetas;
    }

    public Map<String, SearchMessageMeta> getMessageMetas() {
        return messageMetas;
    }

    public void setMessageMetas(Map<String, SearchMessageMeta> messageMetas) {
        this.messageMetas = messageMetas;
    }

    public Map<String, SearchDocMeta> getDocMetas() {
        return docMetas;
    }

    public void setDocMetas(Map<String, SearchDocMeta> docMetas) {
        this.docMetas = docMetas;
    }

    public void setEmailMetas(Map<String, SearchEmailMeta> emailMetas) {
        this.emailMetas = emailMetas;
    }

    public void setThreadMetas(Map<String, SearchThreadMeta> threadMetas) {
        this.threadMetas = threadMetas;
    }

    public Map<String, SearchBoxMeta> getBoxMetas() {
        return boxMetas;
    }

    public void setBoxMetas(Map<String, SearchBoxMeta> boxMetas) {
        this.boxMetas = boxMetas;
    }

    /**
     * Stays null for sets built by toLocalMetaSet, which never sets oncall metadata.
     */
    public Map<String, SearchOncallMeta> getOncallMetas() {
        return oncallMetas;
    }

    public void setOncallMetas(Map<String, SearchOncallMeta> oncallMetas) {
        this.oncallMetas = oncallMetas;
    }

    public void setDocFeedMetas(Map<String, SearchDocFeedMeta> docFeedMetas) {
        this.docFeedMetas = docFeedMetas;
    }

}
