/*
 * Assigns group type codes to non-system message items in iteration order. Each item's header flag
 * is compared with that of the previous non-system message.
 */
package com.ss.android.lark.chatwindow.view;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;

import java.util.Collection;

/**
 * 合并消息相关逻辑
 *
 */
public class GroupTypeScanner {
    public static void markGroupTypes (Collection<AbsUIItem> uiItemSet) {
        MessageUIItem preMessageItem = null;
        // 仅在第一条之后的消息被处理时才记录
        MessageUIItem lastMessageItem = null;
        for (AbsUIItem item : uiItemSet) {
            if(!(item instanceof MessageUIItem)){
                continue;
            }
            MessageUIItem messageUIItem= (MessageUIItem) item;
            // 跳过系统消息
            if(messageUIItem.getMessage().getType()== Message.Type.SYSTEM){
                continue;
            }
            // The first non-system message only seeds the pair, and it changes later only in its
            // role as the previous item.
            if (preMessageItem == null){
                preMessageItem=messageUIItem;
                continue;
            }
            // Trace for A (header), B (no header), C (header): B sets A to 3, then C becomes 2 and
            // sets B to 1, and the last-item step below turns C into 3.
            if(messageUIItem.isShowHeader()){
                messageUIItem.setGroupType(2);
                if(!preMessageItem.isShowHeader()){
                    preMessageItem.setGroupType(1);
                }
            }else {
                if(preMessageItem.isShowHeader()){
                    preMessageItem.setGroupType(3);
                }else {
                    // Items that no branch reaches keep their earlier group type, because nothing
                    // resets it first.
                    messageUIItem.setGroupType(0);
                }
            }
            preMessageItem=messageUIItem;
            lastMessageItem=messageUIItem;
        }
        // 修正最后一条消息的GroupType
        if(lastMessageItem!=null){
            if(lastMessageItem.getGroupType()==2){
                lastMessageItem.setGroupType(3);
            }
        }
    }
}
