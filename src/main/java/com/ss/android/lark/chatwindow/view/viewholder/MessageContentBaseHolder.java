package com.ss.android.lark.chatwindow.view.viewholder;

/**
 * 消息基础ViewHolder
 */

public abstract class MessageContentBaseHolder {
}
