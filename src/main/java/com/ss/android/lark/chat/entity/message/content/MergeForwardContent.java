/*
 * Describes the body of a merged forward: the forwarded messages, the type and names of their
 * chat, a quasi title and a map of chatter info. messages and chatters start as empty collections
 * and type as GROUP, so a new instance needs no null checks until a setter stores null.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatterInfo;
import com.ss.android.lark.chat.entity.message.Message;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JSONType(typeName = "MergeForwardContent")
public class MergeForwardContent extends Content {
    private Chat.Type type = Chat.Type.GROUP;
    /**
     * The getters return these list and map objects themselves, not copies, so a caller that adds
     * to them changes this content.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * The group name and the two p2p names sit side by side; nothing here picks one according to
     * type.
     */
    private String groupChatName;
    private String p2pCreatorName;
    private String p2pPartnerName;
    private String quasiTitle;
    /**
     * A HashMap keyed by String, so iterating it gives no fixed order.
     */
    private Map<String, ChatterInfo> chatters = new HashMap<>();

    public Chat.Type getType() {
        return type;
    }

    public void setType(Chat.Type type) {
        this.type = type;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public String getP2pCreatorName() {
        return p2pCreatorName;
    }

    public void setP2pCreatorName(String p2pCreatorName) {
        this.p2pCreatorName = p2pCreatorName;
    }

    public String getP2pPartnerName() {
        return p2pPartnerName;
    }

    public void setP2pPartnerName(String p2pPartnerName) {
        this.p2pPartnerName = p2pPartnerName;
    }

    public String getQuasiTitle() {
        return quasiTitle;
    }

    public void setQuasiTitle(String quasiTitle) {
        this.quasiTitle = quasiTitle;
    }

    public Map<String, ChatterInfo> getChatters() {
        return chatters;
    }

    public void setChatters(Map<String, ChatterInfo> chatters) {
        this.chatters = chatters;
    }
}
