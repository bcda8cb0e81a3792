/*
 * A module that hands out the parsers which turn protobuf data into the chat feature's entity
 * objects.
 */
package com.ss.android.lark.chat;

import com.ss.android.lark.module.api.IModule;

public interface IChatEntityModule extends IModule {

    IChatParser getChatParser();

    IChatterParser getChatterParser();

    IMessageParser getMessageParser();

    IRichTextParser getRichTextParser();

    IChannelParser getChannelParser();

    IVoteCardParser getVoteCardParser();

    IDocResultParser getDocResultParser();
}
