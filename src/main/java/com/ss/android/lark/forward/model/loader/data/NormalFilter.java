/*
 * Turns PageData into pick beans, keeping the order of pageData.feeds. It drops the current chat,
 * feeds with no resolved chat, P2P chats whose chatter is marked as departed, and deleted feeds.
 * Muted feeds are dropped too when excludeMuted is set and the input is FEED. Each surviving bean
 * is tagged with its source.
 */
package com.ss.android.lark.forward.model.loader.data;

import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.bean.pick.parser.ParserFactory;

import java.util.ArrayList;
import java.util.List;

public class NormalFilter implements IFilter {
    private String currentChatId;           //      当前的ChatId（本会话，需要过滤掉）
    /**
     * Applies only to TYPE.FEED input; muted shortcuts always pass.
     */
    private boolean excludeMuted;   //      是否排除掉免打扰的会话
    private ParserFactory parserFactory;

    public NormalFilter(String currentChatId, boolean excludeMuted) {
        this.excludeMuted = excludeMuted;
        this.currentChatId = currentChatId;
        this.parserFactory = new ParserFactory();
    }

    @Override
    public List<CommonPickBean> filterData(PageData pageData, TYPE type) {
        List<CommonPickBean> commonPickBeans = new ArrayList<>();
        for (FeedPreviewInfo feedPreviewInfo : pageData.feeds) {
            // 忽略掉本会话
            if (TextUtils.equals(feedPreviewInfo.getId(), currentChatId)) continue;

            Chat tmpChat = pageData.chats.get(feedPreviewInfo.getId());             // 获取Chat，如果Chat不存在，忽略该会话
            if (tmpChat == null) continue;

            Chatter tmpChatter = null;
            if (tmpChat.getType() == Chat.Type.P2P) {
                // If the chatter is not in the map, the chat is kept and the parser receives a
                // null chatter. Non-P2P chats always get a null chatter.
                tmpChatter = pageData.chatters.get(tmpChat.getP2pChatterId());  // 获取Chatter，如果Chatter已离职，忽略该会话
                if (tmpChatter != null && tmpChatter.isDimission()) continue;
            }

            // 如果是删除或者免打扰的会话，忽略该会话
            if (feedPreviewInfo.isDeleted() || (feedPreviewInfo.isMuted()
                    && excludeMuted
                    && type == TYPE.FEED)) continue;

            CommonPickBean commonPickBean = parserFactory
                    .createPickBean(feedPreviewInfo, tmpChat, tmpChatter);
            // 设置来源
            if (type == TYPE.FEED) {
                commonPickBean.setSourceType("list");
            } else {
                commonPickBean.setSourceType("shortcut");
            }
            commonPickBeans.add(commonPickBean);
        }
        return commonPickBeans;
    }
}
