package com.bytedance.ee.bear.doc.plugin;

/**
 * An activity that opens a document inside a chat and gives that chat's id to the @ finder.
 */
public interface IAtGetChatId {
    String getChatId();
}
